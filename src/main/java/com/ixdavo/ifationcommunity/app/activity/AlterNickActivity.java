/*
 * Shows the current nickname from the "nickname" extra and sends the newly typed one through
 * http_150. When the server's JSON result is 0, the screen finishes with result code 1 so the
 * caller can refresh. Every other outcome shows a failure toast.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;

import org.json.JSONObject;

public class AlterNickActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_nickname;
	private Button btnFinish;
	private TextView tv_nickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alternickname);
		initTitle();
	}
	
	private void initTitle() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(this);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("修改昵称");
		headBack.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		String nickName = getIntent().getStringExtra("nickname");
		if(nickName != null) {
			tv_nickname.setText(nickName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			httpPost();
			break;
		case R.id.head_back:
			finish();
			break;
		}
	}
	private void httpPost() {
		String nickname = et_nickname.getText().toString();
		// Only an empty field is rejected here. Whitespace-only nicknames are still sent.
		if(nickname.length() == 0) {
			Tools.showToast(this, "请输入昵称！");
			return;
		}
		UbiHttpPosts.getInstance().http_150(nickname,1,new OnResultListener() {	
			@Override
			public void onCall(int code, Object obj) {
				if(code == 0) {
					try {
						// On code 0 the payload is the raw response bytes. Decoding errors, JSON
						// errors or a missing "result" all land in the catch and show the failure
						// toast.
						String str = new String((byte[]) obj,"utf-8");
						JSONObject jsonObject = new JSONObject(str);
						int result = jsonObject.getInt("result");
						if(result==0) {
							// Result code 1 is a custom value, not RESULT_OK, so the calling
							// screen must test for 1.
							setResult(1);
							finish();
						}else {
							Tools.showToast(AlterNickActivity.this, "修改失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Tools.showToast(AlterNickActivity.this, "修改失败！");
					}
				} else {
					Tools.showToast(AlterNickActivity.this, "修改失败！");
				}
			}
		});
	}
}
