/*
 * Lets the user invite someone into the house described by the "data" extra. There are three ways
 * to do it. The user can type an account and tap the header's right button, pick one in
 * AddChooseFolkActivity, or pick one in AddFolkContactActivity. A QR scan only fills the text
 * field. Every add goes through addFolk, which sends http_224 with the house ids from folkParams
 * and the logged-in username. On success it saves folkParams, with the invited username, under
 * "add_folk". folkParams must be supplied by the launching Intent before any add runs.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllFolkResponseBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.QRCodeBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.RequestPassBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.linphone.UbiLinphoneManager;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

public class AddFolkActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "ActivityAddFolk";
	/**
	 * Request codes must stay distinct, because onActivityResult tells the three launched screens
	 * apart only by these values.
	 */
	private static final int REQUEST = 1;
	private static final int SCAN_REQUESTCODE = 2;
	private static final int CONTACT_REQUEST = 3;
	public List<LoginBean.ParamsBean> loginParams = null;
	private EditText etClient;
	private String sipAccount = null;
	private CoreListenerStub mListener;
	private RequestPassBean.ParamsBean.DetailBean detailBean = null;
	private RequestPassBean.ParamsBean paramsBean = null;
	private RequestPassBean sendPassBean = null;
	private List<RequestPassBean.ParamsBean.DetailBean> list = null;
	/**
	 * House record taken from the "data" extra. addFolk reads its community id, house id and
	 * names, and its username is overwritten before it is persisted.
	 */
	private AllFolkResponseBean.AllFolkParams folkParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sipAccount = UbiApplication.getInstance().getMySipAccount();
		loginParams = NewMainActivity.loginParams;
		setContentView(R.layout.activity_add_folk);
		initTitle();
	}

	private void initTitle() {
		findViewById(R.id.ll_scan).setOnClickListener(this);
		findViewById(R.id.ll_lately).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		findViewById(R.id.head_righ).setOnClickListener(this);
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		etClient = (EditText) findViewById(R.id.et_client);
		findViewById(R.id.head_righimg).setVisibility(View.GONE);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText(getString(R.string.app_folk_title));
		headRightext.setText("完成");
		headBack.setOnClickListener(this);
		// Both addFolk and the contact-picker result dereference folkParams, so callers must put a
		// serializable AllFolkParams under "data".
		folkParams = (AllFolkResponseBean.AllFolkParams) getIntent().getSerializableExtra("data");
		System.out.println("folkParams:::::" + folkParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 扫码添加
		case R.id.ll_scan:
			// The scanner starts only when the helper reports camera permission. Otherwise this
			// click does nothing more here.
			if (PermissionHelper.getInstance().getCameraPermission(this)) {
				Intent intent = new Intent(this, CaptureActivity.class);
				// 扫码完成返回数据
				startActivityForResult(intent, SCAN_REQUESTCODE);
			}
			break;
		// 添加亲友
		case R.id.ll_lately:
			Intent choose = new Intent(AddFolkActivity.this, AddChooseFolkActivity.class);
			choose.putExtra("type", 1);
			startActivityForResult(choose, REQUEST);
			break;
		// 从通讯录添加
		case R.id.ll_address:
			Intent contact = new Intent(AddFolkActivity.this, AddFolkContactActivity.class);
			contact.putExtra("type", 1);
			startActivityForResult(contact, CONTACT_REQUEST);
			break;
		case R.id.head_righ:
			// Locale.US keeps the uppercasing independent of the device language, and trim drops
			// surrounding spaces, so " ab12 " becomes "AB12". Empty input is still sent.
			String sip = etClient.getText().toString().toUpperCase(Locale.US).trim();
			addFolk(sip);
			break;
		case R.id.head_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch ignores resultCode. It adds only when a result Intent came back with a
		// non-empty "sip".
		if (requestCode == REQUEST) {
			// 如果点击返回键
			if (data == null) {
				return;
			}
			String sip = data.getStringExtra("sip");
			if (!TextUtils.isEmpty(sip)) {
				addFolk(sip);
			}
		} else if (requestCode == SCAN_REQUESTCODE) { // 扫码完成后返回
			if (data == null) {
				return;
			}
			// The scanned text is expected to be JSON for QRCodeBean. Malformed JSON throws and is
			// caught, while a null payload makes Gson return null and falls to the else toast.
			String codedContent = data.getStringExtra("codedContent");
			Gson gson = new Gson();
			Type type = new TypeToken<QRCodeBean>() {
			}.getType();
			QRCodeBean qrCodeBean = null;
			try {
				qrCodeBean = gson.fromJson(codedContent, type);
			} catch (Exception e) {
				Tools.showToast(this, "数据有误");
				return;
			}
			// Only the phone is used. It is put into the field with the cursor at its end, and the
			// user must still tap the header button to send.
			if (qrCodeBean != null && qrCodeBean.getPhone() != null) {
				etClient.setText(qrCodeBean.getPhone());
				etClient.setSelection(qrCodeBean.getPhone().length());
			} else {
				Tools.showToast(this, "数据有误");
			}
		} else if (requestCode == CONTACT_REQUEST) {
			// With RESULT_OK, AddFolkContactActivity always attaches "sip". The username is saved
			// here before the request and saved again by addFolk on success.
			if (resultCode == Activity.RESULT_OK) {
				String sip = data.getStringExtra("sip");
				folkParams.setUsername(sip);
				SharedPreferencesUtil.saveBinary(this, "add_folk",folkParams);
				addFolk(sip);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The core may already be gone when the activity stops, so the listener is detached only
		// if a core is returned.
		Core mCore = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (mCore != null) {
			mCore.removeListener(mListener);
		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException if the community id is not numeric. The
	 * callback shows a toast for each of 0, -1, -2 and -3, and any other code gives no feedback.
	 * Only code 0 persists the record.
	 */
	private void addFolk(final String username) {
		UbiHttpPosts.getInstance().http_224(Integer.valueOf(folkParams.getXqid()), folkParams.getHouseid(),
				NewMainActivity.loginBean.getUsername(), username, new OnResultListener() {
					@Override
					public void onCall(int code, Object obj) {
						if (code == 0) {
							folkParams.setUsername(username);
							SharedPreferencesUtil.saveBinary(AddFolkActivity.this, "add_folk",folkParams);
							Tools.showToast(context, "发送成功");
						} else if (code == -1) {
							Tools.showToast(context, "对方已是“" + folkParams.getXqname() + folkParams.getHousename() + "”的成员");
						} else if (code == -2) {
							Tools.showToast(context, "输入的号码不存在，请重新输入");
						} else if (code == -3) {
							Tools.showToast(context, "通行证过期,无法添加");
						}
					}
				});
	}
}
