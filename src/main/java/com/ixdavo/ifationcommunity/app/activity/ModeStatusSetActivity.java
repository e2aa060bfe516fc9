/*
 * Shows a device's defence setting and lets the user change it. initView reads the current state
 * from the launching intent and lights the matching switch image. Each click on a switch image
 * writes the chosen value into the shared isDefence field and then calls httpSetStatus, which
 * sends modeType, isDefence and deviceSerial to the server and, on success, redraws the images
 * from isDefence. When defenceType is 0, only the on-home row stays visible, relabelled as a
 * motion-detection toggle where isDefence is 1 or 0. Otherwise the three rows act as exclusive
 * sleep (0), at-home (8) and away modes.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.Tools;

/**
 * 模式状态设置
 */
public class ModeStatusSetActivity extends BaseActivity {
	
	/**
	 * Value sent to the server: 1 or 0 for the motion-detection toggle, or 0, 8 and 16 for sleep,
	 * at home and away. The click handler changes it before the request is sent, so while a
	 * request is pending it holds the requested value rather than the confirmed one.
	 */
	private int isDefence;
	/**
	 * 0 selects the single-toggle layout. Any other value shows the three mode rows, and both the
	 * click handler and the failure path branch on it.
	 */
	private int defenceType;
	private RelativeLayout rlOnhome;
	private RelativeLayout rlOffhome;
	private RelativeLayout rlSleep;
	private ImageView imgOnhome;
	private ImageView imgOffhome;
	private ImageView imgSleep;
	private TextView textOnhome;
	/**
	 * Passed through to the server unchanged. After a successful request with isDefence 0, a value
	 * of 0 clears only the first image, while any other value lights the sleep image instead.
	 */
	private int modeType;
	private String deviceSerial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_status_set);
		initHead();
		initView();
	}
	
	private void initHead(){
		String name = getIntent().getStringExtra("deviceName");
		headBack = (LinearLayout)findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(listener);
		headBacktext = (TextView)findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView)findViewById(R.id.head_title);
		headTitle.setText(name);
		LayoutUtil.getInstance().getFocus(headTitle);
	}
	
	private void initView(){
		Intent intent = getIntent();
		// Each missing int extra defaults to 0, so an intent without extras opens the toggle
		// layout switched off.
		isDefence = intent.getIntExtra("isDefence", 0);
		defenceType = intent.getIntExtra("defenceType", 0);
		modeType = intent.getIntExtra("modeType", 0);
		deviceSerial = intent.getStringExtra("deviceSerial");
		rlOnhome = (RelativeLayout)findViewById(R.id.rl_onhome);
		rlOffhome = (RelativeLayout)findViewById(R.id.rl_offhome);
		rlSleep = (RelativeLayout)findViewById(R.id.rl_sleep);
		imgOnhome = (ImageView)findViewById(R.id.img_onhome);
		imgOffhome = (ImageView)findViewById(R.id.img_offhome);
		imgSleep = (ImageView)findViewById(R.id.img_sleep);
		textOnhome = (TextView)findViewById(R.id.text_onhome);
		imgOnhome.setOnClickListener(listener);
		imgOffhome.setOnClickListener(listener);
		imgSleep.setOnClickListener(listener);
		if(defenceType == 0){  //只显示移动侦测开关
			rlOffhome.setVisibility(View.GONE);
			rlSleep.setVisibility(View.GONE);
			textOnhome.setText("移动侦测");
			if(isDefence == 1){  //1：开启   0：关闭
				imgOnhome.setImageResource(R.mipmap.seting_on);
			}else{
				imgOnhome.setImageResource(R.mipmap.seting_off);
			}
		}else{
			// Any value other than 0 or 8 falls to the last branch and lights the away image.
			if(isDefence == 0){  //睡眠
				imgSleep.setImageResource(R.mipmap.seting_on);
				imgOnhome.setImageResource(R.mipmap.seting_off);
				imgOffhome.setImageResource(R.mipmap.seting_off);
			}else if (isDefence == 8){  //在家
				imgSleep.setImageResource(R.mipmap.seting_off);
				imgOnhome.setImageResource(R.mipmap.seting_on);
				imgOffhome.setImageResource(R.mipmap.seting_off);
			}else{  //离家
				imgSleep.setImageResource(R.mipmap.seting_off);
				imgOnhome.setImageResource(R.mipmap.seting_off);
				imgOffhome.setImageResource(R.mipmap.seting_on);
			}
		}
	}
	
	//提交选择的模式，成功后更新选中状态
	private void httpSetStatus(){
		// The success callback reads isDefence again when the reply arrives, so the images follow
		// the value stored at that moment.
		UbiHttpPosts.getInstance().http_mode_updata(IntelligenceDevActivity.accountID, modeType, isDefence, deviceSerial, new OnResultListener() {
			@Override
			public void onCall(int HttpPostCode, Object returnObj) {
				if (HttpPostCode == 0) {
					// Example: toggle layout (modeType 0) switched off gives isDefence 0, so only
					// the first image turns off. In the mode layout, 0 means sleep, so the other
					// two images turn off.
					if(isDefence == 0){
						if(modeType == 0){
							imgOnhome.setImageResource(R.mipmap.seting_off);
						}else{
							imgOnhome.setImageResource(R.mipmap.seting_off);
							imgOffhome.setImageResource(R.mipmap.seting_off);
							imgSleep.setImageResource(R.mipmap.seting_on);
						}
					}else if(isDefence == 1){
						imgOnhome.setImageResource(R.mipmap.seting_on);
					}else if(isDefence == 8){
						imgOnhome.setImageResource(R.mipmap.seting_on);
						imgOffhome.setImageResource(R.mipmap.seting_off);
						imgSleep.setImageResource(R.mipmap.seting_off);
					}else if(isDefence == 16){
						imgOnhome.setImageResource(R.mipmap.seting_off);
						imgOffhome.setImageResource(R.mipmap.seting_on);
						imgSleep.setImageResource(R.mipmap.seting_off);
					}
				}else {
					// Only the toggle layout restores the previous value, by flipping between 1
					// and 0. In the mode layout the images were never changed before the request,
					// so the screen still shows the old mode.
					if(defenceType == 0){  //开关未生效，恢复原状态
						isDefence = (isDefence == 1) ? 0 : 1;
					}
					Tools.showToast(ModeStatusSetActivity.this, "设置失败");
				}
			}
		});
	}
	
	/**
	 * 控件监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back:
				// Every back press returns RESULT_OK, whether or not a setting was changed.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.img_onhome: //在家
				// The same image serves both layouts. In toggle mode it flips between 1 and 0, and
				// in mode layout it selects at home (8). A request is sent even when 8 was already
				// selected.
				if(defenceType == 0){  //移动侦测开关
					if(isDefence == 1){  //1：开启   0：关闭
						isDefence = 0;
					}else{
						isDefence = 1;
					}
				}else{
					if(isDefence != 8){  //在家
						isDefence = 8;
					}
				}
				httpSetStatus();
				break;
			case R.id.img_offhome: //离家
				if(isDefence != 16){  //离家
					isDefence = 16;
				}
				httpSetStatus();
				break;
			case R.id.img_sleep: //睡眠
				// Selecting the mode that is already active still sends a request.
				if(isDefence != 0){
					isDefence = 0;
				}
				httpSetStatus();
				break;
			default:
				break;
			}
			
		}
	};
	
}
