/*
 * Runs a live video-intercom session with the device held in DongConfiguration.mDeviceInfo,
 * drawing the stream into a SurfaceView through the static DongSDKProxy. onResume registers the
 * activity's three callback objects and then calls videoPlay. videoPlay initializes or
 * re-registers the SDK's account, device and device-setting layers, then starts playback. onPause
 * unregisters the callbacks, and onDestroy stops the device through stopVideo. Taps in onClick
 * send talk, mute, microphone, snapshot, door and exit requests and keep their on/off state in
 * boolean fields, which the device callbacks can also reset.
 */
package com.smarthome.junyue.app.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;
import com.fenvoVel.util.LogUtils;
import com.smarthome.junyue.app.library.R;
import com.smarthome.junyue.app.library.widget.WarnDialog;

public class VideoViewActivity extends Activity implements View.OnClickListener{

	private SurfaceView mSurfaceView;
    private ImageView answerSwitch;
    private ImageView speakerImg;
    private ImageView muteImg;
    private TextView deviceName;
    private Chronometer chronometer;
    private boolean isSoundOn;
    /**
     * Set by the first tap on the answer button, which opens sound, mic and talk together. The
     * second tap, stopVideo, or onPlayError with reason 2 clears it.
     */
    private boolean isMicroOn;
    /**
     * Set only by onVideoSucc and cleared by stopVideo. onViewError reads it to decide whether to
     * stop the device.
     */
    private boolean isVideoOn;
    /**
     * True while phone sound is closed by the mute button; in that state the icon shows mute_off.
     */
    private boolean isMuteOn;
    private boolean isSpeakerOff;
    
    private DeviceInfo mDeviceInfo;

	/**
	 * Each callback object is created once per activity instance, and that same instance is passed
	 * to every register, init and unregister call below.
	 */
	private VideoViewActivityDongAccountCallbackImp mAccountCallBackImpl = new VideoViewActivityDongAccountCallbackImp();
	private VideoViewActivityDongDeviceCallBackImpl mDeviceCallBackImpl = new VideoViewActivityDongDeviceCallBackImpl();
	private VideoViewActivityDongDeviceSettingImpl mDeviceSettingCallBackImpl = new VideoViewActivityDongDeviceSettingImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		deviceName = (TextView) this.findViewById(R.id.device_name);
		chronometer = (Chronometer) this.findViewById(R.id.chronometer);
		mSurfaceView = (SurfaceView) this.findViewById(R.id.sfv_play);
		answerSwitch = (ImageView) this.findViewById(R.id.answer_switch);
		speakerImg = (ImageView) this.findViewById(R.id.speaker_img);
		muteImg = (ImageView) this.findViewById(R.id.mute_img);
		
		answerSwitch.setOnClickListener(this);
		this.findViewById(R.id.hangup_switch).setOnClickListener(this);
		this.findViewById(R.id.priture_switch).setOnClickListener(this);
		this.findViewById(R.id.door_switch).setOnClickListener(this);
		this.findViewById(R.id.mute_switch).setOnClickListener(this);
		this.findViewById(R.id.speaker_switch).setOnClickListener(this);
		this.findViewById(R.id.layout_back).setOnClickListener(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read from the shared static on every resume. When it is null, the name label keeps
        // its layout text and videoPlay returns early with a toast.
        mDeviceInfo = DongConfiguration.mDeviceInfo;
        if (mDeviceInfo != null) {
            deviceName.setText(mDeviceInfo.deviceName);
        }
        // The chronometer starts on every resume, even when no device is set.
        chronometer.start();
        LogUtils.i("VideoViewActivity.clazz--->>>onResume.... mDeviceInfo:" + mDeviceInfo);
        // Registers the LAN account callback here only while that layer is not yet initialized.
        // videoPlay then registers either the LAN or the plain account callback, depending on the
        // same check.
        if (!DongSDKProxy.initCompleteDongAccountLan()) {
        	DongSDKProxy.registerAccountLanCallback(mAccountCallBackImpl);
        }
        // Registered before videoPlay, which may register them again or hand them to the init
        // calls instead.
        DongSDKProxy.registerDongDeviceCallback(mDeviceCallBackImpl);
        DongSDKProxy.registerDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
        videoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the LAN layer is initialized, only the LAN callback is removed. Otherwise both the
        // plain and LAN account registrations are removed, because onResume and videoPlay may each
        // have added one.
        if (DongSDKProxy.initCompleteDongAccountLan()) {
        	DongSDKProxy.unRegisterAccountLanCallback(mAccountCallBackImpl);
		} else {
			DongSDKProxy.unRegisterAccountCallback(mAccountCallBackImpl);
			DongSDKProxy.unRegisterAccountLanCallback(mAccountCallBackImpl);
		}

        DongSDKProxy.unRegisterDongDeviceCallback(mDeviceCallBackImpl);
        DongSDKProxy.unRegisterDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
        LogUtils.i("VideoViewActivity.clazz--->>>onPause .... mDeviceInfo:" + mDeviceInfo);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// stopVideo runs only here, not in onPause.
    	stopVideo();
    }

    @Override
	public void onClick(View view) {
    	int id = view.getId();
		if (id == R.id.answer_switch) {
			// Uses the same close sequence as onPlayError reason 2: sound and mic closed,
			// requestStop(4), full button alpha, speaker_off icon. Keep the two in step.
			if (!isMicroOn) {
				DongSDKProxy.requestOpenPhoneSound(); //打开扬声器
				DongSDKProxy.requestOpenPhoneMic();   //打开麦克风
				DongSDKProxy.requestRealtimePlay(1);  //远程通话
				speakerImg.setImageResource(R.mipmap.speaker_on);
				// Half alpha marks the call as answered; the second tap restores full alpha.
				answerSwitch.setAlpha(0.5F);
				isMicroOn = true;
			} else {
				DongSDKProxy.requestClosePhoneSound();
				DongSDKProxy.requestClosePhoneMic();
				DongSDKProxy.requestStop(4);
				answerSwitch.setAlpha(1F);
				speakerImg.setImageResource(R.mipmap.speaker_off);
				isMicroOn = false;
			}
		} else if (id == R.id.hangup_switch) {
			DongSDKProxy.requestStop(2);
			this.finish();
		} else if (id == R.id.mute_switch) {
			if (!isMuteOn) {
				DongSDKProxy.requestClosePhoneSound();
				muteImg.setImageResource(R.mipmap.mute_off);
				isMuteOn = true;
			} else {
				DongSDKProxy.requestOpenPhoneSound();
				muteImg.setImageResource(R.mipmap.mute_on);
				isMuteOn = false;
			}
		} else if (id == R.id.priture_switch) {
			String savePath = "";
			// The toast joins the external-storage root, "/image/" and the name returned here.
			// With root /storage/emulated/0 and a return of a.jpg it reads
			// /storage/emulated/0/image/a.jpg.
			String takePicture = DongSDKProxy.requestTakePicture(savePath, mDeviceInfo);
			Toast.makeText(this, "图片保存至"+ Environment.getExternalStorageDirectory().getPath()+ "/image/" +takePicture,Toast.LENGTH_SHORT).show();
		} else if (id == R.id.speaker_switch) {
			// This button toggles the phone microphone, not sound; isSpeakerOff true means the mic
			// is closed. It shares speakerImg with the answer button, so either one may change
			// that icon.
			if (!isSpeakerOff) {
				DongSDKProxy.requestClosePhoneMic();
				speakerImg.setImageResource(R.mipmap.speaker_off);
				isSpeakerOff = true;
			} else {
				DongSDKProxy.requestOpenPhoneMic();
				speakerImg.setImageResource(R.mipmap.speaker_on);
				isSpeakerOff = false;
			}
		} else if (id == R.id.door_switch) {
			DongSDKProxy.requestDOControl();
			// The success toast appears right after the request is sent. It does not wait for
			// onOpenDoor, which only returns 0.
			Toast.makeText(this,"开门成功！",Toast.LENGTH_SHORT).show();
		} else if (id == R.id.layout_back) {
			// back
			AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
			abuilder.setTitle(getString(R.string.warn));
			abuilder.setMessage(getString(R.string.exitAlert));
			abuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VideoViewActivity.this.finish();
				}
			});
			abuilder.setNegativeButton(getString(R.string.cancel), null);
			abuilder.show();
		}
	}

	private void videoPlay() {
		LogUtils.i("VideoViewActivity.clazz--->>>videoPlay.... mDeviceInfo:" + mDeviceInfo);
		// With no device, no callback is registered and no playback is requested.
		if (null == mDeviceInfo) {
			Toast.makeText(this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA),Toast.LENGTH_SHORT).show();
			return;
		}

		// Chooses which account callback to register from the LAN layer's init state; onPause
		// undoes this choice.
		if (DongSDKProxy.initCompleteDongAccountLan()) {
			DongSDKProxy.registerAccountLanCallback(mAccountCallBackImpl);
		} else {
			DongSDKProxy.registerAccountCallback(mAccountCallBackImpl);
		}

		LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... registerAccountCallback");

		// For both the device and setting layers, the layer is created with its callback if not
		// yet initialized, and the callback is only registered otherwise. Both booleans are kept
		// for the final log line.
		boolean initCompleteDongDevice = DongSDKProxy.initCompleteDongDevice();
		if (!initCompleteDongDevice) {
			DongSDKProxy.initDongDevice(mDeviceCallBackImpl);
		} else {
			DongSDKProxy.registerDongDeviceCallback(mDeviceCallBackImpl);
		}

		LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initDongDevice");

		boolean completeDongDeviceSetting = DongSDKProxy.initCompleteDongDeviceSetting();
		if (!completeDongDeviceSetting) {
			DongSDKProxy.initDongDeviceSetting(mDeviceSettingCallBackImpl);
		} else {
			DongSDKProxy.registerDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
		}
		LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initDongDeviceSetting");

		// Playback is started on mSurfaceView first; only then is requestRealtimePlay(2) sent.
		DongSDKProxy.requestStartPlayDevice(this, mSurfaceView, mDeviceInfo, false);
		DongSDKProxy.requestRealtimePlay(2);

		LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initCompleteDongDevice:" + initCompleteDongDevice
				+ ",completeDongDeviceSetting:" + completeDongDeviceSetting);
	}

    private void stopVideo() {
        // Mic and sound are closed only if the call was answered, since only then did onClick open
        // them.
        if (isMicroOn) {
            DongSDKProxy.requestClosePhoneMic();
            DongSDKProxy.requestClosePhoneSound();
        }
        if (null != mDeviceCallBackImpl) {
            // The flags are reset before the stop request, so a later onViewError will not call
            // stopVideo a second time.
            isSoundOn = false;
            isMicroOn = false;
            isVideoOn = false;
            DongSDKProxy.requestStopDeice();
        }
    }

	private class VideoViewActivityDongDeviceCallBackImpl extends AbstractDongCallbackProxy.DongDeviceCallbackImp {
		@Override
		public int onConnect(int nType) {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onConnect nType:" + nType);
			return 0;
		}

		@Override
		public int onAuthenticate(int nType) {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onAuthenticate nType:" + nType + ",audioSize:" + DongSDKProxy.requestGetAudioQuality() + ",bCHS:" + DongSDKProxy.requestGetBCHS() + ",quality:" + DongSDKProxy.requestGetQuality());
			return 0;
		}


		@Override
		public int onVideoSucc() {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onVideoSucc");
			// Records that video is up, so a later view error triggers stopVideo.
			isVideoOn = true;
			return 0;
		}

		@Override
		public int onViewError(int nErrNo) {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onViewError...nErrNo:" + nErrNo);
			// The device is stopped only if video had started, but the warning dialog is shown for
			// every error code.
			if (VideoViewActivity.this.isVideoOn) {
                stopVideo();
            }
			WarnDialog.showDialog(VideoViewActivity.this, null, nErrNo);
			return 0;
		}

		@Override
		public int onTrafficStatistics(float fUp, float fDown) {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onTrafficStatistics upload:" + fUp + ";download:" + fDown);
			return 0;
		}

		@Override
		public int onPlayError(int nReason, String strDevID) {
			LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onPlayError nReason:" + nReason + ";username:" + strDevID);
            // For reason 2 the talk state is reset the same way as the answer button's second tap,
            // including its icon and alpha. Other reasons are only logged.
            if (nReason == 2) {
                DongSDKProxy.requestClosePhoneSound();
                DongSDKProxy.requestClosePhoneMic();
                DongSDKProxy.requestStop(4);
                answerSwitch.setAlpha(1F);
                speakerImg.setImageResource(R.mipmap.speaker_off);
                isMicroOn = false;
            }
			return 0;
		}
	}

	private class VideoViewActivityDongDeviceSettingImpl extends AbstractDongCallbackProxy.DongDeviceSettingCallbackImp {
		@Override
		public int onOpenDoor(int nControlID) {
			// Returns 0 without acting; the door button's toast does not depend on this callback.
			return 0;
		}
	}

	private class VideoViewActivityDongAccountCallbackImp extends AbstractDongCallbackProxy.DongAccountCallbackImp {
		@Override
		public int onAuthenticate(InfoUser tInfo) {
			// Both account callbacks only log and return 0; they exist so the account layers have
			// a listener registered.
			LogUtils.i("VideoViewActivityDongAccountCallbackImp.clazz--->>>onAuthenticate........tInfo:" + tInfo);
			return 0;
		}

		@Override
		public int onUserError(int nErrNo) {
			LogUtils.i("VideoViewActivityDongAccountCallbackImp.clazz--->>>onUserError........nErrNo:" + nErrNo);
			return 0;
		}
	}
}
