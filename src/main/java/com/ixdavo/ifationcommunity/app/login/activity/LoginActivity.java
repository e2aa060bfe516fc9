/*
 * Drives the login screen: it collects an account and password, logs in through a bound IM
 * service, then fetches user data over HTTP before opening the main screen. Pressing the login
 * button shows a loading dialog and calls login(). If the service is not bound yet, it is
 * connected first and the login is sent from onIMServiceConnected. The result comes back as
 * EventBus events, which reach this activity only between onStart and onStop. On success the
 * credentials are stored in the "Login" preferences and getUserInfo() closes the login manager and
 * calls http_128. The screen also shows a saved returning account, a popup with two actions and a
 * first-run guide pager.
 */
package com.ixdavo.ifationcommunity.app.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AlterPhoneActivity;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.HelpActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.fragment.GuideFragment;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.pack.message.LoginResponse;
import com.ixdavo.ifationcommunity.socket.Account;
import com.ixdavo.ifationcommunity.socket.OnStatusChanged;
import com.ixdavo.ifationcommunity.util.NativeImage;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.ixdavo.ifationcommunity.widget.CyclePonits;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.utils.MsgServerAddrsEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;

public class LoginActivity extends BaseActivity implements OnStatusChanged, View.OnClickListener {
    private CircleImageView iv_head;
    /**
     * Applied to LinphonePreferences in every onCreate, so setting it before the activity is
     * created decides whether SIP uses a random port.
     */
    public static boolean isUseRandomPort = true;
    private EditText et_usertel, et_password;
    /**
     * Tracks whether the password is shown as plain text; pwdVisible() flips it on every tap of
     * iv_hide.
     */
    private boolean isVisible;
    private Button btn_login;
    ProgressDialog dialog;
    private TextView tv_account, tv_accounthint, tv_pwdhint;
    private LinearLayout ll_username;
    private View user_line;
    private ChooseVillagePopupWindow popupWindow;
    /**
     * Rows for the popup, one map per entry of more with the single key "name", built in
     * initPopup().
     */
    private List<Map<String, String>> list = null;
    private String[] more = {"切换账号", "帮助"};
    private ImageView iv_hide;
    private ViewPager cycleViewPager;
    private ImageView iv_skipGuide;
    private ArrayList<Fragment> fragments;
    private CyclePonits cyclePonits;
    private LinearLayout cyclePointsLayout;
    private UbiLinphoneService imService;
    /**
     * Set true as soon as login() asks the connector to connect, before any callback arrives, so
     * onDestroy still disconnects even when imService is null.
     */
    private boolean imServiceBound;
    /**
     * Sends the login once the service is bound; this is the path taken on the first tap of the
     * login button.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            logger.d("login#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            try {
                if (null != imService) {
                    imService.getLoginManager();
                    MsgServerAddrsEntity msgServerAddrsEntity = new MsgServerAddrsEntity();
                    msgServerAddrsEntity.priorIP = "msg-server.example";
                    msgServerAddrsEntity.port = 5121;
                    // Reads the credentials from the fields at connection time, not at tap time.
                    // Upper-casing with Locale.US gives the same result on every device locale,
                    // e.g. "ab12" becomes "AB12".
                    imService.getLoginManager().login(et_usertel.getText().toString().toUpperCase(Locale.US).trim(), et_password.getText().toString().trim(), UbiApplication.getDeviceId_2(), msgServerAddrsEntity);
                }
            } catch (Exception e) {
                // Any failure here is only logged, so the loading dialog shown by onClick stays up
                // until a SocketEvent or LoginResponse hides it.
                logger.w("loadIdentity failed");
            }
        }

        @Override
        public void onServiceDisconnected() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is inherited from BaseActivity and is set before any helper that may use it.
        context = this;
        setContentView(R.layout.activity_custom_login);
        initJPush();
        // LinphonePreferences.instance() can be null here, so the port setting is skipped in that
        // case.
        if (LinphonePreferences.instance() != null) {
            LinphonePreferences.instance().useRandomPort(isUseRandomPort);
        }
        initPopup();
        dialog = new ProgressDialog(this);
        et_usertel = (EditText) findViewById(R.id.edt_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_password = (EditText) findViewById(R.id.edt_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        ll_username = (LinearLayout) findViewById(R.id.ll_username);
        tv_accounthint = (TextView) findViewById(R.id.tv_accounthint);
        user_line = findViewById(R.id.user_line);
        tv_pwdhint = (TextView) findViewById(R.id.tv_pwdhint);
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        iv_skipGuide = (ImageView) findViewById(R.id.iv_skip);
        iv_skipGuide.setOnClickListener(this);
        iv_head = (CircleImageView) findViewById(R.id.iv_profile);
        et_usertel.addTextChangedListener(new TextChange());
        et_password.addTextChangedListener(new TextChange());
        btn_login.setOnClickListener(LoginActivity.this);
        iv_hide.setOnClickListener(this);
        findViewById(R.id.rl_more_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.showAtLocation(findViewById(R.id.layout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_resetpw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AlterPhoneActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // A non-empty history name switches the screen to returning-account mode. The name is
        // shown in tv_account and also copied into the hidden et_usertel, so later reads of either
        // field get the same account.
        String historyName = UbiApplication.getInstance().getHistoryName();
        if (historyName != null && !"".equals(historyName)) {
            tv_account.setText(historyName);
            et_usertel.setText(historyName);
            et_usertel.setVisibility(View.GONE);
            ll_username.setVisibility(View.GONE);
            tv_accounthint.setVisibility(View.GONE);
            user_line.setVisibility(View.GONE);
            tv_pwdhint.setVisibility(View.GONE);
            // Looks up the avatar path stored under the account name in "SP_UnClean"; when there
            // is no entry the name itself is used as the default.
            String path = (String) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(),
                    "SP_UnClean", historyName, historyName);
            NativeImage.getInstance().showPhoto(path, iv_head);
        } else {
            // With no history name, the avatar and welcome views are hidden and the manual entry
            // views are shown.
            viewsGone();
            et_usertel.setVisibility(View.VISIBLE);
            ll_username.setVisibility(View.VISIBLE);
            tv_accounthint.setVisibility(View.VISIBLE);
            user_line.setVisibility(View.VISIBLE);
            tv_pwdhint.setVisibility(View.VISIBLE);
        }
        // A saved history password takes priority; otherwise the "temppwd" value from the "Login"
        // preferences is used, which is "" if none is stored.
        if (UbiApplication.getInstance().getHistoryPwd() != null && !UbiApplication.getInstance().getHistoryPwd().equals("")) {
            et_password.setText(UbiApplication.getInstance().getHistoryPwd());
        } else {
            et_password.setText((CharSequence) SharedPreferencesUtil.getObject(getApplicationContext(), "Login", "temppwd", ""));
        }
        // Defaults to true, so the guide shows until the skip button stores false under the same
        // key.
        boolean isFirstLogin = (Boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(), "SP_UnClean", "SP_LOGIN_First", true);
        if (isFirstLogin) {
            findViewById(R.id.rl_guide).setVisibility(View.VISIBLE);
            initCycleViewPager();
            initCyclePoints();
        }
    }

    private void viewsGone() {
        iv_head.setVisibility(View.GONE);
        tv_account.setVisibility(View.GONE);
        findViewById(R.id.tv_account_welcome).setVisibility(View.GONE);
    }

    private void initJPush() {
        InitJPush.getInstance().initJpush();
        Log.i("====== JPushID ======", JPushInterface.getRegistrationID(UbiApplication.getInstance().getApplicationContext()));
    }

    /**
     * Called only after a successful LoginResponse. It closes the IM login manager, then sends the
     * account to http_128. A tag of 0 opens NewMainActivity and finishes this one; any other tag
     * keeps this screen and shows a failure toast. Both branches hide the loading dialog.
     */
    private void getUserInfo() {
        imService.getLoginManager().close();
        String userId;
        // A GONE account field means returning-account mode, so the id comes from tv_account. The
        // value is upper-cased and trimmed the same way as in login, e.g. " ab12 " becomes "AB12".
        if (et_usertel.getVisibility() == View.GONE) {
            userId = tv_account.getText().toString().toUpperCase(Locale.US).trim();
        } else {
            userId = et_usertel.getText().toString().toUpperCase(Locale.US).trim();
        }
        UbiHttpPosts.getInstance().http_128(userId, new OnResultListener() {
            @Override
            public void onCall(int tag, Object obj) {
                if (tag == 0) {
                    Tools.hideLoadingDialog();
                    startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                    finish();
                } else {
                    Tools.hideLoadingDialog();
                    Tools.showToast(LoginActivity.this, "登录失败!");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means login events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the status and register callbacks on the shared service instance so it no longer
        // calls into this destroyed activity.
        UbiLinphoneService.instance().setStatusChangedCallback(null);
        UbiLinphoneService.instance().setRegisterListener(null);
        // Disconnects when either the service reference or the bound flag is set. The connector is
        // then nulled, so this activity cannot start another login afterwards.
        if (imService != null || imServiceBound) {
            imServiceConnector.disconnect(LoginActivity.this);
            imServiceConnector = null;
            imService = null;
        }
        Log.d("LoginActivity", "onDestroy()!");
    }

    /**
     * Builds the popup rows from more and wires the two actions. Position 0 returns to manual
     * entry: it clears both fields, resets the avatar and wipes the "Login" preferences. Position
     * 1 opens HelpActivity.
     */
    private void initPopup() {
        list = new ArrayList<>();
        for (int i = 0; i < more.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", more[i]);
            list.add(map);
        }
        popupWindow = new ChooseVillagePopupWindow(LoginActivity.this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (position) {
                    case 0:
                        viewsGone();
                        et_usertel.setVisibility(View.VISIBLE);
                        ll_username.setVisibility(View.VISIBLE);
                        tv_accounthint.setVisibility(View.VISIBLE);
                        user_line.setVisibility(View.VISIBLE);
                        tv_pwdhint.setVisibility(View.VISIBLE);
                        et_usertel.setText("");
                        et_password.setText("");
                        iv_head.setImageResource(R.mipmap.ic_launcher);
                        clearHistoryPwd();
                        break;
                    case 1:
                        Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }, list, false);
    }

    private void clearHistoryPwd() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() removes every key in the "Login" file, not just the password: name, pwd, temppwd
        // and isowner all go.
        editor.clear();
        editor.commit();
    }

    /**
     * Only hides the soft keyboard for the focused view; nothing happens when no view has focus.
     */
    private void logIn() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Ignores both arguments and only hides the keyboard.
     */
    public void UbiLogIn(String errMsg, int code) {
        logIn();
    }

    @Override
    public void onStatusChanged(Account account) {
        // Only the OFFLINE state produces feedback. The toast is posted to the UI thread because
        // this callback may arrive on another thread.
        if (account != null && account.getStatus() == Account.State.OFFLINE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginActivity.this, "登录失败！请检查网络", Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }

    /**
     * Overwrites name and pwd in the "Login" file with commit(), which writes synchronously before
     * returning.
     */
    private void saveLoginInfo(String name, String pwd) {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", name);
        editor.putString("pwd", pwd);
        editor.commit();
    }

    public void setIsOwner(boolean isOwner) {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isowner", isOwner);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when LinphoneUtils.onKeyBackGoHome returns true; otherwise
            // normal back handling runs.
            if (LinphoneUtils.onKeyBackGoHome(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status 200 is the only success; any other code, e.g. 401, goes to onLoginFailure.
     */
    public void onEventMainThread(LoginResponse loginResponse) {
        if (loginResponse.mStatus != 200) {
            onLoginFailure(loginResponse);
        } else {
            onLoginSuccess(loginResponse);
        }
    }

    /**
     * Only the two connection failure events are handled; every other socket event is ignored
     * here.
     */
    public void onEventMainThread(SocketEvent event) {
        switch (event) {
            case REQ_MSG_SERVER_ADDRS_FAILED:
            case CONNECT_MSG_SERVER_FAILED:
                onSocketFailure(event);
                break;
            default:
                break;
        }
    }

    private void onLoginSuccess(LoginResponse loginResponse) {
        // Stores the trimmed, upper-cased account and password from the fields before the HTTP
        // step. They are kept even if http_128 later fails.
        saveLoginInfo(et_usertel.getText().toString().toUpperCase(Locale.US).trim(), et_password.getText().toString().trim());
        // The SIP account is stored only when sipHost contains a colon, e.g. "host:5060"; a bare
        // host skips this. getUserInfo() runs either way.
        if (loginResponse.sipHost.contains(":")) {
            logIn();
            ((UbiApplication) getApplication()).setMySipAccount(loginResponse.sipAccount);
        }
        getUserInfo();

    }

    /**
     * Shows a toast about the username and password and hides the loading dialog so the user can
     * retry.
     */
    private void onLoginFailure(LoginResponse loginResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, "登录失败！请检查用户名，密码", Toast.LENGTH_LONG)
                        .show();
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Network failures get a shorter toast than credential failures and also close the loading
     * dialog.
     */
    private void onSocketFailure(SocketEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, "登录失败！请检查网络", Toast.LENGTH_SHORT)
                        .show();
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The loading dialog appears before validation, so an early return in login()
                // leaves it showing.
                Tools.showLoadingDialog(LoginActivity.this);
                login();
                break;
            case R.id.iv_hide:
                pwdVisible();
                break;
            // Hides the guide and stores false, so later launches skip it.
            case R.id.iv_skip:
                findViewById(R.id.rl_guide).setVisibility(View.GONE);
                SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), "SP_UnClean", "SP_LOGIN_First", false);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the password first, then requires either the entry field or the returning-account
     * label to have text. If the entry field is empty the label's account is used. Unlike the
     * connect callback, userTel is upper-cased but not trimmed here.
     */
    private void login() {
        if (et_password.getText() == null || et_password.length() == 0) {
            Tools.showToast(LoginActivity.this, "请输入您的密码！");
            return;
        }
        if ((et_usertel.getText() == null || et_usertel.length() == 0) && (tv_account.getText() == null || tv_account.length() == 0)) {
            Tools.showToast(LoginActivity.this, "请输入您的手机号或家园号！");
            return;
        }
        String userTel = et_usertel.getText().toString().toUpperCase(Locale.US);
        String account = tv_account.getText().toString().toUpperCase(Locale.US);
        if (userTel == null || "".equals(userTel)) {
            userTel = account;
        }
        // The first tap only binds the service and marks it bound; the actual login happens in
        // onIMServiceConnected. Later taps reuse the bound service and log in directly.
        if (imService == null) {
            imServiceConnector.connect(LoginActivity.this);
            imServiceBound = true;
        } else {
            MsgServerAddrsEntity msgServerAddrsEntity = new MsgServerAddrsEntity();
            msgServerAddrsEntity.priorIP = "msg-server.example";
            msgServerAddrsEntity.port = 5121;
            imService.getLoginManager().login(userTel, et_password.getText().toString().trim(), UbiApplication.getDeviceId_2(), msgServerAddrsEntity);
        }
    }

    /**
     * Switches the password field between plain and masked text and swaps the eye icon to match.
     */
    private void pwdVisible() {
        if (!isVisible) {
            isVisible = true;
            iv_hide.setImageResource(R.mipmap.jy_denglu_1_xx);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            isVisible = false;
            iv_hide.setImageResource(R.mipmap.agt);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        CharSequence text = et_password.getText();

        // Puts the cursor after the last character, so typing continues at the end after the
        // switch.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text,
                    text.length());
        }
    }

    /**
     * Serves the guide fragments straight from the fragments list, so fragments must be filled
     * before the adapter is set.
     */
    private class CycleVPAdapter extends FragmentStatePagerAdapter {
        public CycleVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Builds four guide pages; only the fourth passes true to GuideFragment. Each page change
     * moves the indicator, which relies on initCyclePoints() running right after this method.
     */
    private void initCycleViewPager() {
        fragments = new ArrayList<>();
        GuideFragment guideFragmentOne = new GuideFragment(R.mipmap.guidepic1, false);
        GuideFragment guideFragmentTwo = new GuideFragment(R.mipmap.guidepic2, false);
        GuideFragment guideFragmentTherd = new GuideFragment(R.mipmap.guidepic3, false);
        GuideFragment guideFragmentFourth = new GuideFragment(R.mipmap.guidepic4, true);
        fragments.add(guideFragmentOne);
        fragments.add(guideFragmentTwo);
        fragments.add(guideFragmentTherd);
        fragments.add(guideFragmentFourth);
        cycleViewPager = (ViewPager) findViewById(R.id.vp_guide);
        CycleVPAdapter cycleVPAdapter = new CycleVPAdapter(getSupportFragmentManager());
        cycleViewPager.setAdapter(cycleVPAdapter);
        cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                cyclePonits.showCurPoint(arg0);
            }
        });
    }

    private void initCyclePoints() {
        // Creates one indicator point per guide page, four here, using the on and off images.
        cyclePonits = new CyclePonits(LoginActivity.this, null, fragments.size(), R.mipmap.app_home_point_on, R.mipmap.app_home_point_off);
        cyclePointsLayout = cyclePonits.getCyclePointsLayout();
    }

    /**
     * The same watcher is attached to both fields. It always checks the account field, so a change
     * in either field can trigger it.
     */
    class TextChange implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An account of exactly 11 characters is treated as complete and its avatar is loaded;
            // shorter or longer input leaves the current image.
            if (et_usertel.getText().length() == 11) {
                String usertel = et_usertel.getText().toString();
                NativeImage.getInstance().showPhoto(usertel, iv_head);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
