/*
 * Shows a pass card as a QR code and lets the user share it by SMS or change screen brightness by
 * dragging. onCreate reads the intent extras. Cards with status 2 or 3 get one fixed code made
 * from the raw pass string. Other cards get a background loop that regenerates the code on the UI
 * thread every refleshTime seconds. Each new code puts a fresh hex timestamp into a slice of the
 * pass string and RC4-encrypts it through RC4EncUtils. The loop, the refresh button and getMid
 * share passcard, refleshTime, extendsTime and qrcodeBitmap, so initData and getIntentDtata must
 * run before the first code is drawn.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.util.BitmapUtil;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.RC4EncUtils;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.util.http.HttpClientUtil;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 显示二维码的界面
 */
public class SharedPassCardQRCodeActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_shared, btn_qrcode_reflseh;
	private TextView tv_name, tv_time;
	private ImageView iv_qrcode;

	/**
	 * The refresh loop checks this flag once per pass, and onDestroy clears it to end the loop
	 * after its current sleep.
	 */
	private boolean isContinue = true;

	private Thread refleshThread;

	/**
	 * For refreshing cards this holds the raw pass string taken from the intent; each regenerated
	 * code is derived from it.
	 */
	private String passcard = "";

	private Bitmap qrcodeBitmap;
	/**
	 * Refresh interval in seconds. It stays 0 for static cards, which turns the refresh button
	 * into a no-op for them.
	 */
	private int refleshTime = 0;
	/**
	 * Validity text from the "passcard_time" extra. When set, getMid takes the expiry from the
	 * part after "至" instead of from the current time.
	 */
	private String extendsTime = null;
	/**
	 * Brightness level on a 0–200 scale, stored in preferences, with 200 used when nothing is
	 * stored. setWindowBrightness divides it by 255, so 200 gives about 0.78.
	 */
	private float lightPencent = (float) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(), "SP_AllStatus",
			"Light_Present", 200f);
	private ScrollView qrcode_scroll;
	/**
	 * Last touch Y, so each ACTION_MOVE changes brightness only by the distance moved since the
	 * previous event.
	 */
	private int lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharedpasscard_qrcode);
		setWindowBrightness((int) lightPencent);
		initView();
		umViod(savedInstanceState);
		// initData must run before getIntentDtata because getMid reads extendsTime, which initData
		// sets. httpPost runs last, so a new interval it stores only takes effect the next time
		// this screen opens.
		initData();
		getIntentDtata();
		httpPost();
	}

	private void initView() {
		initHead();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		btn_shared = (Button) findViewById(R.id.btn_shared);
		btn_shared.setOnClickListener(this);
		btn_qrcode_reflseh = (Button) findViewById(R.id.btn_qrcode_reflesh);
		btn_qrcode_reflseh.setOnClickListener(this);
		qrcode_scroll = (ScrollView) findViewById(R.id.qrcode_scroll);
		qrcode_scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int y = (int) event.getY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastY = y;
						break;
					case MotionEvent.ACTION_UP:
						// The level is saved only when the finger lifts, not on every move event.
						SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), "SP_AllStatus",
								"Light_Present", lightPencent);
						break;
					case MotionEvent.ACTION_MOVE:
						int i = y - lastY;
						// Dragging up raises brightness and dragging down lowers it. A full drag
						// of twice the screen height changes the level by 200. For example, with a
						// max height of 1920, moving up 96 px gives i = -96, so the level rises by
						// 96*200/3840 = 5.
						lightPencent = lightPencent + i * -200f / (Tools.getMaxHeigh(SharedPassCardQRCodeActivity.this) * 2);
						lastY = y;
						if (lightPencent > 200) {
							lightPencent = 200;
							lastY = y;
						} else if (lightPencent <= 0) {
							// Any level at or below 0 resets to 50, not 0, so the screen is never
							// fully darkened.
							lightPencent = 50;
							lastY = y;
						}

						setWindowBrightness((int) lightPencent);
						break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// while brightness changes.
				return false;
			}
		});
	}

	private void initHead() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView) findViewById(R.id.head_title);
		String title = getIntent().getStringExtra("title");//传入的标题
		if (title != null) {
			headTitle.setText(title);
		} else {
			headTitle.setText("二维码通行证");
		}

	}

	private void initData() {
		String houseName = "";
		// The default name joins the village name and house name of the entry at
		// Constants.whichVillage. A "houseName" extra replaces it when present.
		if (NewMainActivity.loginParams.size() > 0) {
			houseName = NewMainActivity.loginParams.get(Constants.whichVillage).getXqname() + NewMainActivity.loginParams.get(Constants.whichVillage).getHousename();
		}
		String passcardname = getIntent().getStringExtra("houseName");//楼栋单元房号
		if (passcardname != null) {//通行证名字没接收到就用默认的
			houseName = passcardname;
		}
		if (houseName != null) {
			tv_name.setText(houseName);
		}
		extendsTime = getIntent().getStringExtra("passcard_time");
		if (extendsTime != null) {
			tv_time.setText(extendsTime);
		} else {
			tv_time.setText("");
		}

	}

	/**
	 * 分享第三方  二维码分享
	 *
	 * @param activity
	 */
	public static void sharedPassCard(Activity activity, Bitmap bitmap) {
		// Only SMS is offered as a target. The image shared is whatever qrcodeBitmap holds at the
		// moment of the tap.
		new ShareAction(activity).setDisplayList(SHARE_MEDIA.SMS)
				.withMedia(new UMImage(activity, bitmap))
				.setCallback(new UMShareListener() {

					@Override
					public void onResult(SHARE_MEDIA platform) {
						Log.d("plat", "platform" + platform);
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						if (t != null) {
							Log.d("throw", "throw:" + t.getMessage());
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				}).open();
	}

	/**
	 * 友盟必要的
	 *
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	private void umViod(Bundle savedInstanceState) {
		// Hands a restored Bundle to the Umeng share API, working with onSaveInstanceState. All
		// three callbacks ignore the outcome.
		UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.head_back://返回按钮
				finish();
				break;
			case R.id.btn_shared://分享
				sharedPassCard(this, qrcodeBitmap);
				break;
			case R.id.btn_qrcode_reflesh://刷新
				// Static cards never set refleshTime, so for them nothing is regenerated, yet the
				// "done" toast still shows.
				if (!passcard.equals("") && refleshTime != 0) {
					createQRCode(passcard, refleshTime);
				}
				Tools.showToast(this, "刷新完成");
				break;
			default:
				break;
		}
	}

	/**
	 * 生成二维码
	 *
	 * @param passcard 通行证字符串
	 * @param time  刷新间隔（秒）
	 */
	private void createQRCode(String passcard, int time) {
		// A pass of exactly 66 characters goes to the 66-character builder. Any other length goes
		// to the 92-character builder, which reads up to index 66 and so needs at least that many
		// characters.
		if (passcard.length() == 66) {//66位
			create66QRCode(passcard, time);
		} else {
			create92QRCode(passcard, time);
		}
	}

	private void getIntentDtata() {
		passcard = getIntent().getStringExtra("passcard_data");//通行证
		int statu = getIntent().getIntExtra("passcard_statu", 0);

		// Status 2 or 3 encodes the raw pass string once, with no timestamp or encryption, hides
		// the share row and starts no thread.
		if (statu == 2 || statu == 3) {//不需要刷新的通行证
			qrcodeBitmap = BitmapUtil.createQRCode(passcard);
			iv_qrcode.setImageBitmap(qrcodeBitmap);
			findViewById(R.id.ll_shared).setVisibility(View.GONE);
		} else {

			String time = getIntent().getStringExtra("passcard_time");//时间
			if (time != null && !time.equals("")) {
				tv_time.setText("时间：" + time);
			}
			// Read once here, so later changes to the stored interval do not affect a loop already
			// running. The default is 10 seconds.
			refleshTime = (int) SharedPreferencesUtil.getObject(getApplicationContext(),
					"Login",
					"SP_LOGIN_QRCODETIME", 10);
			// The first code is built right away on the UI thread. After that, each pass sleeps
			// refleshTime*1000 ms before posting the next rebuild.
			refleshThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isContinue) {
						Log.i("=====================", isContinue + "");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								createQRCode(passcard, refleshTime);
							}
						});
						try {
							Thread.sleep(refleshTime * 1000);//普通刷新
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			refleshThread.start();
		}
		initShowOrHideView();
	}

	private void initShowOrHideView() {
		// "isHideView" also hides the name and time. "hidebuttom" hides only the hint and share
		// rows. Both show the refresh/brightness row and the second hint.
		if (getIntent().getBooleanExtra("isHideView", false)) {
			tv_name.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			findViewById(R.id.ll_hint).setVisibility(View.GONE);
			findViewById(R.id.ll_shared).setVisibility(View.GONE);
			findViewById(R.id.ll_refresh_light).setVisibility(View.VISIBLE);
			findViewById(R.id.hint2).setVisibility(View.VISIBLE);
		} else if (getIntent().getBooleanExtra("hidebuttom", false)) {
			findViewById(R.id.ll_hint).setVisibility(View.GONE);
			findViewById(R.id.ll_shared).setVisibility(View.GONE);
			findViewById(R.id.ll_refresh_light).setVisibility(View.VISIBLE);
			findViewById(R.id.hint2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建66位二维码
	 *
	 * @param passcard
	 * @param time 刷新间隔（秒）
	 */
	private void create66QRCode(String passcard, int time) {
		// The previous bitmap is recycled before it is replaced, so each rebuild frees the one it
		// discards.
		if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
		}
		if (passcard == null || passcard.equals("")) {
			qrcodeBitmap = BitmapUtil.createQRCode("00000000000000000000000000000000000000000000000000000000000000000000000000");
		} else {
			Log.i("==============", passcard);
			// Characters 16–24 of the pass are replaced by the hex timestamp from getMid. The
			// result stays 66 long only when that hex is 8 digits; for example, 0x30000000 gives
			// "30000000".
			String firstStr = passcard.substring(0, 16);
			String mid = getMid(time);
			String lastStr = passcard.substring(24);
			qrcodeBitmap = BitmapUtil.createQRCode(RC4EncUtils.getEncryptResult(firstStr + mid + lastStr, RC4EncUtils.key66));
		}
		iv_qrcode.setImageBitmap(qrcodeBitmap);
	}

	/**
	 * 创建92二维码
	 */
	private void create92QRCode(String passcard, int time) {
		if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
		}
		if (passcard == null || passcard.equals("")) {
			qrcodeBitmap = BitmapUtil.createQRCode("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		} else {
			Log.i("==============", passcard);
			// The first 66 characters are rebuilt as in the 66 case, and characters 6–8 of that
			// result are then overwritten with "02".
			String firstStr = passcard.substring(0, 16);
			String mid = getMid(time);
			String end = passcard.substring(24, 66);//第一个前固定字段24位+mid+第二个后剩下的
			String str66 = firstStr + mid + end;
			String data66 = str66.substring(0, 6) + "02" + str66.substring(8);
			Log.i("==============", data66);
			// The tail of the pass after the first data66.length() characters goes into the code
			// as it is, without encryption.
			String data66_92 = passcard.substring(data66.length());
			// This second timestamp counts seconds from the Unix epoch plus time, not from the
			// offset used in getMid. It follows characters 8–16 of data66 and is encrypted with
			// key92.
			String end92 = data66.substring(8, 16) + Long.toHexString(System.currentTimeMillis() / 1000 + time);
			qrcodeBitmap = BitmapUtil.createQRCode(RC4EncUtils.getEncryptResult(data66, RC4EncUtils.key66) + data66_92 + RC4EncUtils.getEncryptResult(end92, RC4EncUtils.key92));
		}
		iv_qrcode.setImageBitmap(qrcodeBitmap);
	}

	/**
	 * 从服务器获取刷新频率时间
	 */
	private void httpPost() {

		RequestParams params = new RequestParams();
		params.put("PV", 1);//版本
		params.put("SEQ", 1001);//序列号
		params.put("CMD", 210);//命令
		String url = "https://community.example:8443/service_interface.php";
		// The interval is stored only when result is 0 and resultNote is "Success". Failures and
		// parse errors leave the stored value, or the default 10, in place.
		HttpClientUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "utf-8");
					JSONObject code = new JSONObject(result);
					int resu = code.getInt("result");// 0 成功
					String resultNote = code.getString("resultNote");// Success
					//刷新频率
					if (resu == 0 && resultNote.equals("Success")) {
						int flush_time = code.getInt("flush_time");//刷新频率
						SharedPreferencesUtil.saveObject(getApplicationContext(),
								"Login",
								"SP_LOGIN_QRCODETIME", flush_time);//刷新频率
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 返回截止时间（无则为当前时间加刷新间隔）距2000年的秒数，十六进制
	 *
	 * @param time
	 * @return
	 */
	private String getMid(int time) {
		String mid = null;
		if (extendsTime != null) {
			// Expects text containing "至" and takes the part after it as the end date. In that
			// case the time argument is not used.
			String endTime = extendsTime.split("至")[1];
			Long lon = DateUtil.dateToStamp(endTime) / 1000 - 946656000;//2000/1/1 0:00（UTC+8）的时间戳
			mid = Long.toHexString(lon);
		} else {
			//从2000年开始的  当前时间
			mid = Long.toHexString(System.currentTimeMillis() / 1000 - 946656000 + time);
		}
		return mid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isContinue = false;
		UMShareAPI.get(this).release();
		if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
			qrcodeBitmap.recycle();
		}
	}

	private void setWindowBrightness(int brightness) {
		try {
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Brightness is passed as a 0–200 level here and scaled by 1/255 into the window's 0–1
			// brightness fraction.
			lp.screenBrightness = brightness * 1.0f / 255;
			window.setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
