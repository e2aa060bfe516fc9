/*
 * Shows a car pass as a QR code that can be shared by SMS. onCreate raises the screen brightness,
 * binds the views, fills the name and time from the serialized bean in the intent, and restores
 * share-auth state. It then picks a mode from the bean's status. For statuses other than 2 and 3,
 * a background thread rebuilds the code on the UI thread every refleshTime seconds; otherwise one
 * fixed code is drawn and sharing is hidden. Each rebuild splices a hex time field into the pass
 * string, encrypts parts of it and replaces qrcodeBitmap, which the image view, the share button
 * and onDestroy all use.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.entity.PropertyPassCarBean;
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
 * 分享二维码通行证。
 * 
 * 状态不为 2 或 3 时，二维码会定时刷新；否则二维码不再改变。
 * 
 * @see PropertyPassCarBean 通行证bean
 */
public class SharedCarPassCardQRCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_shared,btn_qrcode_reflseh;
	private Thread refleshThread;
	/**
	 * Keeps the refresh loop running; only onDestroy sets it false, and the loop sees that after
	 * its current sleep.
	 */
	private boolean isContinue = true;
	/**
	 * The most recent QR image; it is recycled before each rebuild and on destroy, and the share
	 * button sends whatever it holds at click time.
	 */
	private Bitmap qrcodeBitmap;
	private TextView tv_name, tv_time;
	private ImageView iv_qrcode;
	// 通行证对象
	private PropertyPassCarBean extendsBean;
	private String passcard = "";
	/**
	 * Refresh period in seconds, also passed to getMid as an offset; it stays 0 in the fixed-code
	 * mode, so manual refresh does nothing there.
	 */
	private int refleshTime = 0;
	/**
	 * Selects the end-time branch in getMid when non-null; no shown code assigns it.
	 */
	private String extendsTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharedpasscard_qrcode);

		// 200 / 255.0f gives about 0.78 of full brightness for this window only.
		setWindowBrightness(200);

		initView();
		initData();
		umViod(savedInstanceState);
		getIntentDtata();
		// Runs after getIntentDtata has already read the stored interval, so a value saved by this
		// request only takes effect on a later read.
		httpPost();
	}

	/** 初始化view */
	private void initView() {
		initHead();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		btn_shared = (Button) findViewById(R.id.btn_shared);
		btn_shared.setOnClickListener(this);
		btn_qrcode_reflseh = (Button) findViewById(R.id.btn_qrcode_reflesh);
		btn_qrcode_reflseh.setOnClickListener(this);
	}

	/** 初始化头标题 **/
	private void initHead() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView) findViewById(R.id.head_title);

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			headTitle.setText(title);
		} else {
			headTitle.setText("二维码通行证");
		}
	}

	/** 初始化数据 **/
	private void initData() {

		if (NewMainActivity.loginParams.size() > 0) {
			String name = NewMainActivity.loginParams.get(Constants.whichVillage)
					.getXqname()
					+ NewMainActivity.loginParams.get(Constants.whichVillage)
							.getHousename();
		}

		// Any exception here, such as a missing bean, is swallowed and leaves both texts at their
		// layout defaults.
		try {
			extendsBean = (PropertyPassCarBean) getIntent().getSerializableExtra(
					"bean");
			if (extendsBean.getPropertyName() != null) {
				tv_name.setText(extendsBean.getPropertyName());
			}
			if (extendsBean.getStartTime() != null&&extendsBean.getEndTime()!= null) {
				tv_time.setText(extendsBean.getStartTime()+" 至 "+extendsBean.getEndTime());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 分享通行证到其他平台
	 * 
	 * @param activity
	 * @param bitmap
	 */
	public static void sharedPassCard(Activity activity, Bitmap bitmap) {
		// Opens a share panel that lists only SMS and sends the bitmap as an image; the callbacks
		// only log the result or error.
		new ShareAction(activity).setDisplayList(SHARE_MEDIA.SMS).withMedia(new UMImage(activity, bitmap))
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	private void umViod(Bundle savedInstanceState) {
		// Hands the saved Bundle to the share SDK so a pending auth result can be recovered after
		// recreation; all three callbacks are empty.
		UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.btn_shared:
			sharedPassCard(SharedCarPassCardQRCodeActivity.this, qrcodeBitmap);
			break;
		case R.id.btn_qrcode_reflesh:
			// Regeneration needs a pass and a non-zero period, but the toast is shown either way.
			if (!passcard.equals("")&&refleshTime != 0) {
				createQRCode(passcard, refleshTime);
			}
			Tools.showToast(SharedCarPassCardQRCodeActivity.this,"刷新完成");			
			break;
		}
	}

	/**
	* 按通行证长度（66 位或其他）生成二维码.
	*/
	private void createQRCode(String passcardd, int secInDefault) {
		// Exactly 66 characters takes the 66 path; any other length, including longer passes, goes
		// to the 92 builder.
		if (passcardd.length() == 66) {
			create66QRCode(passcardd, secInDefault);
		} else {
			create92QRCode(passcardd, secInDefault);
		}
	}

	private void getIntentDtata() {

		passcard = "123413413AAAAA00001234132";
		// Statuses 2 and 3 get one fixed, unencrypted code built from the raw pass; every other
		// status gets the timed refresh loop.
		int status = extendsBean.getStatus();
		if (status != 2 && status != 3) {
			// Overwrites the text set in initData with a prefixed version.
			String time = extendsBean.getStartTime()+" 至 "+extendsBean.getEndTime();
			if (time != null && !time.equals("")) {
				tv_time.setText("时间：" + time);
			}
			
			
			// Falls back to 10 seconds when the server interval has not been stored yet.
			refleshTime = (Integer) SharedPreferencesUtil.getObject(
					getApplicationContext(), "Login",
					"SP_LOGIN_QRCODETIME", 10);
			
			refleshThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (isContinue) {
						Log.i("=====================",isContinue + "");
						// Bitmap and ImageView work is posted to the UI thread; the worker thread
						// only paces it.
						runOnUiThread(new Runnable() {
							public void run() {
								createQRCode(passcard, refleshTime);
							}
						});
						try {
							// 睡眠 默认10秒
							Thread.sleep(refleshTime * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			});
			refleshThread.start();
		} else {
			qrcodeBitmap = BitmapUtil.createQRCode(passcard);
			iv_qrcode.setImageBitmap(qrcodeBitmap);
			btn_shared.setVisibility(View.GONE);
		}
		
		// Runs after both branches, so the intent flags can still hide the share button in refresh
		// mode.
		initShowOrHideView();
	}

	/** 是否隐藏view */
	private void initShowOrHideView() {
		// 隐藏信息与分享按钮，显示刷新按钮
		if (getIntent().getBooleanExtra("isHideView", false)) {
			tv_name.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			findViewById(R.id.ll_hint).setVisibility(View.GONE);
			btn_shared.setVisibility(View.GONE);
			btn_qrcode_reflseh.setVisibility(View.VISIBLE);
			findViewById(R.id.hint2).setVisibility(View.VISIBLE);
		} else if (getIntent().getBooleanExtra("hidebuttom", false)) {// 不显示提示和分享按钮
			findViewById(R.id.ll_hint).setVisibility(View.GONE);
			btn_shared.setVisibility(View.GONE);
			btn_qrcode_reflseh.setVisibility(View.VISIBLE);
			findViewById(R.id.hint2).setVisibility(View.VISIBLE);
		}
	}

	private void create66QRCode(String passcardd, int secInDefault) {

		// Frees the previous image before it is replaced, so repeated refreshes do not pile up
		// bitmaps.
		if (qrcodeBitmap != null && (!qrcodeBitmap.isRecycled())) {
			qrcodeBitmap.recycle();
		}

		if (passcardd != null && !passcardd.equals("")) {
			Log.i("==============", passcardd);
			StringBuilder builder = new StringBuilder();
			// Keeps chars 0–15, swaps chars 16–23 for the hex time field and keeps the rest; with
			// an 8-digit hex field the result is 66 characters again.
			builder.append(passcardd.substring(0, 16));

			builder.append(getMid(secInDefault));

			builder.append(passcardd.substring(24));

			// Only the spliced 66-style string is encrypted, with key66, before encoding.
			qrcodeBitmap = BitmapUtil.createQRCode(RC4EncUtils
					.getEncryptResult(builder.toString(), RC4EncUtils.key66));
		} else {
			qrcodeBitmap = BitmapUtil
					.createQRCode("00000000000000000000000000000000000000000000000000000000000000000000000000");
		}
		iv_qrcode.setImageBitmap(qrcodeBitmap);
	}

	private void create92QRCode(String passcardd, int secInDefault) {
		if (qrcodeBitmap != null && (!qrcodeBitmap.isRecycled())) {
			qrcodeBitmap.recycle();
		}
		if (passcardd != null && !passcardd.equals("")) {
			Log.i("==============", passcardd);
			StringBuilder builder = new StringBuilder();
			// Builds the same 66-char body as create66QRCode, from chars 0–65 of the longer pass.
			String StrPr66 = passcardd.substring(0, 16);
			builder.append(StrPr66);

			builder.append(getMid(secInDefault));

			String StrSc66 = passcardd.substring(24, 66);
			builder.append(StrSc66);

			StringBuilder builder2 = new StringBuilder();
			// Overwrites chars 6 and 7 of that body with "02".
			builder2.append(builder.substring(0, 6));
			builder2.append("02");
			builder2.append(builder.substring(8));

			Log.i("==============", builder2.toString());

			StringBuilder builder3 = new StringBuilder();
			// Second block: chars 8–15 of the patched body plus the current epoch seconds plus the
			// offset, in hex.
			builder3.append(builder2.substring(8, 16));
			builder3.append(Long.toHexString(System.currentTimeMillis() / 1000
					+ secInDefault));

			// Final text is the encrypted body, then the pass characters past the body's length,
			// then the second block encrypted with key92.
			qrcodeBitmap = BitmapUtil
					.createQRCode(RC4EncUtils.getEncryptResult(
							builder2.toString(), RC4EncUtils.key66)
							+ passcardd.substring(builder2.length())
							+ RC4EncUtils.getEncryptResult(
									builder3.toString(), RC4EncUtils.key92));
		} else {
			qrcodeBitmap = BitmapUtil
					.createQRCode("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		}
		iv_qrcode.setImageBitmap(qrcodeBitmap);
	}

	private void httpPost() {
		RequestParams params = new RequestParams();
		// The request carries only these three fixed fields.
		params.put("PV", 1);
		params.put("SEQ", 1001);
		params.put("CMD", 210);
		HttpClientUtil.post("https://www.service.example:8443/service_interface.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] byte1) {
						try {
							String str = new String(byte1, "utf-8");
							JSONObject data = new JSONObject(str);
							// The interval is saved only when result is 0 and resultNote is
							// exactly "Success"; parse errors are printed and network failures are
							// ignored.
							if (data.getInt("result") == 0)
								if (data.getString("resultNote").equals(
										"Success")) {
									SharedPreferencesUtil.saveObject(
											getApplicationContext(),
											"Login",
											"SP_LOGIN_QRCODETIME", data
													.getInt("flush_time"));
								}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * 取一个时间差的十六进制字符串
	 */
	private String getMid(int secInDefault) {
		// Returns the hex form of a seconds count taken either from the text after "至" in
		// extendsTime or from the current time plus secInDefault.
		String mid = "";
		if (extendsTime != null) {
			// 通行证结束时间的秒数减去 946656000
			mid = Long.toHexString(DateUtil.dateToStamp(
					extendsTime.split("至")[1]).longValue() / 1000
					- 946656000);
		} else {

			// 当前时间的秒数减去 946656000，再加上偏移秒数
			mid = Long.toHexString(System.currentTimeMillis() / 1000 - 946656000
					+ secInDefault);
		}

		return mid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loop without interrupting it, so the thread may still post one more rebuild
		// after destroy.
		isContinue = false;
		UMShareAPI.get(this).release();
		if (qrcodeBitmap != null && (!qrcodeBitmap.isRecycled())) {
			qrcodeBitmap.recycle();
		}

	}

	/**
	 * 设置窗口亮度
	 * 
	 * @param brightness
	 *            亮度值，范围 0~255
	 */
	private void setWindowBrightness(int brightness) {
		try {
			Window window = getWindow();

			WindowManager.LayoutParams lp = window.getAttributes();
			// Converts the 0–255 input to the 0.0–1.0 fraction screenBrightness expects; any
			// failure is only printed.
			lp.screenBrightness = brightness / 255.0f;
			window.setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
