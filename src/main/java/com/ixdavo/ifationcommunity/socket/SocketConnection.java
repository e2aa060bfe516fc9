/*
 * Runs one TCP connection to a fixed host and port. run() closes any earlier socket and calls
 * connect(), which opens the socket, starts a MessageWriter thread over the shared requestQueue,
 * reports success and then reads on the calling thread until isDestroy is set. sendData() only
 * enqueues and wakes waiters on the queue, and disconnect() sets isDestroy and closes the socket.
 * The Callback is handed to the reader and writer inside connect(), so a later setCallback reaches
 * only the success and failure calls made through getCallback().
 */
package com.ixdavo.ifationcommunity.socket;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connection without an account, like KeepaliveSocketConnection: run() connects and blocks in
 * the read loop until disconnect or an error; a writer thread drains requestQueue.
 */
public class SocketConnection implements Runnable {

    private static final int BUFFER_SIZE = 8192;

    private Callback callback;
    private Context mContext;

    private Socket mSocket;

    private MessageReader messageReader;
    private MessageWriter messageWriter;

    /**
     * Synchronized list shared with the MessageWriter; the same list object is also the monitor
     * that sendData notifies.
     */
    private List<SendData> requestQueue;

    private boolean isDestroy = false;

    /**
     * Only stored and returned here; nothing in this class reconnects based on it.
     */
    private boolean isAutoReconnect = false;

    private String mHost;
    private int mPort;
    private int mTimeout;

    public SocketConnection(Context context, String host, int port, int timeout) {
        mContext = context;
        requestQueue = Collections.synchronizedList(new ArrayList<SendData>());
        mHost = host;
        mPort = port;
        mTimeout = timeout;
    }

    public void connect() {
        try {
            mSocket = new Socket();
            mSocket.setKeepAlive(true);
            mSocket.setSendBufferSize(BUFFER_SIZE);
            mSocket.setReceiveBufferSize(BUFFER_SIZE);

            // mTimeout is the connect timeout in milliseconds; a refused or timed-out connect
            // throws IOException and ends in onConnectFailed.
            mSocket.connect(new InetSocketAddress(mHost, mPort), mTimeout);

            messageReader = new MessageReader();
            messageWriter = new MessageWriter(requestQueue);

            messageWriter.setOutputStream(new DataOutputStream(mSocket.getOutputStream()));
            messageWriter.setCallback(callback);
            messageWriter.setConnected(true);
            messageWriter.start();

            messageReader.setInputStream(new DataInputStream(mSocket.getInputStream()));
            messageReader.setCallback(callback);

            Log.d("SocketConnection", "connected to " + mHost + ":" + mPort);
            if (getCallback() != null) {
                getCallback().onConnectSuccessed();
            }

            // Any IOException raised inside the try, including one during this loop after
            // onConnectSuccessed, is also reported as onConnectFailed.
            while (!isDestroy()) {
                messageReader.readData(requestQueue);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().onConnectFailed();
            }
        } finally {
            // Runs on every exit, normal or by error, so the writer is stopped and the socket
            // closed on a background thread.
            disconnect(false);
        }
    }

    @Override
    public void run() {
        // Clears the stop flag so the same object can be run again after a disconnect; a socket
        // still left from an earlier run is closed first.
        isDestroy = false;
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connect();
    }

    /**
     * Adds to the shared queue; the writer thread sends items in FIFO order.
     */
    public synchronized void sendData(final SendData data) throws IOException {
        // Locking the list itself makes notify() legal; the method-level lock on this object only
        // serializes callers of sendData.
        synchronized (requestQueue) {
            requestQueue.add(data);
            requestQueue.notify();
        }
    }

    /**
     * sync=true only closes the socket on the caller's thread. sync=false also stops the writer,
     * and does both on a new thread.
     */
    public void disconnect(boolean sync) {
        // Set first so the read loop in connect() stops at its next check.
        isDestroy = true;
        try {
            // This branch leaves messageWriter running and only closes the socket; closing it
            // makes a blocked read fail, after which connect() runs disconnect(false).
            if (sync) {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
            } else {
                // The fields are copied before mSocket is cleared, so the background thread closes
                // this connection's writer and socket even if run() opens a new socket meanwhile.
                final MessageWriter writer = messageWriter;
                final Socket socket = mSocket;
                mSocket = null;
                new Thread(new Runnable() {
                    public void run() {
                        if (writer != null) {
                            writer.setConnected(false);
                            writer.finish();
                        }
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public boolean isAutoReconnect() {
        return isAutoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        isAutoReconnect = autoReconnect;
    }
}
