/*
 * Password change form. The old password is compared locally with the one saved under "pwd" in
 * shared preferences, once when its field loses focus and again before submitting. The focus check
 * enables the finish button. A text watcher on the new and confirm fields clears them while the
 * old field is empty. On submit, the new password is posted with the logged-in username, and a
 * result of 0 overwrites the saved local password.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText etOldpwd;
	private EditText etNewpwd;
	private EditText etConfripwd;
	private TextView tvErrorhint;
	private Button btn_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		initTitle();
	}

	private String getHistoryPwd() {
		return SharedPreferencesUtil.getPwdName(this, "pwd");
	}

	private void initTitle() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headRigh = (LinearLayout) findViewById(R.id.head_righ);
		headTitle = (TextView) findViewById(R.id.head_title);
		etNewpwd = (EditText) findViewById(R.id.et_newpwd);
		etOldpwd = (EditText) findViewById(R.id.et_oldpwd);
		etConfripwd = (EditText) findViewById(R.id.et_confripwd);
		tvErrorhint = (TextView) findViewById(R.id.tv_errorhint);
		tvErrorhint.setVisibility(View.GONE);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		// The button starts disabled. Only the old-password focus check can enable it.
		btn_finish.setEnabled(false);
		btn_finish.setOnClickListener(this);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText(getString(R.string.app_pwd_title));
		headBack.setOnClickListener(this);
		headRigh.setOnClickListener(this);
		etNewpwd.addTextChangedListener(listener);
		etConfripwd.addTextChangedListener(listener);
		/** 监听密码输入框的焦点变化 **/
		etOldpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				tvErrorhint.setVisibility(View.GONE);
				String oldpwd = etOldpwd.getText().toString();
				// The check runs only when focus leaves a non-empty old field. Gaining focus just
				// hides the error hint, and emptying the field later does not disable the button
				// again.
				if (!hasFocus && oldpwd.length() != 0) {
					if (!oldpwd.equals(getHistoryPwd())) {
						btn_finish.setBackgroundResource(R.color.c_777777);
						btn_finish.setEnabled(false);
						tvErrorhint.setVisibility(View.VISIBLE);
					} else {
						btn_finish.setBackgroundResource(R.color.color_btns);
						btn_finish.setEnabled(true);
						tvErrorhint.setVisibility(View.GONE);
					}
				}
				Log.d("AlterPasswordActivity", "setOnFocusChangeListener::" + hasFocus);
			}
		});
	}

	TextWatcher listener = new TextWatcher() {// 输入框监听
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// If typing starts in the new or confirm field before the old password is entered,
			// focus moves back and both fields are cleared. setText("") fires this watcher again,
			// but the length checks stop the second pass from clearing again, so it ends after one
			// more toast.
			String pwd = etOldpwd.getText().toString();
			if (pwd.length() == 0) {
				Tools.showToast(AlterPasswordActivity.this, "请先输入旧密码！");
				etOldpwd.requestFocus();
				String newpwd = etNewpwd.getText().toString();
				String confripwd = etConfripwd.getText().toString();
				if (newpwd.length() != 0) {
					etNewpwd.setText("");
				}
				if (confripwd.length() != 0) {
					etConfripwd.setText("");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.btn_finish:
			httpPost();
			break;
		}
	}

	private void httpPost() {
		final String pwd = etNewpwd.getText().toString();
		String confirmPwd = etConfripwd.getText().toString();
		// Repeats the local comparison at submit time, because the old field may have changed
		// since its last focus check.
		if (!etOldpwd.getText().toString().equals(getHistoryPwd())) {
			tvErrorhint.setVisibility(View.VISIBLE);
			return;
		}
		// Checks run in order: old password, empty new, empty confirm, mismatch. The first failure
		// shows its message and stops.
		if (pwd.length() == 0) {
			Tools.showToast(this, "新密码不能为空！");
			return;
		}
		if (confirmPwd.length() == 0) {
			Tools.showToast(this, "确认码不能为空！");
			return;
		}
		if (!confirmPwd.equals(pwd)) {
			Tools.showToast(this, "两次密码不一致！");
			return;
		}
		RequestParams param = new RequestParams();
		param.put("PV", 1);
		param.put("SEQ", 1001);
		param.put("CMD", 0xa4);
		param.put("jyhid", NewMainActivity.loginBean.getUsername());
		param.put("value", pwd);
		HttpClientUtil.post("https://api.vendor.example:8443/interface.php", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Starting at -1 makes any parse failure count as a failed change.
				int result = -1;
				try {
					String str = new String(responseBody, "utf-8");
					JSONObject obj = new JSONObject(str);
					result = obj.getInt("result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result == 0) {
					Tools.showToast(AlterPasswordActivity.this, "密码更改成功！");
					// finish() does not end this method, so the new password is still saved
					// locally after it. This keeps later old-password checks in step with the
					// server.
					finish();
					SharedPreferencesUtil.savePwdName(AlterPasswordActivity.this, pwd, "pwd");
				} else {
					Tools.showToast(AlterPasswordActivity.this, "密码更改失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network or HTTP errors get the same failure toast, and the saved password is
				// left unchanged.
				Tools.showToast(AlterPasswordActivity.this, "密码更改失败！");
			}
		});
	}
}
