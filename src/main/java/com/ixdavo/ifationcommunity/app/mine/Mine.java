/*
 * Shows the signed-in user's profile (nickname, phone, show name and head image) and sends each
 * tapped row to its editing or settings screen. initInfo first tries the PersonalBean cached under
 * "personal_key". If a cached bean is found, it is shown at once and the head image is refreshed.
 * If not, httpPost fetches the profile, shows it and caches it. The nickname, phone and show_name
 * fields hold the current profile and go out as extras to child screens. onActivityResult
 * refetches after request code 1 returns result 1, and reloads the head image after
 * HEAD_REQUESTCODE.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.SettingsActivity;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AlterNickActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterPasswordActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterPhoneActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterUserActivity;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PrivacyActivity;
import com.ixdavo.ifationcommunity.app.activity.QRcodeActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.voice.SetVoiceActivity;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.NativeImage;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.util.http.MyImageDownLoader;

import org.json.JSONObject;

public class Mine extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Used by both the head-image screen and the ringtone screen, so returning from either one
	 * reloads the head image in onActivityResult.
	 */
	private static final int HEAD_REQUESTCODE = 0x2;

	private TextView tv_setNickName,tv_signName,tv_home,tv_phone;
	
	private ImageView mine_headimg;
	
	private LinearLayout head_line,ll_sex,changePW ,ll_mine_privacy;
	private LinearLayout ll_alter_phone,mine_call_setting,ll_faceImg,ll_voice;
	
	private RelativeLayout rl_mine_nickname;
	
	private EditText ed_setSignName;
	
	/**
	 * These start as empty strings so they hold a value before any profile has loaded. initInfo
	 * overwrites them from the cache, and httpPost overwrites them from the server reply.
	 */
	private String phone = "";
	private String show_name = "";
	private String nickname = "";
	
	private PersonalBean bean;
	
	/**
	 * Created the first time showDialog runs and reused after that; each call gives it a newly
	 * inflated content view.
	 */
	private AlertDialog builder;
	private LinearLayout ll_mine_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine);
		// initViews must run first because initInfo writes into the text views and the head
		// ImageView that it looks up.
		initViews();
		
		initInfo();
	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("个人设置");
		LayoutUtil.getInstance().getFocus(headTitle);
		
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setOnClickListener(this);
		headBack.setVisibility(View.VISIBLE);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText("返回");
		
		tv_setNickName = (TextView) findViewById(R.id.mine_nickname);
	
		head_line = (LinearLayout) findViewById(R.id.mine_headimg_line);
		head_line.setOnClickListener(this);
		
		changePW = (LinearLayout) findViewById(R.id.mine_changepw);
		changePW.setOnClickListener(this);
		
		ll_sex = (LinearLayout) findViewById(R.id.ll_mine_sex);
		ll_sex.setOnClickListener(this);
		
		mine_call_setting = (LinearLayout) findViewById(R.id.mine_call_setting);
		mine_call_setting.setOnClickListener(this);
		
		ll_mine_privacy = (LinearLayout) findViewById(R.id.mine_privacy);
		ll_mine_privacy.setOnClickListener(this);
		
		ll_alter_phone = (LinearLayout) findViewById(R.id.alter_phone);
		ll_alter_phone.setOnClickListener(this);
		
		ll_voice = (LinearLayout) findViewById(R.id.mine_voice);
		ll_voice.setOnClickListener(this);
		
		ll_faceImg = (LinearLayout) findViewById(R.id.mine_faceupload);
		ll_faceImg.setOnClickListener(this);
	
		rl_mine_nickname = (RelativeLayout) findViewById(R.id.ll_mine_nickname);
		rl_mine_nickname.setOnClickListener(this);
		
		ll_mine_home = (LinearLayout) findViewById(R.id.ll_mine_home);
		ll_mine_home.setOnClickListener(this);
		
		findViewById(R.id.show_scan).setOnClickListener(this);
		
		mine_headimg = (ImageView) findViewById(R.id.mine_headimg);
		
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		initGuaidView();
	}

	private void initInfo() {
		// A null result means no profile is cached, so initInfo falls back to the server request
		// in httpPost.
		bean = (PersonalBean) SharedPreferencesUtil.readBinary(context, "personal_key");
		if(bean != null){
			nickname = bean.getNickname();
			phone = bean.getPhone();
			show_name = bean.getShow_name();
			tv_setNickName.setText(nickname);
			tv_phone.setText(phone);
			tv_home.setText(show_name);
			// 使用手机号来缓存头像
			NativeImage.getInstance().showPhoto(bean.getPhone(), mine_headimg);
			downloadHeadImg(bean);
		}else{
			httpPost();
		}
	}

	/**
	 * 下载头像
	 */
	private void downloadHeadImg(final PersonalBean bean) {
		// When offline or when there is no bean, the download is skipped and whatever image is on
		// screen stays.
		if(!isNetAvailable() || bean == null){
			return;
		}
		// Downloads for the logged-in username and stores the result under the bean's phone. That
		// matches the key showPhoto reads, so a success can be redrawn from local storage.
		MyImageDownLoader.instance().downloadHeadImg(null, 
				"https://server.example:8443/service_interface.php", Constants.HEADIMG_PATHPARENTS, 
				NewMainActivity.loginBean.getUsername(), 1, 
				bean.getPhone(),new OnResultListener() {
					
					@Override
					public void onCall(int resultCode, Object result) {
						if(resultCode == 0){
							try {
								// 使用手机号来缓存头像
								NativeImage.getInstance().showPhoto(bean.getPhone(), mine_headimg);
							} catch (Exception e) {
								e.printStackTrace();
								// If drawing the saved image fails, the launcher icon is shown,
								// the same fallback used when the download fails.
								mine_headimg.setImageResource(R.mipmap.ic_launcher);
							}
						}else{
							mine_headimg.setImageResource(R.mipmap.ic_launcher);
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back: // 返回
			finish();
			break;
		
		case R.id.mine_signname: // 签名
			v.setVisibility(View.GONE);
			ed_setSignName.setVisibility(View.VISIBLE);
			LayoutUtil.getInstance().getFocus(ed_setSignName);
			break;
			
		case R.id.mine_faceupload: // 人脸上传
			Intent intent5 = new Intent(Mine.this, FaceImgLayout.class);
			intent5.putExtra("phone", phone);
			startActivity(intent5);
			break;
		
		case R.id.mine_call_setting: // 呼叫设置 - 入口
			Intent callSetting = new Intent(this, SettingsActivity.class);
			startActivity(callSetting);
			break;
		
		case R.id.mine_changepw: // 修改密码
			Intent intent = new Intent(Mine.this,AlterPasswordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.mine_headimg_line: // 修改头像
			Intent intent2 = new Intent(Mine.this, ChangeHeadImgLayout.class);
			intent2.putExtra("phone", phone);
			startActivityForResult(intent2,HEAD_REQUESTCODE);
			// The result comes back under HEAD_REQUESTCODE, which reloads the head image whatever
			// result code the screen sets.
			break;
			
		case R.id.ll_mine_sex: // 选择性别
			SelectSexDialog dialog = new SelectSexDialog();
			dialog.show(getSupportFragmentManager(), "EditNameDialog");
			break;

		case R.id.layout_mine: // 主页
			LayoutUtil.getInstance().getFocus(tv_signName);
			LayoutUtil.getInstance().noFocus(tv_setNickName);
			LayoutUtil.getInstance().noFocus(ed_setSignName);
			ed_setSignName.setVisibility(View.GONE);
			break;
			
		case R.id.ll_mine_nickname: // 修改昵称
			Intent intent3 = new Intent(Mine.this, AlterNickActivity.class);
			intent3.putExtra("nickname", nickname);
			// Only a result code of 1 under request code 1 triggers a profile refetch in
			// onActivityResult.
			startActivityForResult(intent3,1);
			break;
			
		case R.id.ll_mine_home: // 修改用户名
			// This row acts only while show_name equals phone. For example, with show_name "abc"
			// and phone "123" the tap does nothing. httpPost also disables this row when a fetch
			// fails.
			if(!phone.equals(show_name)) return;
			
			Intent intent4 = new Intent(Mine.this, AlterUserActivity.class);
			startActivityForResult(intent4,1);
			break;

		case R.id.show_scan:
			Intent intent6 = new Intent(Mine.this, QRcodeActivity.class);
			intent6.putExtra("nickname", nickname);
			intent6.putExtra("show_name", show_name);
			intent6.putExtra("phone", phone);
			startActivity(intent6);
			break;
			
		case R.id.mine_privacy: // 隐私设置
			Intent privacy = new Intent(Mine.this, PrivacyActivity.class);
			startActivity(privacy);
			break;
		
		case R.id.mine_voice: // 铃声设置
			Intent voice = new Intent(Mine.this, SetVoiceActivity.class);
			startActivityForResult(voice, HEAD_REQUESTCODE);
			break;
			
		case R.id.alter_phone: // 修改绑定手机号
			showDialog();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by the nickname, username and bound-phone screens. Any of them
		// returning result 1 reloads the whole profile from the server.
		if(requestCode==1 && resultCode==1){
			
			httpPost();
			
		}else if(requestCode==HEAD_REQUESTCODE){
			
			// Reloads the head image for the logged-in username, with the launcher icon as the
			// placeholder.
			MyImageDownLoader.instance().imageLoader(NewMainActivity.loginBean.getUsername(),
					mine_headimg, R.mipmap.ic_launcher, 1);
		}
	}
	
	private void httpPost(){
		UbiHttpPosts.getInstance().http_152(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
			
			@Override
			public void onCall(int resultCode, Object result) {
				
				if(resultCode == 0){
					// The username row is clickable only after a successful fetch; a failed fetch
					// disables it.
					ll_mine_home.setEnabled(true);
					try {
						// The keys are read in this order. If one is missing, getString throws,
						// and that field and the ones after it keep their old values. Those old
						// values are still displayed and cached below.
						nickname = ((JSONObject)result).getString("nickname");
						show_name = ((JSONObject)result).getString("show_name");
						phone = ((JSONObject)result).getString("phone");
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_setNickName.setText(nickname);
					tv_phone.setText(phone);
					tv_home.setText(show_name);

					// Caches the fetched profile under "personal_key" so the next visit to this
					// screen can show it from initInfo without a request.
					PersonalBean bean = new PersonalBean();
					bean.setNickname(nickname);
					bean.setPhone(phone);
					bean.setShow_name(show_name);
					SharedPreferencesUtil.saveBinary(context, 
							"personal_key", bean);
					// Stores the phone under the show_name key in the "SP_UnClean" store, using
					// the same store, key, value order as the first-visit flag in initGuaidView.
					SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), 
							"SP_UnClean", show_name, phone);
					downloadHeadImg(bean);
				}else{
					ll_mine_home.setEnabled(false);
				}
			}
		});
	}
	
	/**
	 * 密码验证对话框
	 */
	private void showDialog() {
		if (builder == null) {
			builder = new AlertDialog.Builder(this).create();
		}

		// A fresh view is inflated on every call, so each opening starts with an empty password
		// field and new button listeners.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_password, null);

		final EditText oldPwd = (EditText) view.findViewById(R.id.password);

		builder.setInverseBackgroundForced(true);
		builder.setView(view);
		builder.show();

		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (builder != null && builder.isShowing()) {
					builder.dismiss();
				}
			}
		});

		view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old_str = oldPwd.getText().toString();
				// The typed password is checked against the password saved locally under "pwd"; no
				// request is made.
				String local_str = SharedPreferencesUtil.getPwdName(Mine.this, "pwd");
				// An empty entry is rejected before the comparison so the user gets its own
				// message.
				if (old_str.length() == 0) {
					Tools.showToast(Mine.this, "密码不能为空！");
					return;
				}

				if (!old_str.equals(local_str)) {
					Tools.showToast(Mine.this, "密码不正确！");
					return;
				} else {
					Intent alterPhoneActivity = new Intent(Mine.this,
							AlterPhoneActivity.class);
	                alterPhoneActivity.putExtra("phone", phone);
	                // Opened with request code 1, so a result of 1 from the phone screen refetches
	                // the profile and shows the new number.
	                startActivityForResult(alterPhoneActivity, 1);

					oldPwd.setText("");
					
					if (builder != null && builder.isShowing()) {
						builder.dismiss();
					}

				}

			}
		});
	}
	
	/**
	 * 用户第一次进入，显示引导图
	 */
	private void initGuaidView() {
		final ImageView ivGuaid = (ImageView) findViewById(R.id.iv_guaid);
		ivGuaid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the guide image hides it for the rest of this visit.
				ivGuaid.setVisibility(View.GONE);
			}
		});
		
		// The flag defaults to true when it has never been saved. It is set to false before the
		// guide is shown, so the guide appears only on the first visit to this screen.
		boolean firstIn = (Boolean) SharedPreferencesUtil.getObject(getApplicationContext(),
				"SP_FIRST_IN", "SP_FIRST_MINE", true);
		if (firstIn) {
			SharedPreferencesUtil.saveObject(getApplicationContext(), 
					"SP_FIRST_IN", "SP_FIRST_MINE", false);
			ivGuaid.setVisibility(View.VISIBLE);
		}
	}
}
