/*
 * Sends a heartbeat on a timer owned by the singleton. onloginNetSuccess restarts the timer and
 * reset stops it; both are synchronized, so two threads never swap the timer field at once.
 */
package com.brivazo.tt.imservice.manager;

import com.brivazo.tt.utils.Logger;
import com.ixdavo.ifationcommunity.pack.Request;
import com.ixdavo.ifationcommunity.pack.message.HeartbeatRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * After a login, sends a HeartbeatRequest to the message server every 30 seconds until reset.
 */
public class IMHeartBeatManager extends IMManager {
    private static IMHeartBeatManager inst = new IMHeartBeatManager();

    public static IMHeartBeatManager instance() {
        return inst;
    }

    private static final int HEARTBEAT_INTERVAL = 30 * 1000;

    private Logger logger = Logger.getLogger(IMHeartBeatManager.class);
    private Timer timer;

    @Override
    public void doOnStart() {
    }

    @Override
    public synchronized void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void onloginNetSuccess() {
        logger.i("heartbeat#onloginNetSuccess");
        reset();
        // A daemon timer thread does not keep the process alive; the first beat comes one interval
        // after login, not at once.
        timer = new Timer("IMHeartBeat", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartBeatPacket();
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
    }

    private void sendHeartBeatPacket() {
        String name = IMLoginManager.instance().getLoginUserName();
        // Runs on the timer thread; with no stored user name (after IMLoginManager.reset) or no
        // live socket the beat is skipped but the timer keeps running.
        if (name == null || !IMSocketManager.instance().isSocketConnect()) {
            return;
        }
        HeartbeatRequest request = new HeartbeatRequest(name);
        request.messageSeq = IMLoginManager.instance().generateSeq();
        IMSocketManager.instance().sendRequest(request, Request.MSG_USER_HEARTBEAT_REQUEST, 0);
    }
}
