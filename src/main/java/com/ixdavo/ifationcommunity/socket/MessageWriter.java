/*
 * Sends queued frames on its own background thread. The queue is the list shared with
 * KeepaliveSocketConnection, and the thread takes entries from its head and writes their bytes to
 * the output stream while isConnected is true. Callers set the stream, the callback and the
 * connected flag before start(), as KeepaliveSocketConnection does. A write failure stops the
 * thread and reports onConnectFailed. finish() stops the thread and makes writeMessageAsync ignore
 * new data.
 */
package com.ixdavo.ifationcommunity.socket;

import android.os.Process;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class MessageWriter {
    private static final int TRY_SEND_INTERVAL = 40 * 1000;
    private static final int MAX_TRY_SEND = 3;
    private AsyncThread asyncWriter;
    private List<SendData> writeQueue;

    /**
     * Set only by finish() and never cleared, so a finished writer accepts no further data through
     * writeMessageAsync.
     */
    private boolean finshed = false;
    private boolean isConnected = false;

    private Callback callback;

    public MessageWriter(List<SendData> writeQueue) {
        this.writeQueue = writeQueue;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * The loop ends when shouldStop is set, which happens on an IOException or a null stream, or
     * when start() or finish() interrupts the thread. While isConnected is false, it sends nothing.
     */
    private class AsyncThread extends Thread {
        private boolean shouldStop = false;

        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            SendData data = null;
            while (!shouldStop && !isInterrupted()) {
                // While disconnected, the loop keeps cycling without sending.
                if (isConnected == true) {
                    try {
                        if (outputStream == null) {
                            shouldStop = true;
                            continue;
                        }
                        // The lock is held across the write, so sendData callers block until the
                        // current frame has been flushed.
                        synchronized (writeQueue) {
                            if (writeQueue.size()==0) {
                                continue;
                            }
                            // The entry is removed before writing, so an entry whose write throws
                            // is not put back.
                            data = writeQueue.remove(0);
                            if (data != null) {
                                // Entries already marked isSuccessed are dropped without being
                                // written.
                                if (!data.isSuccessed) {
                                    data.sendTimestamp = System.currentTimeMillis();
                                    outputStream.write(data.data);
                                    outputStream.flush();
                                    // tryTimes counts writes of this entry, and sendTimestamp is
                                    // stamped just before the write.
                                    data.tryTimes++;
                                    Log.d("ubic", "发送数据： " + data.toString());

                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        shouldStop = true;
                        if (getCallback() != null) {
                            getCallback().onConnectFailed();
                        }
                    }
                }
            }
        }
    }

    private DataOutputStream outputStream;

    public void setOutputStream(DataOutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IOException();
        } else {
            // Wraps the given stream in one more DataOutputStream; writes pass through to it.
            this.outputStream = new DataOutputStream(outputStream);
        }
    }

    public DataOutputStream getOutputStream() throws IOException {
        if (outputStream == null) {
            throw new IOException();
        }
        return outputStream;
    }
    public List<SendData> getWriteQueue() {
        return writeQueue;
    }
    /**
     * Stops any earlier writer thread and starts a new one.
     */
    public void start() {
        // interrupt() only sets a flag, and the old thread leaves its loop at its next check.
        if (asyncWriter != null) {
            asyncWriter.interrupt();
        }
        try {
            asyncWriter = new AsyncThread();
            asyncWriter.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    public MessageWriter writeMessageAsync(final SendData data) {

        if (finshed == true) {
            return this;
        }
        // Starts a fresh thread when none exists or the last one has stopped, for instance after
        // an IOException.
        if (asyncWriter == null || !asyncWriter.isAlive()) {
            try {
                asyncWriter = new AsyncThread();
                asyncWriter.start();
            } catch (IllegalThreadStateException e) {

            }
        }
        synchronized (writeQueue) {
            writeQueue.add(data);
            writeQueue.notify();
        }
        return this;
    }

    /**
     * Blocks further writeMessageAsync calls and stops the writer thread.
     */
    public void finish() {
        finshed = true;
        if (asyncWriter != null) {
            asyncWriter.interrupt();
        }
    }

    /**
     * True once any stream has been set; it does not follow the socket's state.
     */
    public boolean isActive() {
        return outputStream != null;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
