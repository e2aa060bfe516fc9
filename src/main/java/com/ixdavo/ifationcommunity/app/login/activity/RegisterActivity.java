/*
 * A click passes a type to httpPost, which checks the form, posts it and handles the numeric
 * "result" in the reply. When a code request gets result 0, codeValid starts a countdown. A
 * background thread decrements the shared count under the activity's lock, then wakes a
 * main-thread Handler that redraws the code button and re-enables it at zero. A new code request
 * during a countdown resets the count to 60 and does not start a second thread.
 */
package com.ixdavo.ifationcommunity.app.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册: the phone number gets an SMS code, then the number, the code and the password are sent
 * together. Same form and requests as the password-recovery screen (AlterPhoneActivity type 2):
 * a type of "1" asks for the code and "2" submits. Success returns to the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PHP command of the registration requests: with "mobile" alone it sends the SMS code, with
     * "code" and "value" (the password) it creates the account.
     */
    private static final int CMD_REGISTER = 176;

    private EditText etPhone, etCode, etPassword, etConfirmPassword;
    private TextView getCode;
    private Button btnFinish;
    /**
     * Seconds left before another code can be requested.
     */
    private int countLenght = 60;
    /**
     * Whether a countdown thread is running. Guarded by the activity's lock together with the
     * count, so only one thread counts down at a time.
     */
    private boolean counting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initTitle looks up views, so it must run after setContentView has inflated the layout.
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.rl_headbar).setBackgroundColor(Color.WHITE);
        findViewById(R.id.head_backimg).setVisibility(View.GONE);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setTextColor(Color.parseColor("#333333"));
        headBacktext.setText(getString(R.string.app_cancel));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("注册");
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_newphone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.new_password);
        etConfirmPassword = (EditText) findViewById(R.id.confir_password);
        getCode = (TextView) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.get_code: // 获取验证码
                httpPost("1");
                break;
            case R.id.btn_finish: // 注册
                httpPost("2");
                break;
        }
    }

    private void httpPost(final String type) {
        final String mobile = etPhone.getText().toString(); // 手机号
        String code = etCode.getText().toString(); // 验证码
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // The phone checks apply to both types, so a code request with an empty or malformed
        // number never reaches the server.
        if (mobile.length() == 0) {
            Tools.showToast(RegisterActivity.this, "请输入手机号！");
            return;
        }
        if (!Tools.isMobileNO(mobile)) {
            Tools.showToast(RegisterActivity.this, "请输入正确的手机号！");
            return;
        }
        // Only a submit ("2") checks the code and the passwords. For example, a code request with
        // every field empty except a valid phone number passes.
        if (!type.equals("1")) {
            if (code.length() == 0) {
                Tools.showToast(RegisterActivity.this, "请输入验证码！");
                return;
            }
            if (password.length() == 0) {
                Tools.showToast(RegisterActivity.this, "请输入密码！");
                return;
            }
            if (confirmPassword.length() == 0) {
                Tools.showToast(RegisterActivity.this, "请输入确认码！");
                return;
            }
            if (!password.equals(confirmPassword)) {
                Tools.showToast(RegisterActivity.this, "两次输入不一致！");
                return;
            }
        }
        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", CMD_REGISTER);
        params.put("mobile", mobile);
        if (!type.equals("1")) {
            params.put("code", code);
            params.put("value", password);
        }
        // The loading dialog is hidden in both onSuccess and onFailure, so every request that is
        // sent ends with it closed.
        Tools.showLoadingDialog(this);
        String url = "https://api.example:8443/app_interface.php";
        HttpClientUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();
                try {
                    // The body is decoded as UTF-8. A reply that is not JSON, or that has no
                    // integer "result", throws into the catch below and shows 请求失败.
                    String json = new String(responseBody, "utf-8");
                    JSONObject jo = new JSONObject(json);
                    int result = jo.getInt("result");
                    if (result == 0) {
                        // The same result 0 means "code sent" for type "1", which starts the
                        // countdown, and "account created" for type "2", which closes the screen.
                        if (type.equals("1")) {
                            codeValid();
                        } else {
                            Tools.showToast(RegisterActivity.this, "注册成功！");
                            finish();
                        }
                    } else if (type.equals("1")) {
                        if (result == -2) {
                            Tools.showToast(RegisterActivity.this, "短信发送失败！");
                        } else if (result == -3) {
                            Tools.showToast(RegisterActivity.this, "手机号已注册！");
                        } else if (result == -4) {
                            Tools.showToast(RegisterActivity.this, "短信服务异常！");
                        } else {
                            Tools.showToast(RegisterActivity.this, "验证码发送失败！");
                        }
                    } else {
                        if (result == -1) {
                            Tools.showToast(RegisterActivity.this, "验证码错误！");
                        } else if (result == -3) {
                            Tools.showToast(RegisterActivity.this, "手机号已注册！");
                        } else {
                            Tools.showToast(RegisterActivity.this, "注册失败！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showToast(RegisterActivity.this, "请求失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tools.hideLoadingDialog();
                Tools.showToast(RegisterActivity.this, "请求失败！");
            }
        });
    }

    /**
     * 60s倒计时
     */
    private void codeValid() {
        Tools.showToast(RegisterActivity.this, "验证码发送成功！");
        // The button stays disabled until the Handler sees the count reach zero.
        getCode.setEnabled(false);
        synchronized (this) {
            // The count is reset even when a thread is already running, so a second success
            // restarts the full minute on that same thread.
            countLenght = 60;
            if (!counting) {
                counting = true;
                new Thread(runnable).start();
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The check and the decrement happen under the lock, but the sleep happens outside it,
            // so codeValid can reset the count without waiting a second. Trace: 60 becomes 59, one
            // second passes, then the Handler shows "59 s". When 1 becomes 0, the Handler restores
            // the button. On the next pass the thread sees 0, clears counting and ends.
            while (true) {
                synchronized (RegisterActivity.this) {
                    if (countLenght <= 0) {
                        counting = false;
                        return;
                    }
                    countLenght--;
                }
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.arg1 = countLenght;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The Handler binds to the looper of the thread that creates the activity, so handleMessage
     * runs on the main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field is read when the message is handled, not when it was sent, so after a
            // reset to 60 the button shows the current count.
            if (countLenght > 0) {
                getCode.setText(countLenght + " s");
                getCode.setTextColor(Color.RED);
            } else {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
                getCode.setTextColor(getResources().getColor(R.color.color_btns));
            }
        }
    };
}
