/*
 * Listens on EventBus for connection loss while registered, and after a successful login arms a
 * one-shot timer that retries the connection five seconds later. Its state is the login flag and
 * the single pending timer; reset clears both and unregisters, so doOnStart must run again before
 * events are handled.
 */
package com.brivazo.tt.imservice.manager;

import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Once a login has succeeded, a lost message-server connection is reconnected after a delay.
 */
public class IMReconnectManager extends IMManager {
    private static IMReconnectManager inst = new IMReconnectManager();

    public static IMReconnectManager instance() {
        return inst;
    }

    private static final int RECONNECT_DELAY = 5 * 1000;

    private Logger logger = Logger.getLogger(IMReconnectManager.class);
    private volatile boolean isLoginOk = false;
    private Timer timer;

    @Override
    public void doOnStart() {
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public synchronized void reset() {
        isLoginOk = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onNormalLoginOk() {
        logger.d("reconnect#onNormalLoginOk");
        isLoginOk = true;
    }

    /**
     * EventBus calls this by its onEvent name; events that arrive before onNormalLoginOk are
     * ignored.
     */
    public void onEvent(SocketEvent event) {
        switch (event) {
            case MSG_SERVER_DISCONNECTED:
            case CONNECT_MSG_SERVER_FAILED:
                if (isLoginOk) {
                    scheduleReconnect();
                }
                break;
            default:
                break;
        }
    }

    private synchronized void scheduleReconnect() {
        logger.i("reconnect#scheduleReconnect");
        // Cancelling first leaves at most one pending attempt, however many failures arrive.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("IMReconnect", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked again when the timer fires, since reset or another connect may have
                // happened during the delay.
                if (isLoginOk && !IMSocketManager.instance().isSocketConnect()) {
                    IMSocketManager.instance().reconnectMsg();
                }
            }
        }, RECONNECT_DELAY);
    }
}
