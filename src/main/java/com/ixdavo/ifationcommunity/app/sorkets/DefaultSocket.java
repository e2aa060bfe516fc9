package com.ixdavo.ifationcommunity.app.sorkets;

import android.util.Log;

import com.ixdavo.ifationcommunity.app.rxutil.RxForSmartAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * socket
 */
public abstract class DefaultSocket {

    /**
     * Only send creates writer and only read creates reader. disConn closes each of them that was
     * made, and the socket when it opened.
     */
    private DataOutputStream writer;
    private DataInputStream reader;
    private String adress;
    private int port;
    private boolean startReceive;
    /** One thread writes every message, one after another, in the order send was called. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();


    //静态
    private static Socket socket;


    protected RxForSmartAdapter rxForSmartAdapter;


    protected DefaultSocket(String adress, int port) {
        this.adress = adress;
        this.port = port;
    }


    /**
     * 子类实现建立连接后的操作
     */
    protected abstract void afterConn();

    /**
     * 子类实现断开连接前的操作
     */
    protected abstract void beforeDisConn();

    /**
     * 子类实现读取到消息后的操作
     */
    protected abstract void afterReadMsg(String msg);


    /**
     * Connects on a background thread and returns at once. afterConn runs on that thread only
     * after the socket opens. A failure is only logged.
     */
    public void conn(){

        new Thread(){
            @Override
            public void run() {
                try {
                    socket = new Socket(adress,port);
                    Log.i("DefaultSocket", "建立连接成功!");
                    afterConn();
                } catch (Exception e) {
                    Log.i("DefaultSocket", "建立连接失败!");
                    e.printStackTrace();
                }
            }
        }.start();

    }



    /**
     * Runs on the caller's thread. beforeDisConn is called before any stream closes. Closing the
     * socket ends the read loop.
     */
    public void disConn(){
        beforeDisConn();
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
            startReceive = false;
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sender.shutdown();
    }


    /**
     * Each call queues the message on the sending thread, which wraps the shared socket's output
     * stream. writeUTF sends a two-byte length followed by modified UTF-8 bytes.
     */
    public void send(final String dataForWriting){
        sender.execute(new Runnable(){
            @Override
            public void run() {
                try {
                    writer = new DataOutputStream(socket.getOutputStream());
                    writer.writeUTF(dataForWriting);
                    Log.i("DefaultSocket","发送消息："+dataForWriting);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * startReceive prevents a second read loop. The loop runs until a read fails: the link was
     * closed, by the gateway or by disConn.
     */
    public void read(){
        if(startReceive) return;

        new Thread(){
            @Override
            public void run() {
                startReceive = true;
                while (socket != null) {
                    try {
                        reader = new DataInputStream(socket.getInputStream());
                        // Blocks until a full length-prefixed message arrives, the same format
                        // send writes.
                        String result = reader.readUTF();
                        // Empty strings are dropped and never reach afterReadMsg.
                        if(result != null && !result.equals("")) {
                            Log.i("DefaultSocket","接收到服务器的消息："+result);
                            afterReadMsg(result);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        startReceive = false;
                        break;
                    }
                }
            }
        }.start();
    }

}
