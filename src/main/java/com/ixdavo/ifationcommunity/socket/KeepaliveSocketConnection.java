/*
 * Maintains one TCP connection to a fixed host and port, running it on whichever thread calls
 * run() or connect(). connect() opens the socket and starts a MessageWriter that drains the shared
 * requestQueue. It then loops reading one frame per pass with a MessageReader until isDestroy is
 * set or an IOException ends it, after which the finally block tears everything down through
 * disconnect(false). sendData() only appends to requestQueue, so frames go out on the writer's
 * thread. The callback and status listener must be set before connect(), because the reader and
 * writer copy the callback only at that point.
 */
package com.ixdavo.ifationcommunity.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeepaliveSocketConnection implements Runnable {

    private static final int BUFFER_SIZE = 8192;

    private static final int TRY_SEND_INTERVAL = 40 * 1000;
    private static final int MAX_TRY_SEND = 0;
    private Callback callback;
    protected Account mAccount;
    private Context mContext;

    private Socket mSocket;

    private MessageReader messageReader;
    private MessageWriter messageWriter;

    private List<SendData> requestQueue;


    private boolean isDestroy = false;


    private boolean isConnected = false;

    private ConnectivityManager cnmger = null;
    private boolean isAutoReconnect = false;
    private OnStatusChanged statusListener = null;

    private String mHost;
    private int mPort;
    private int mTimeout;

    public KeepaliveSocketConnection(Account account, Context context, String host, int port, int timeout) {
        mContext = context;
        mAccount = account;
        // A synchronized list shared with the writer thread, which removes entries from its head
        // while sendData adds them at the tail.
        requestQueue = Collections.synchronizedList(new ArrayList<SendData>());
        cnmger = (ConnectivityManager)mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mHost = host;
        mPort = port;
        mTimeout = timeout;
    }


    /**
     * Without a registered listener the account keeps its old status, because setStatus is skipped
     * as well.
     */
    protected void changeStatus(Account.State status) {
        if (statusListener != null) {
            mAccount.setStatus(status);
            statusListener.onStatusChanged(mAccount);
        }
    }

    public void setOnStatusChangedListener(OnStatusChanged listener) {
        statusListener = listener;
    }


    private boolean isNetWorkConnected() {
        NetworkInfo networkinfo = cnmger.getActiveNetworkInfo();
        if (networkinfo != null) {
            return networkinfo.isConnected();
        }
        return false;
    }

    /**
     * Blocks the calling thread for the whole life of the connection and returns only after the
     * read loop stops.
     */
    public void connect() {
        try {

            changeStatus(Account.State.CONNECTING);

            mSocket = null;
            mSocket = new Socket();
            mSocket.setKeepAlive(true);
            mSocket.setSendBufferSize(BUFFER_SIZE);
            mSocket.setReceiveBufferSize(BUFFER_SIZE);

            // mTimeout is in milliseconds, and Socket.connect treats 0 as no timeout; a refused or
            // timed-out connect lands in the IOException branch.
            mSocket.connect(new InetSocketAddress(mHost, mPort), mTimeout);

            messageReader = new MessageReader();
            messageWriter = new MessageWriter(requestQueue);

            messageWriter.setOutputStream(new DataOutputStream(mSocket.getOutputStream()));
            // The reader and writer copy the callback now, so a later setCallback does not reach
            // this connection.
            messageWriter.setCallback(callback);
            messageWriter.setConnected(true);
            messageWriter.start();

            messageReader.setInputStream(new DataInputStream(mSocket.getInputStream()));
            messageReader.setCallback(callback);

            isConnected = true;
            changeStatus(Account.State.ONLINE);
            Log.d("KeepaliveSocketConnection", "Account changeStatus(Account.State.ONLINE)");

            if (getCallback() != null) {
                getCallback().onConnectSuccessed();
            }

            // Each pass reads one frame. disconnect() sets isDestroy, and closing the socket makes
            // a blocked read throw, which ends the loop.
            while (!isDestroy()) {
                messageReader.readData(requestQueue);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().onConnectFailed();
            }

            changeStatus(Account.State.OFFLINE);
            Log.d("KeepaliveSocketConnection", "Account changeStatus(Account.State.OFFLINE)");
        } finally {
            // Runs after both a normal exit and a failure, handing teardown to disconnect(false).
            disconnect(false);
        }
    }

    @Override
    public void run() {
        // Cleared here so that a previous disconnect does not end the new read loop at once.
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
     * Frames are sent in the order they are added, and they wait in the queue until a connected
     * writer takes them.
     */
    public synchronized void sendData(final SendData data) throws IOException {
        synchronized (requestQueue) {
            requestQueue.add(data);
            requestQueue.notify();
        }
    }

    /**
     * With sync true the socket is closed on the caller's thread and the writer is left running.
     * With sync false a new thread first stops the writer and then closes the socket.
     */
    public void disconnect(boolean sync) {
        // Set first so the read loop exits as soon as its current read returns or fails.
        isDestroy = true;
        isConnected = false;
        try {
            if (sync) {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
            } else {
                // The current socket and writer are captured, since a later connect() may replace
                // both fields before this thread runs.
                final Socket socket = mSocket;
                final MessageWriter writer = messageWriter;
                new Thread(new Runnable() {
                    public void run() {
                        if (writer != null) {
                            writer.setConnected(false);
                            writer.finish();
                        }

                        try {
                            if (socket != null) {
                                socket.close();
                                // Clears the field only if no newer connect() has installed
                                // another socket in the meantime.
                                if (mSocket == socket) {
                                    mSocket = null;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("KeepaliveSocketConnection", "io exception during disconnect");
        }
    }


    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return isConnected;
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
