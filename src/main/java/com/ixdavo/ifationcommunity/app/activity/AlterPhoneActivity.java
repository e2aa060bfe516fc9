/*
 * Lets the user ask for an SMS verification code for a mobile number and then submit that code.
 * When launched with a "type" extra of 2 it is used for password recovery; with any other value it
 * changes the account's phone number. Both buttons go through httpPost, which checks the input and
 * posts a form request, and the response callback decides what to do next. After a code is sent,
 * codeValid starts a background thread that counts countLenght down once per second. That thread
 * posts messages to handler, which updates the code button on the main thread. countLenght and
 * counting are shared by the UI thread and the countdown thread under the activity's monitor.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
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
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlterPhoneActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText etNewphone, etCode;
    private Button btnFinish;
    /**
     * Seconds left before a new code can be requested. codeValid resets it to 60, the countdown
     * thread decrements it and handler reads it to draw the label.
     */
    private int countLenght = 60;
    /**
     * Whether a countdown thread is running. Guarded by the activity's lock together with the
     * count, so only one thread counts down at a time.
     */
    private boolean counting;
    private TextView getCode, tvOldphone;
    /**
     * Copy of the "type" intent extra, which defaults to 0. The value 2 selects password recovery;
     * every other value selects phone change. It picks the CMD sent and the screen that follows a
     * successful submit.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterphone);
        // Must run after setContentView, because every findViewById inside initTitle needs the
        // inflated layout.
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.rl_headbar).setBackgroundColor(
                Color.parseColor("#FFFFFF"));
        findViewById(R.id.head_backimg).setVisibility(View.GONE);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setTextColor(Color.parseColor("#333333"));
        headTitle = (TextView) findViewById(R.id.head_title);
        etNewphone = (EditText) findViewById(R.id.et_newphone);
        etCode = (EditText) findViewById(R.id.et_code);
        getCode = (TextView) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        tvOldphone = (TextView) findViewById(R.id.tv_oldphone);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_cancel));
        headBack.setOnClickListener(this);
        // Read here, before any listener can fire, so httpPost and its callbacks always see the
        // mode.
        state = getIntent().getIntExtra("type", 0);
        if (state == 2) { // 找回密码跳转
            findViewById(R.id.mine_property_service).setVisibility(View.GONE);
            headTitle.setText("找回密码");
        } else { // 更改手机号跳转
            // If the "phone" extra is absent, the concatenation shows the text "null" after the
            // label.
            tvOldphone.setText("当前手机号码：" + getIntent().getStringExtra("phone"));
            headTitle.setText("更换手机号");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back: // 返回键
                finish();
                break;
            case R.id.get_code: // 获取验证码按钮
                // "1" only asks the server to send a code; "2" submits the mobile number together
                // with the entered code.
                httpPost("1");
                break;
            case R.id.btn_finish: // 确定修改按钮
                httpPost("2");
                break;
        }
    }

    private void httpPost(final String type) {
        final String mobile = etNewphone.getText().toString(); // 手机号
        final String code = etCode.getText().toString(); // 验证码

        // Checks run in order: empty number, then format, then a missing code. The first failure
        // shows a toast and returns, so no request is sent.
        if (mobile.length() == 0) {
            Tools.showToast(AlterPhoneActivity.this, "请输入手机号！");
            return;
        }
        if (!Tools.isMobileNO(mobile)) {
            Tools.showToast(AlterPhoneActivity.this, "请输入正确的手机号！");
            return;
        }
        // Only a submit needs the code, so requesting a code works while the code field is still
        // empty.
        if (!type.equals("1") && code.length() == 0) {
            Tools.showToast(AlterPhoneActivity.this, "请输入验证码！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        // The same CMD is used for both steps of one mode: 178 when state is 2, otherwise 166.
        // Only the presence of the "code" parameter tells the two steps apart.
        if (state == 2) {
            params.put("CMD", 178);
        } else {
            params.put("CMD", 166);
            // Phone change also sends the logged-in user's name, so NewMainActivity.loginBean must
            // be set before this runs.
            params.put("jyhid",
                    NewMainActivity.loginBean.getUsername());
        }
        params.put("mobile", mobile);

        if (!type.equals("1")) {
            params.put("code", code);
        }
        // The loading dialog is hidden on every way back: at the start of onSuccess, again in its
        // catch, and in onFailure.
        Tools.showLoadingDialog(this);
        String url = "https://api.example:8443/app_interface.php";
        HttpClientUtil.post(url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Tools.hideLoadingDialog();
                        try {
                            // The body is decoded as UTF-8 JSON. A malformed body or a missing
                            // "result" key throws, and the catch below only logs it, so the user
                            // sees no message.
                            String json = new String(responseBody, "utf-8");
                            JSONObject jo = new JSONObject(json);
                            int result = jo.getInt("result");
                            // Result 0 means success. A code request then starts the countdown. A
                            // submit in recovery mode opens FindPasswordActivity with the mobile
                            // number and leaves this screen open; in phone-change mode it saves
                            // the number and finishes.
                            if (result == 0) {
                                if (type.equals("1")) {
                                    codeValid();
                                } else {
                                    if (state == 2) {
                                        Intent intent = new Intent(
                                                AlterPhoneActivity.this,
                                                FindPasswordActivity.class);
                                        intent.putExtra("mobile", mobile);
                                        startActivity(intent);
                                    } else {
                                        Tools.showToast(
                                                AlterPhoneActivity.this,
                                                "手机修改成功！");
                                        // The new mobile number is stored through savePwdName, and
                                        // then result code 1 is returned to the caller before
                                        // closing.
                                        SharedPreferencesUtil.savePwdName(
                                                AlterPhoneActivity.this, mobile,
                                                "name");
                                        setResult(1);
                                        finish();
                                    }
                                }
                            } else {
                                // For code requests, -2, -3 and -4 get their own toasts, and any
                                // other value gets a generic one. -3 is worded by mode: "not
                                // registered" for recovery, "already in use" for phone change.
                                if (type.equals("1")) {
                                    if (result == -2) {
                                        Tools.showToast(
                                                AlterPhoneActivity.this,
                                                "短信发送失败！");
                                    } else if (result == -3) {
                                        if (state == 2) {
                                            Tools.showToast(
                                                    AlterPhoneActivity.this,
                                                    "手机号未注册！");
                                        } else {
                                            Tools.showToast(
                                                    AlterPhoneActivity.this,
                                                    "手机号已被使用！");
                                        }
                                    } else if (result == -4) {
                                        Tools.showToast(
                                                AlterPhoneActivity.this,
                                                "短信服务异常！");
                                    } else {
                                        Tools.showToast(
                                                AlterPhoneActivity.this,
                                                "验证码发送失败！");
                                    }
                                } else {
                                    // For submits, -1 means the code was wrong, and every other
                                    // failure shows one generic message.
                                    if (result == -1) {
                                        Tools.showToast(AlterPhoneActivity.this,
                                                "验证码错误！");
                                    } else {
                                        Tools.showToast(AlterPhoneActivity.this,
                                                "手机更换失败！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Tools.hideLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Runs on an HTTP error status or a network failure, so the user gets one
                        // generic "request failed" toast.
                        Tools.hideLoadingDialog();
                        Tools.showToast(AlterPhoneActivity.this, "请求失败！");
                    }
                });

    }

    /**
     * 60s倒计时
     */
    private void codeValid() {
        Tools.showToast(AlterPhoneActivity.this, "验证码发送成功！");
        // The button stays disabled until handler sees the count reach zero, which blocks repeat
        // requests during the countdown.
        getCode.setEnabled(false);
        // The check and the reset happen under one lock. A second successful request during a
        // countdown therefore restarts the same thread's count at 60 instead of starting a second
        // thread that would also decrement it.
        synchronized (this) {
            countLenght = 60;
            if (!counting) {
                counting = true;
                new Thread(runnable).start();
            }
        }
    }

    /**
     * 线程倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each pass decrements under the lock, then sleeps one second and sends
            // a message. The pass that goes from 1 to 0 sends the final message, so handler
            // restores the button. The next pass sees 0 and exits, which gives 60 messages in all.
            while (true) {
                synchronized (AlterPhoneActivity.this) {
                    // counting is cleared under the same lock as the zero check. A concurrent
                    // codeValid therefore either sees the thread still running, and the thread
                    // picks up the reset count, or starts a fresh thread.
                    if (countLenght <= 0) {
                        counting = false;
                        return;
                    }
                    countLenght--;
                }
                try {
                    // The sleep happens outside the lock, so codeValid is never blocked for up to
                    // a second waiting on this thread.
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
     * 主线程 对变量操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While seconds remain, the label shows them in large red text. At zero it returns to
            // the prompt text, normal size and theme colour, and is enabled again.
            if (countLenght > 0) {
                getCode.setText(countLenght + " s");
                getCode.setTextSize(18);
                getCode.setTextColor(Color.RED);
            } else {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
                getCode.setTextSize(12);
                getCode.setTextColor(getResources().getColor(R.color.color_btns));
            }
        }
    };
}
