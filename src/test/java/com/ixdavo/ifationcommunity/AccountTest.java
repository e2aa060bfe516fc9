package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.activity.AlterPhoneActivity;
import com.ixdavo.ifationcommunity.app.activity.FindPasswordActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.fragment.HomeFragment;
import com.ixdavo.ifationcommunity.app.login.activity.LoginActivity;
import com.ixdavo.ifationcommunity.app.login.activity.RegisterActivity;
import com.ixdavo.ifationcommunity.pack.message.LoginRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;

import standin.server.Store;

/** From the launcher: register, log in, log out (also by a log-in on another phone), a refused log-in, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Holds the latest run. Each start() closes the run before it, so only this one is live.
     */
    private AppRun run;

    @Test
    public void registerWithTheSmsCodeThenLogInToTheMainScreen() {
        String phone = "13700000011";
        run = AppRun.start();
        run.tap(R.id.tv_register);
        run.current(RegisterActivity.class);
        type(R.id.et_newphone, phone);
        run.tap(R.id.get_code);
        assertTrue(toast("验证码发送成功！"));
        // The code is read from the server's store only after the success toast, when the
        // send-code request has been answered.
        type(R.id.et_code, AppRun.server().store().smsCode(phone));
        type(R.id.new_password, "reg12345");
        type(R.id.confir_password, "reg12345");
        run.tap(R.id.btn_finish);
        assertTrue(toast("注册成功！"));
        // current(cls) throws an AssertionError unless this class is in front, so the call itself
        // is the check.
        run.current(LoginActivity.class);

        run.tap(R.id.tv_register); // the same phone again: refused
        type(R.id.et_newphone, phone);
        run.tap(R.id.get_code);
        assertTrue(toast("手机号已注册！"));
        run.tap(R.id.head_back); // 取消

        run.login(phone, "reg12345");
        Store.User user = AppRun.server().store().user(phone);
        // The user's SIP account being registered shows the login also brought up the SIP side,
        // not just the HTTP session.
        assertTrue(AppRun.server().sipServer().registered().contains(user.sipAccount));
        assertEquals(phone, NewMainActivity.loginBean.getUsername()); // http_128 loaded the user
        // The first fragment of the main screen's fragment manager must be the home tab.
        assertTrue(run.current(NewMainActivity.class).getSupportFragmentManager().getFragments().get(0)
                instanceof HomeFragment);
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsTheLoginScreen() {
        run = AppRun.start().login("13800000002", "family123");
        // Waits up to 5 s for the device id. The later null check then shows the log-out cleared
        // it, not that it was never set.
        assertTrue(run.waitFor(() -> AppRun.server().store().user("13800000002").deviceId != null, 5000)); // http_236
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_fzjy);
        run.tap(R.id.ll_loginback);
        run.tap(run.dialog().findViewById(R.id.btn_accept));
        // tap() sets exited when System.exit reaches the SecurityException that AppRun's exit
        // guard throws; the run is closed by then.
        assertTrue(run.exited);
        assertNull(AppRun.server().store().user("13800000002").deviceId); // http_196 told the server

        // A second start in the same test keeps the same Application, so the app's stored data
        // survives into the next process.
        run = AppRun.start();
        run.current(LoginActivity.class);
        // the name and password are offered again (temppwd) for the next log-in
        assertEquals("family123", ((EditText) run.current().findViewById(R.id.edt_pwd)).getText().toString());
    }

    /** The phone is turned while the log-out question shows: no empty question is left, and it can be asked again. */
    @Test
    public void theLogOutQuestionSurvivesATurnOfThePhone() {
        run = AppRun.start().login("13800000002", "family123");
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_fzjy);
        run.tap(R.id.ll_loginback);
        // recreate() stands in for the rotation. idle() runs the looper so the new screen settles
        // before the dialog is checked.
        run.current().recreate();
        run.idle();
        // dialog() returns null when the latest dialog is not showing.
        assertNull(run.dialog());
        run.tap(R.id.ll_loginback);
        run.tap(run.dialog().findViewById(R.id.btn_accept));
        assertTrue(run.exited);
    }

    @Test
    public void aLogInOnAnotherPhoneLogsThisOneOut() throws IOException {
        run = AppRun.start().login("13800000002", "family123");
        Store.User user = AppRun.server().store().user("13800000002");
        // Waits up to 10 s so the second login arrives only after the first session is fully up.
        assertTrue(run.waitFor(() -> AppRun.server().sipServer().registered().contains(user.sipAccount), 10000));
        try (Socket other = new Socket("127.0.0.1", AppRun.server().msgPort())) { // the other phone logs in
            // Sends a packed login for the same account with another device id straight to the
            // server's message port.
            other.getOutputStream().write(new LoginRequest(1, "13800000002", "family123", "another-phone", "2", 20, "").pack());
            assertTrue(run.waitFor(() -> run.dialog() instanceof AlertDialog, 10000));
            assertTrue(((TextView) run.dialog().findViewById(android.R.id.message)).getText().toString().contains("另一台设备"));
            run.tap(((AlertDialog) run.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(run.exited);
        }
        // A fresh start after the forced exit must land on the login screen again.
        AppRun.start().current(LoginActivity.class);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsKeepTheLoginScreen() {
        // Three attempts are made in turn, each expecting its own toast, and the screen never
        // leaves login.
        run = AppRun.start();
        type(R.id.edt_account, "13800000001");
        type(R.id.edt_pwd, "");
        run.tap(R.id.btn_login);
        assertTrue(toast("请输入您的密码！"));
        type(R.id.edt_account, "");
        type(R.id.edt_pwd, "owner123");
        run.tap(R.id.btn_login);
        assertTrue(toast("请输入您的手机号或家园号！"));
        type(R.id.edt_account, "13800000001");
        type(R.id.edt_pwd, "wrong-password");
        run.tap(R.id.btn_login);
        assertTrue(toast("登录失败！请检查用户名，密码"));
        run.current(LoginActivity.class);
    }

    @Test
    public void recoverThePasswordBySmsAndLogInWithTheNewOne() {
        String phone = "13700000012";
        // The user is seeded directly in the server's store with the old password, without going
        // through registration.
        AppRun.server().store().register(phone, "old12345", null);
        run = AppRun.start();
        run.tap(R.id.tv_resetpw);
        run.current(AlterPhoneActivity.class);
        type(R.id.et_newphone, "13700000099"); // not registered
        run.tap(R.id.get_code);
        assertTrue(toast("手机号未注册！"));
        type(R.id.et_newphone, phone);
        run.tap(R.id.get_code);
        assertTrue(toast("验证码发送成功！"));
        type(R.id.et_code, AppRun.server().store().smsCode(phone));
        run.tap(R.id.btn_finish);
        // The code check is answered asynchronously, so this polls for the next screen for up to 5
        // s.
        assertTrue(run.waitFor(() -> run.current() instanceof FindPasswordActivity, 5000));
        type(R.id.new_password, "new12345");
        type(R.id.confir_password, "new12345");
        run.tap(R.id.btn_finish);
        assertTrue(toast("密码修改成功！"));
        run.current(LoginActivity.class);
        // login() throws if the main screen isn't reached within 20 s, so this line is the final
        // assertion.
        run.login(phone, "new12345");
    }

    /**
     * Fails the test if the id isn't on the current screen. A view that isn't an EditText would
     * throw a ClassCastException here.
     */
    private void type(int id, String text) {
        EditText field = run.current().findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    /** Waits for the toast with this text (the reply of a request). */
    private boolean toast(String text) {
        // Polls up to 5 s against the latest toast only. It returns false rather than throwing, so
        // callers wrap it in assertTrue.
        return run.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
