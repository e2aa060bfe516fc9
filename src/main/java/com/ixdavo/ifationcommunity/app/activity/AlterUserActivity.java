/*
 * A single-field screen where the user enters a new name. On confirm the name is sent through
 * UbiHttpPosts.http_150, and the screen closes with result code 1 when the server accepts it;
 * otherwise a toast explains the failure.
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

public class AlterUserActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText et_userName;
    private Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alteruser);
        initTitle();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        et_userName = (EditText) findViewById(R.id.et_username);
        // The hint is set in code, so it replaces whatever the layout declares.
        et_userName.setHint("请输入家园号");
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("修改家园号");
        headBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back: // 返回键
                finish();
                break;
            case R.id.btn_finish: // 确定修改按钮
                httpPost();
                break;
        }
    }

    /**
     * 修改家园号
     */
    private void httpPost() {
        final String userName = et_userName.getText().toString();
        // Only the length is checked here: empty input and input of fewer than 3 characters are
        // refused locally. The character set mentioned in the hint is left to the server.
        if (userName.length() == 0) {
            Tools.showToast(this, "请输入家园号！");
            return;
        }
        if (userName.length() < 3) {
            Tools.showToast(this, "请输入3位以上的英文数字");
            return;
        }
        UbiHttpPosts.getInstance().http_150(userName, 2,
                new OnResultListener() {

                    @Override
                    public void onCall(int resultCode, Object obj) {
                        // resultCode 0 means the request itself completed and obj holds the raw
                        // response bytes. The server's own "result" field then decides the
                        // outcome.
                        if (resultCode == 0) {
                            try {
                                String json = new String((byte[]) obj, "utf-8");
                                JSONObject jo = new JSONObject(json);
                                int result = jo.getInt("result");
                                if (result == 0) {
                                    // Returns result code 1 to the caller, the same success code
                                    // AlterPhoneActivity uses.
                                    setResult(1);
                                    finish();
                                } else {
                                    // Every non-zero server result is reported as the name already
                                    // existing.
                                    Tools.showToast(AlterUserActivity.this, "家园号已存在，修改失败！");
                                }
                            } catch (Exception e) {
                                // Decoding or JSON errors are only logged; the screen stays open
                                // without a message.
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zero resultCode means the request failed before any server
                            // result could be read.
                            Tools.showToast(AlterUserActivity.this, "修改失败！");
                        }
                    }
                });
    }
}
