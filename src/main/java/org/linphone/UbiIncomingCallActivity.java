/*
 * Shows the full-screen ringing screen for an incoming SIP call and lets the user answer it with
 * video, answer it as voice only, or decline it. onCreate wakes and unlocks the display and builds
 * the core listener. onResume registers that listener, takes the first call in IncomingReceived
 * state as mCall and fills in the caller's name and photo, and onPause unregisters the listener.
 * Clicks go to answer or decline, and both of them raise the history hang-up flag. answer builds
 * call params from the bandwidth and video flags and hands off to the service's in-call or video
 * screen, while static fields share caller and call-mode state with the service and other screens.
 */
package org.linphone;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.util.http.MyImageDownLoader;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.mediastream.Log;

public class UbiIncomingCallActivity extends Activity implements View.OnClickListener {
    /**
     * Added to the core in onResume and removed in onPause, so call events reach this screen only
     * while it is in the foreground.
     */
    private CoreListenerStub mListener;
    /**
     * The ringing call picked in onResume; answer, decline and the key handler all act on it, and
     * the listener matches against it by reference.
     */
    private Call mCall;
    private TextView mNameView, mCallTips;
    private Button answerBtn;
    private Button declineBtn;

    /**
     * Set near the end of onCreate and cleared in onDestroy, so isInstanciated reports whether a
     * ringing screen currently exists.
     */
    private static UbiIncomingCallActivity instance;

    public static UbiIncomingCallActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    /**
     * Display name of the last caller, written by getUserSipName; a value containing "groupcall_"
     * makes onResume answer at once.
     */
    public static String INCALLNAME = "";
    /**
     * SIP username of the last caller, also written by getUserSipName.
     */
    public static String INCALLUSERNAME = "";
    public static boolean isGoBackHome;
    /**
     * Set to true by the voice-only button; nothing in this class sets it back.
     */
    public static boolean isVoice;
    private RelativeLayout transformIv;
    private CircleImageView friendHeadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout.activity_incoming);
        // Tells the service a call is in progress; the listener clears it when the tracked call
        // ends.
        UbiLinphoneService.isCallingNow = true;

        // Lets the ringing screen appear over the lock screen, dismiss the keyguard and turn the
        // display on, so a call is visible on a sleeping device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The listener has to exist before onResume, which adds it to the core.
        initLinphoneListeners();

        super.onCreate(savedInstanceState);

        instance = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the screen comes back; saveCall raises it again when the user answers
        // or declines.
        HistoryActivity.isHangUp = false;
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();

        if (lc != null) {
            lc.addListener(mListener);
        }

        // If the core is gone, no call is picked, and a null mCall closes the screen below.
        if (UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
            // Pick the first ringing call
            for (Call call : LinphoneUtils.getCalls(UbiLinphoneManager.getLc())) {
                // Only a call still ringing qualifies, so answered or outgoing calls are skipped
                // and the first match wins.
                if (Call.State.IncomingReceived == call.getState()) {
                    mCall = call;
                    break;
                }
            }

        }

        if (mCall == null) {
            Log.e("Couldn't find incoming call");
            finish();
            return;
        }

        // Look up the contact for the caller's address
        Address address = mCall.getRemoteAddress();
        // The lookup result is not used here; the displayed name is taken from the address itself.
        ContactsManager.getInstance().findContactWithAddress(getContentResolver(), address);
        mNameView.setText(getUserSipName(address));
        // Group calls skip ringing and are accepted at once without early media; INCALLNAME was
        // filled by getUserSipName on the line above.
        if (INCALLNAME.contains("groupcall_")) {
            answer(false);
        }
    }

    private void initLinphoneListeners() {
        mListener =
                new CoreListenerStub() {
                    @Override
                    public void onCallStateChanged(
                            Core lc, Call call, Call.State state, String message) {
                        // Only the end of the tracked call closes this screen; other calls ending
                        // leave it open.
                        if (call == mCall && Call.State.End == state) {
                            UbiLinphoneService.isCallingNow = false;
                            finish();
                        }
                        if (state == Call.State.StreamsRunning) {
                            UbiLinphoneManager.getLc()
                                    .getCurrentCall()
                                    .setSpeakerMuted(UbiLinphoneManager.getLc().getCurrentCall().getSpeakerMuted());
                        }


                    }
                };
    }

    private void initViews() {

        answerBtn = (Button) findViewById(R.id.video_call_in_answer);
        // Video calls get the video pickup image on the answer button, and voice calls keep the
        // layout's default.
        if (UbiLinphoneService.isInCommingVideo) {
            answerBtn.setBackgroundResource(R.mipmap.video_pickup);
        }
        answerBtn.setOnClickListener(this);
        declineBtn = (Button) findViewById(R.id.call_in_video_refuse_btn);
        declineBtn.setOnClickListener(this);
        mNameView = (TextView) findViewById(R.id.call_in_name);
        mCallTips = (TextView) findViewById(R.id.call_tips);
        transformIv = (RelativeLayout) findViewById(R.id.transform);
        transformIv.setOnClickListener(this);
        // The voice-only switch is shown only for video calls, which also request camera and
        // microphone permission; voice calls request only the call permission.
        if (UbiLinphoneService.isInCommingVideo) {
            transformIv.setVisibility(View.VISIBLE);
            mCallTips.setText("正在邀请您进行视频通话");
            String[] per = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,};
            PermissionHelper.getInstance().getSomePermissions(UbiIncomingCallActivity.this, per);
        } else {
            transformIv.setVisibility(View.GONE);
            mCallTips.setText("正在邀请您进行语音通话");
            PermissionHelper.getInstance().getPhoneCallPermission(UbiIncomingCallActivity.this);
        }

        friendHeadImg = (CircleImageView) findViewById(R.id.call_in_photo);
        friendHeadImg.setOnClickListener(this);
    }


    /**
     * Returns the username from the first "groupcall_" onward, so "abc_groupcall_7" gives
     * "groupcall_7"; a username without the marker comes back unchanged.
     */
    private String getUserName(Address address) {
        String s = address.getUsername();
        int index = s.indexOf("groupcall_");
        if (index >= 0) {
            s = s.substring(index);
        }
        Log.i("s", s);
        return s;
    }

    /**
     * Records the caller in the static fields and returns the name to show, with a null display
     * name treated as empty. It also starts loading the caller's photo into the round image, keyed
     * by SIP username, with the launcher icon as placeholder.
     */
    private String getUserSipName(Address address) {
        String s = address.getDisplayName();
        if (s == null) {
            s = "";
        }
        String sipName = address.getUsername();
        MyImageDownLoader.instance().imageLoader(address.getUsername(),friendHeadImg,com.telbetia.common.R.mipmap.ic_launcher,1);

        INCALLNAME = s;
        INCALLUSERNAME = sipName;
        // Drops the first ten characters, the length of "groupcall_", so "groupcall_Lobby" is
        // shown as "Lobby".
        if (s.contains("groupcall_")) {
            s = s.substring(10);
        }
        return s;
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
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home ends the ringing call and closes the screen, and the key is still passed on
        // to the default handling.
        if (UbiLinphoneManager.isInstanciated()
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            UbiLinphoneManager.getLc().terminateCall(mCall);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the ringing call; the click handler closes the screen afterwards.
     */
    private void decline() {
        saveCall();
        UbiLinphoneManager.getLc().terminateCall(mCall);

    }

    /**
     * Only raises the flag that the history screen reads; nothing is stored here.
     */
    private void saveCall() {
        HistoryActivity.isHangUp = true;
    }

    /**
     * With isVoice true, early media is accepted before the call itself, which is the path the
     * voice-only button takes.
     */
    private void answer(boolean isVoice) {
        UbiLinphoneService.isAnswerImcommingCall = true;
        saveCall();
        CallParams params = UbiLinphoneManager.getLc().createCallParams(mCall);

        // On a connection not judged high bandwidth, the call is answered in low-bandwidth mode.
        if (!LinphoneUtils.isHighBandwidthConnection(this)) {
            params.enableLowBandwidth(true);
            Log.d("Low bandwidth enabled in call params");
        }

        // Video is offered exactly when the incoming call is flagged as video; the voice-only
        // button clears that flag before calling here, so video ends up off.
        if (UbiLinphoneService.isInCommingVideo) {
            params.enableVideo(true);
        } else {
            params.enableVideo(false);
        }

        if (isVoice) {
            UbiLinphoneManager.getLc().acceptEarlyMediaWithParams(mCall, params);
        }

        // On success, the next screen opens only if the service is ready. The video screen is
        // chosen when the caller offers video and preferences auto-accept video requests,
        // otherwise the plain in-call screen; a failed accept shows a toast instead.
        if (UbiLinphoneManager.getInstance().acceptCallWithParams(mCall, params)) {
            if (!UbiLinphoneService.isReady()) return;
            CallParams currentParams = mCall.getRemoteParams();
            if (currentParams != null
                    && currentParams.videoEnabled()
                    && LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
                UbiLinphoneService.instance().startVideoActivity(mCall);
            } else {
                UbiLinphoneService.instance().startIncallActivity(mCall);
            }
        } else {
            Toast.makeText(this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up a stored name for a SIP id in private preferences and gives null when no entry
     * exists.
     */
    private String sipToName(String param) {
        SharedPreferences sp = getSharedPreferences("SIPTOACCOUNTS", MODE_PRIVATE);
        return sp.getString(param, null);
    }

    @Override
    public void onClick(View v) {
        // Every button closes this screen after acting, so the in-call screen started by answer
        // takes over.
        switch (v.getId()) {
            case R.id.call_in_video_refuse_btn:
                decline();
                finish();
                break;
            case R.id.transform:
                // Going voice-only flips the shared video flag before answering, so answer turns
                // video off and accepts early media.
                isVoice = true;
                UbiLinphoneService.isInCommingVideo = false;
                answer(true);
                finish();
                break;
            case R.id.video_call_in_answer:
                answer(false);
                finish();
                break;
            default:
                break;
        }
    }

}
