/*
 * Runs a command as an AsyncTask. It starts a thread that sends the request, then on the worker
 * thread polls the static RecvMsg.results flag until it is set, a timeout of
 * Constant.IMSG_QUERY_WAIT_TIME ms passes, or the static isCancelled flag is raised. On success it
 * hands the command string to the callback; otherwise it hands null. Both flags are static, so
 * every SendMsg instance shares them.
 */
package com.ixdavo.smart.jni;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixdavo.smart.config.Constant;
import com.ixdavo.smart.utils.MyLogger;
import com.google.gson.Gson;

public class SendMsg  extends AsyncTask<String, String, String> {
    private static final int HANDLE_SHOW_WAIT_DIALOG = 0;
    private static final int HANDLE_STOP_WAIT_DIALOG = 1;
    private String			cmd			= null;
    private String			result		= null;
    private long startTime = 0;
    private Context context;
    private int timeOut = 0;
    private IfQueryCallback callback = null;
    private MyLogger log = new MyLogger("gui-sjn");

    public static boolean isCancelled = false;

    /**
     * Clearing both static flags here also affects any other SendMsg still polling, because they
     * read the same flags.
     */
    public SendMsg(Context context, IfQueryCallback callback, String cmd, boolean showDialog) {
        log.info("SendMsg2Jni()");
        this.callback = callback;
        this.cmd = cmd;
        this.context = context;
        RecvMsg.results = false;
        isCancelled = false;
        if (showDialog) {
            if (showWaitDialog != null) {
                showWaitDialog.sendEmptyMessage(HANDLE_SHOW_WAIT_DIALOG);
            }
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... arg0) {
        log.info("doInBackground()");
        result = null;
        startTime = System.currentTimeMillis();
        timeOut = Constant.IMSG_QUERY_WAIT_TIME;

        new Thread(new Runnable() {
            @Override
            public void run() {//连接后发送数据
                // Sending runs on its own thread so this worker can start polling at once.
                init();
            }
        }).start();

        while (!RecvMsg.results) {
            long curTime = System.currentTimeMillis();
            // Example: with a wait time of 3000 ms and no reply, the loop sleeps about 60 times at
            // 50 ms each before it gives up with result left null.
            if (curTime - startTime >= timeOut || isCancelled) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        if (RecvMsg.results) {
            // On success the value passed on is the command itself, not any reply text.
            result = cmd;
            log.info("query result: " + result);
        } else {
            log.warning("query timeout!!");
        }
        isCancelled = false;
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        log.info("onPostExecute()");
        isCancelled = false;
        showWaitDialog.sendEmptyMessage(HANDLE_STOP_WAIT_DIALOG);
        // callback is used without a null check, so the constructor must receive a non-null one.
        callback.callback(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        log.info("onCancelled()");
        // Sets the shared flag that the polling loop checks; the next SendMsg constructor clears
        // it again.
        isCancelled = true;
        if (showWaitDialog != null) {
            showWaitDialog.sendEmptyMessage(HANDLE_STOP_WAIT_DIALOG);
        }
    }

    private void init(){
        // Only this one command sends anything; any other command just waits until the flag is set
        // or the timeout passes.
        if (cmd.equals("/wifi/info/get")) {
            sendImsgQueryDevInfo();
        }
    }


    public interface IfQueryCallback {
        void callback(String result);
    }

    public Handler showWaitDialog = new Handler() {

        public void handleMessage(Message msg) {
            int i = msg.what;
        };
    };


    private void sendImsgQueryDevInfo() {
        Gson gson = new Gson();
        log.info("msg_s:");
    }
}
