/*
 * Drives the call screen from the SIP core held by UbiLinphoneManager. onCreate keeps the screen
 * on over the lock screen, marks a call as in progress, and sets the mute and speaker flags either
 * from the saved floating-bar state or from defaults. onResume binds to the core's current call,
 * registers the listener, and brings the views, video windows, mic and speaker in line with that
 * call. onPause removes the listener, so state changes are followed only while the screen is in
 * front. The listener closes the screen when the call ends; otherwise it starts the timer, shows
 * or hides video and refreshes the status text.
 */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.SaveInstanceBean;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

/**
 * The screen of a call in progress (outgoing, or incoming once answered): the peer's name, the
 * call state and duration, the video of a video call, mute, speaker, switch to voice and hang up.
 * Started with "VideoEnabled"; started with "float" when the user comes back from the call's
 * floating bar, in which case the mute and speaker states saved under "call_key" are kept.
 */
public class UbiInCallActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; instance() and isInstanciated() expose it to other
     * classes.
     */
    private static UbiInCallActivity instance;

    /**
     * Static, so other classes can read them; onCreate either restores them or resets them each
     * time the screen is created.
     */
    public static boolean isMicMuted = false;
    public static boolean isSpeakerEnabled = false;

    private CoreListenerStub mListener;
    /**
     * Bound in onResume from the core's current call. The listener ignores events for any other
     * call.
     */
    private Call mCall;
    private boolean isVideoEnabled;
    /**
     * Guards startTimer so the chronometer base is set only once per screen, even though both
     * Connected and StreamsRunning arrive.
     */
    private boolean isTimerStarted = false;

    private TextView mNameView, mStatusView;
    private Chronometer mTimer;
    private View mVideoLayout, mVideoView, mPreviewView;
    private Button mSwitchVoiceBtn, mMicroBtn, mSpeakerBtn, mHangUpBtn;

    public static UbiInCallActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags light the screen and show it above the lock screen, so the call is visible
        // without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_incall);
        // Raised here and lowered when the call ends or no current call is found; NetworkManager
        // defers port changes while it is true.
        UbiLinphoneService.isCallingNow = true;
        instance = this;

        isVideoEnabled = getIntent().getBooleanExtra("VideoEnabled", false);
        if (getIntent().getStringExtra("float") != null) {
            // If the stored value is not a SaveInstanceBean, including when nothing was saved, the
            // static flags keep their previous values.
            Object saved = SharedPreferencesUtil.readBinary(getApplicationContext(), "call_key");
            if (saved instanceof SaveInstanceBean) {
                SaveInstanceBean saveInstanceBean = (SaveInstanceBean) saved;
                isMicMuted = saveInstanceBean.isMiko();
                isSpeakerEnabled = saveInstanceBean.isSpreaker();
            }
        } else {
            // A fresh call starts unmuted, with the speaker on for video and off for voice.
            isMicMuted = false;
            isSpeakerEnabled = isVideoEnabled;
        }

        initViews();
        initLinphoneListener();
    }

    private void initViews() {
        mNameView = (TextView) findViewById(R.id.incall_name);
        mStatusView = (TextView) findViewById(R.id.incall_status);
        mTimer = (Chronometer) findViewById(R.id.incall_timer);
        mVideoLayout = findViewById(R.id.incall_video_layout);
        mVideoView = findViewById(R.id.incall_video);
        mPreviewView = findViewById(R.id.incall_preview);
        mSwitchVoiceBtn = (Button) findViewById(R.id.incall_switch_voice);
        mSwitchVoiceBtn.setOnClickListener(this);
        mMicroBtn = (Button) findViewById(R.id.incall_micro);
        mMicroBtn.setOnClickListener(this);
        mSpeakerBtn = (Button) findViewById(R.id.incall_speaker);
        mSpeakerBtn.setOnClickListener(this);
        mHangUpBtn = (Button) findViewById(R.id.incall_hang_up);
        mHangUpBtn.setOnClickListener(this);
    }

    private void initLinphoneListener() {
        mListener = new CoreListenerStub() {
            @Override
            public void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
                // Events from other calls, such as a second incoming one, are ignored.
                if (call != mCall) {
                    return;
                }
                // Any of the three closing states ends the screen, and the flag NetworkManager
                // checks is cleared before finishing.
                if (state == Call.State.End || state == Call.State.Error || state == Call.State.Released) {
                    UbiLinphoneService.isCallingNow = false;
                    finish();
                    return;
                }
                // startTimer runs its body only once per screen, so the repeated connected states
                // do not reset the chronometer.
                if (state == Call.State.Connected || state == Call.State.StreamsRunning) {
                    startTimer(call);
                }
                // Video is shown or hidden from the call's current parameters, which change when
                // the remote side adds or drops video.
                if (state == Call.State.StreamsRunning || state == Call.State.UpdatedByRemote) {
                    CallParams params = call.getCurrentParams();
                    showVideo(params != null && params.videoEnabled());
                }
                updateStatus(call);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a core there is nothing to show, so the screen closes.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            finish();
            return;
        }
        mCall = lc.getCurrentCall();
        if (mCall == null) {
            UbiLinphoneService.isCallingNow = false;
            finish();
            return;
        }
        // Registered here and removed in onPause. mCall must be bound first, because the listener
        // compares every event against it.
        lc.addListener(mListener);

        mNameView.setText(getPeerName(mCall.getRemoteAddress()));
        updateStatus(mCall);
        // Catches up with a call that connected while the listener was not registered, for example
        // while the screen was paused.
        if (mCall.getState() == Call.State.Connected || mCall.getState() == Call.State.StreamsRunning) {
            startTimer(mCall);
        }
        CallParams params = mCall.getCurrentParams();
        // The intent's VideoEnabled flag keeps the video views up before the current parameters
        // report video.
        showVideo(isVideoEnabled || (params != null && params.videoEnabled()));
        // Both flags are applied to the core and the audio manager each time the screen returns,
        // so state restored from the floating bar takes effect.
        applyMicro();
        applySpeaker();
    }

    @Override
    protected void onPause() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // The video windows are detached here only when the last shown mode was video; otherwise
        // showVideo(false) has already detached them.
        if (lc != null && isVideoEnabled) {
            lc.setNativeVideoWindowId(null);
            lc.setNativePreviewWindowId(null);
        }
        instance = null;
        super.onDestroy();
    }

    private String getPeerName(Address address) {
        if (address == null) {
            return "";
        }
        String name = address.getDisplayName();
        if (name == null || name.length() == 0) {
            name = address.getUsername();
        }
        // A name such as groupcall_12 is shown as 12.
        if (name != null && name.startsWith("groupcall_")) {
            name = name.substring("groupcall_".length());
        }
        return name == null ? "" : name;
    }

    private void updateStatus(Call call) {
        // States not listed here, such as Paused, leave the previous text in place.
        switch (call.getState()) {
            case OutgoingInit:
            case OutgoingProgress:
            case OutgoingRinging:
            case OutgoingEarlyMedia:
                mStatusView.setText("正在呼叫…");
                break;
            case Connected:
            case StreamsRunning:
            case Updating:
            case UpdatedByRemote:
                // isVideoEnabled follows showVideo, so this text matches the mode actually on
                // screen.
                mStatusView.setText(isVideoEnabled ? "视频通话中" : "语音通话中");
                break;
            default:
                break;
        }
    }

    private void startTimer(Call call) {
        if (isTimerStarted) {
            return;
        }
        isTimerStarted = true;
        // Backdates the base by the call's duration in seconds, so a call 42 s old when the screen
        // resumes starts showing 00:42.
        mTimer.setBase(SystemClock.elapsedRealtime() - 1000L * call.getDuration());
        mTimer.start();
    }

    private void showVideo(boolean video) {
        // Kept in step with the views, so updateStatus and onDestroy see the mode actually shown.
        isVideoEnabled = video;
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (video) {
            mVideoLayout.setVisibility(View.VISIBLE);
            mSwitchVoiceBtn.setVisibility(View.VISIBLE);
            if (lc != null) {
                // The core draws remote video into mVideoView and the local camera into
                // mPreviewView; passing null detaches them.
                lc.setNativeVideoWindowId(mVideoView);
                lc.setNativePreviewWindowId(mPreviewView);
            }
        } else {
            mVideoLayout.setVisibility(View.GONE);
            mSwitchVoiceBtn.setVisibility(View.GONE);
            if (lc != null) {
                lc.setNativeVideoWindowId(null);
                lc.setNativePreviewWindowId(null);
            }
        }
    }

    private void applyMicro() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // The mic is enabled when the muted flag is false, and disabled when it is true.
            lc.enableMic(!isMicMuted);
        }
        // The selected state and the label both show the current mute state, so the label names
        // the action a press will take.
        mMicroBtn.setSelected(isMicMuted);
        mMicroBtn.setText(isMicMuted ? "取消静音" : "静音");
    }

    private void applySpeaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Speaker routing goes through AudioManager, not through the core.
            audioManager.setSpeakerphoneOn(isSpeakerEnabled);
        }
        mSpeakerBtn.setSelected(isSpeakerEnabled);
        mSpeakerBtn.setText(isSpeakerEnabled ? "关闭免提" : "免提");
    }

    /** Turns the current video call into a voice call. */
    public void V2G() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null || mCall == null) {
            return;
        }
        // Only a call that currently carries video is renegotiated; a voice call goes straight to
        // the local changes below.
        CallParams current = mCall.getCurrentParams();
        if (current != null && current.videoEnabled()) {
            // The parameters are built from the call so its other settings stay; only video is
            // turned off.
            CallParams params = lc.createCallParams(mCall);
            params.enableVideo(false);
            lc.updateCall(mCall, params);
        }
        // Clears the service's video flags for both the outgoing and the incoming direction.
        UbiLinphoneService.isOutGoingVideo = false;
        UbiLinphoneService.isInCommingVideo = false;
        showVideo(false);
        updateStatus(mCall);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.incall_hang_up) {
            Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
            if (lc != null && mCall != null) {
                // The screen does not close here; it closes when the listener sees the resulting
                // End state.
                lc.terminateCall(mCall);
            } else {
                // With no core or no call there is nothing to end, so the screen just closes.
                finish();
            }
        } else if (id == R.id.incall_micro) {
            isMicMuted = !isMicMuted;
            applyMicro();
        } else if (id == R.id.incall_speaker) {
            isSpeakerEnabled = !isSpeakerEnabled;
            applySpeaker();
        } else if (id == R.id.incall_switch_voice) {
            V2G();
        }
    }
}
