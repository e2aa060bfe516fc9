/*
 * Keeps one process-wide SIP core alive and drives it. createAndStart builds the core from two
 * config files in the app's files directory, starts it, and schedules a daemon timer whose ticks
 * post core.iterate() onto the main thread. Callers reach the core through the static accessors;
 * after destroy() stops the core and drops the singleton, getLcIfManagerNotDestroyedOrNull returns
 * null, and the call helpers then do nothing. Chat-message callbacks are forwarded to a static
 * listener list that outlives any single manager.
 */
package org.linphone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.linphone.core.Buffer;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.ConsolidatedPresence;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ParticipantImdnState;
import org.linphone.mediastream.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the SIP core of the app: created and started by UbiLinphoneService, iterated on the main
 * thread while it lives, destroyed with the service.
 * It is also the delivery listener of every chat message the app sends, and hands those
 * callbacks to the screens registered through addListener.
 */
public class UbiLinphoneManager implements ChatMessageListener {
    /**
     * Milliseconds between timer ticks, so about 50 iterate calls per second are posted.
     */
    private static final int ITERATE_INTERVAL = 20;

    private static UbiLinphoneManager instance;
    /**
     * Static, so registrations survive destroy() and re-creation; copy-on-write iteration lets a
     * listener remove itself during a callback.
     */
    private static final List<ChatMessageListener> simpleListeners = new CopyOnWriteArrayList<>();

    private final Context mServiceContext;
    private final Handler mHandler;
    private Core mCore;
    private Timer mTimer;
    /**
     * Set first in doDestroy; it gates both the posted iterate runnables and
     * getLcIfManagerNotDestroyedOrNull.
     */
    private boolean mDestroyed = false;

    private UbiLinphoneManager(Context c) {
        mServiceContext = c;
        // The timer thread only posts here, so every iterate() runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A second call is ignored even with a different context, so the first context is the one
     * kept.
     */
    public static synchronized void createAndStart(Context c) {
        if (instance != null) {
            return;
        }
        instance = new UbiLinphoneManager(c);
        instance.startLibLinphone(c);
    }

    private synchronized void startLibLinphone(Context c) {
        String basePath = c.getFilesDir().getAbsolutePath();
        // Per Factory.createCore, the first path is the writable user config and the second the
        // factory defaults.
        mCore = Factory.instance().createCore(basePath + "/.linphonerc", basePath + "/linphonerc", c);
        mCore.start();

        TimerTask lTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Needed because a tick posted just before doDestroy can still run after
                        // the core is stopped and cleared.
                        if (mCore != null && !mDestroyed) {
                            mCore.iterate();
                        }
                    }
                });
            }
        };
        // A daemon thread, so the timer never keeps the process alive; the first tick fires with
        // no delay.
        mTimer = new Timer("Linphone scheduler", true);
        mTimer.schedule(lTask, 0, ITERATE_INTERVAL);
    }

    public static synchronized UbiLinphoneManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // Throws instead of returning null; code that may run before creation should use
        // isInstanciated or getLcIfManagerNotDestroyedOrNull.
        throw new RuntimeException("UbiLinphoneManager is not created yet");
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    public static synchronized Core getLc() {
        return getInstance().mCore;
    }

    public static synchronized Core getLcIfManagerNotDestroyedOrNull() {
        if (instance == null || instance.mDestroyed) {
            return null;
        }
        return instance.mCore;
    }

    public static synchronized void destroy() {
        if (instance == null) {
            return;
        }
        // The core is stopped before the instance is cleared, so a later createAndStart builds a
        // fresh manager.
        instance.doDestroy();
        instance = null;
    }

    private void doDestroy() {
        mDestroyed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCore != null) {
            try {
                // A failing stop is only logged, so the core reference and the singleton are still
                // released.
                mCore.stop();
            } catch (RuntimeException e) {
                Log.e(e);
            }
            mCore = null;
        }
    }

    public static void addListener(ChatMessageListener listener) {
        // Null and duplicates are ignored, so a screen registering twice gets each callback once.
        if (listener != null && !simpleListeners.contains(listener)) {
            simpleListeners.add(listener);
        }
    }

    public static void removeListener(ChatMessageListener listener) {
        simpleListeners.remove(listener);
    }

    public void changeStatusToOnline() {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        lc.setConsolidatedPresence(ConsolidatedPresence.Online);
    }

    public void newOutgoingCall(String to) {
        newOutgoingCall(to, false);
    }

    public void newOutgoingVideoCall(String to) {
        newOutgoingCall(to, true);
    }

    private void newOutgoingCall(String to, boolean video) {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        // A null or blank address returns silently; the address is trimmed before inviting.
        if (lc == null || to == null || to.trim().length() == 0) {
            return;
        }
        if (!lc.isNetworkReachable()) {
            Log.e("Network unreachable, can't call ", to);
            return;
        }
        CallParams params = lc.createCallParams(null);
        params.enableVideo(video);
        // Low-bandwidth mode is requested whenever the connection is not judged high-bandwidth.
        if (!LinphoneUtils.isHighBandwidthConnection(mServiceContext)) {
            params.enableLowBandwidth(true);
        }
        // The service flags are raised before inviting and lowered again if invite returns null,
        // so they match whether a call was created.
        UbiLinphoneService.isOutGoingCall = true;
        UbiLinphoneService.isOutGoingVideo = video;
        UbiLinphoneService.isCallingNow = true;
        Call call = lc.inviteWithParams(to.trim(), params);
        if (call == null) {
            Log.e("Couldn't call ", to);
            UbiLinphoneService.isOutGoingCall = false;
            UbiLinphoneService.isOutGoingVideo = false;
            UbiLinphoneService.isCallingNow = false;
        }
    }

    /** Answers the first call still ringing; returns false when no call is ringing. */
    public boolean acceptCallIfIncomingPending() {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return false;
        }
        // Only the first ringing call in getCalls order is answered; any others keep ringing.
        for (Call call : lc.getCalls()) {
            if (call.getState() == Call.State.IncomingReceived
                    || call.getState() == Call.State.IncomingEarlyMedia) {
                // Parameters are derived from the incoming call itself.
                return acceptCallWithParams(call, lc.createCallParams(call));
            }
        }
        return false;
    }

    public boolean acceptCallWithParams(Call call, CallParams params) {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        if (lc == null || call == null) {
            return false;
        }
        // A zero result counts as accepted; any other value gives false.
        return lc.acceptCallWithParams(call, params) == 0;
    }

    public void terminateCall() {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        // Only the current call is ended; a call that is not current is left alone.
        Call call = lc.getCurrentCall();
        if (call != null) {
            lc.terminateCall(call);
        }
    }

    @Override
    public void onMsgStateChanged(ChatMessage msg, ChatMessage.State state) {
        for (ChatMessageListener l : simpleListeners) {
            l.onMsgStateChanged(msg, state);
        }
    }

    @Override
    public void onParticipantImdnStateChanged(ChatMessage msg, ParticipantImdnState state) {
        for (ChatMessageListener l : simpleListeners) {
            l.onParticipantImdnStateChanged(msg, state);
        }
    }

    @Override
    public void onFileTransferRecv(ChatMessage msg, Content content, Buffer buffer) {
        for (ChatMessageListener l : simpleListeners) {
            l.onFileTransferRecv(msg, content, buffer);
        }
    }

    @Override
    public Buffer onFileTransferSend(ChatMessage msg, Content content, int offset, int size) {
        // Every listener is asked, and the first non-null buffer wins: with results null, A, B the
        // method returns A.
        Buffer buffer = null;
        for (ChatMessageListener l : simpleListeners) {
            Buffer b = l.onFileTransferSend(msg, content, offset, size);
            if (buffer == null) {
                buffer = b;
            }
        }
        return buffer;
    }

    @Override
    public void onFileTransferProgressIndication(ChatMessage msg, Content content, int offset, int total) {
        for (ChatMessageListener l : simpleListeners) {
            l.onFileTransferProgressIndication(msg, content, offset, total);
        }
    }
}
