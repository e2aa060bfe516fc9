/*
 * Runs the profile, settings, about, payment and push screens under Robolectric against the server
 * reached through AppRun.server(). Its Store registers users, hands out SMS codes and exposes each
 * user's record; its AccountApi publishes releases. Most tests register an account on their own
 * phone number, log in through UiSteps and open the settings screen. They drive it with taps,
 * typing and expected toasts, then check both the screen and the server-side user record. Outside
 * apps are played by the test: the camera by a written photo file and a fed result, uCrop by
 * finishing it with its output extra, the service desk by a SipPhone, and a push click by calling
 * the Umeng handler.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.SettingsActivity;
import com.ixdavo.ifationcommunity.app.activity.AgreementActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterNickActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterUserActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterPasswordActivity;
import com.ixdavo.ifationcommunity.app.activity.AlterPhoneActivity;
import com.ixdavo.ifationcommunity.app.activity.HelpActivity;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PleaseExpectingActivity;
import com.ixdavo.ifationcommunity.app.activity.PrivacyActivity;
import com.ixdavo.ifationcommunity.app.activity.QRcodeActivity;
import com.ixdavo.ifationcommunity.app.activity.UbicellActivity;
import com.ixdavo.ifationcommunity.app.activity.VersionUpdateActivity;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.mine.ChangeHeadImgLayout;
import com.ixdavo.ifationcommunity.app.mine.Mine;
import com.pay.PayActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.UbiInCallActivity;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import standin.server.AccountApi;
import standin.server.Store;

/** From the launcher: the profile, call privacy and do-not-disturb, about and customer service; payment and push entries. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * The nickname (an empty one refused), the 家园号 (another account's refused), the sex
     * dialog, a photo cropped into the head picture, the QR card.
     */
    @Test
    public void nicknameHeadPictureAndQrCardOfTheProfile() throws Exception {
        String phone = "13700000031";
        // register returns the server's record of the user; its fields are read later to see what
        // reached the server.
        Store.User user = AppRun.server().store().register(phone, "me12345", "小明");
        AppRun run = UiSteps.loggedIn(phone, "me12345");
        View mine = settings(run);
        // The profile loads from the server, so the nickname is polled for.
        assertTrue(run.waitFor(() -> "小明".equals(UiSteps.text(mine, R.id.mine_nickname)), 5000));

        run.tap(R.id.ll_mine_nickname);
        run.current(AlterNickActivity.class);
        // Finishing with the field still empty must be refused with a toast.
        run.tap(R.id.btn_finish);
        assertTrue(UiSteps.toast(run, "请输入昵称！"));
        UiSteps.type(run, R.id.et_nickname, "大明");
        run.tap(R.id.btn_finish);
        assertTrue(run.waitFor(() -> "大明".equals(UiSteps.text(mine, R.id.mine_nickname)), 5000));
        // The server record holds the new nickname too, not only the screen.
        assertEquals("大明", user.nickname);

        run.tap(R.id.ll_mine_home); // the 家园号, still the phone number
        run.current(AlterUserActivity.class);
        UiSteps.type(run, R.id.et_username, UiSteps.OWNER); // another account's
        run.tap(R.id.btn_finish);
        // The change is refused and the same screen takes a new value.
        assertTrue(UiSteps.toast(run, "家园号已存在，修改失败！"));
        UiSteps.type(run, R.id.et_username, "daming31");
        run.tap(R.id.btn_finish);
        // tv_home on the settings screen shows the new 家园号 once it is saved.
        assertTrue(run.waitFor(() -> "daming31".equals(UiSteps.text(mine, R.id.tv_home)), 5000));

        run.tap(R.id.ll_mine_sex);
        assertNotNull(run.dialog()); // the sex dialog (it offers nothing to save)
        run.dialog().dismiss();
        // idle lets the dismissal finish before the next tap.
        run.idle();

        // the camera app takes the photo, uCrop crops it, the app uploads it and shows the server's copy
        run.tap(R.id.mine_headimg_line);
        // The head-picture screen is kept so the camera result can be delivered to it.
        ChangeHeadImgLayout head = run.current(ChangeHeadImgLayout.class);
        File photo = new File(Constants.HEADIMG_PATHPARENTS + phone + ".jpg"); // the file behind EXTRA_OUTPUT
        // The folder may not exist yet, and FileOutputStream does not create missing parents.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            // The decoded PNG is written as the photo, so the crop step has a real image to load.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // The first pass cancels the crop and the second completes it; both reuse the same photo
        // file.
        for (boolean cancelled : new boolean[] {true, false}) {
            run.tap(R.id.bigheadimg);
            // bigheadimg opens the choice and select_tv2 picks the camera, as the captured
            // intent's action confirms.
            run.tap(R.id.select_tv2);
            // run.outside collects the intents aimed outside the app; the newest one is the camera
            // request.
            Intent camera = run.outside.get(run.outside.size() - 1);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Null data is enough because the camera writes to the EXTRA_OUTPUT file rather than
            // returning the picture.
            shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
            run.idle();
            // A good camera result sends the app on to uCrop's screen.
            Activity crop = run.current(UCropActivity.class);
            run.waitFor(() -> false, 1000); // the photo loads into the crop view, a copy of it into the crop's output
            if (cancelled) { // a cancelled crop uploads nothing
                // Backing out of uCrop hands the app a cancelled result, so headImg stays null on
                // the server.
                backKey(run);
                run.current(ChangeHeadImgLayout.class);
                assertNull(user.headImg);
                continue;
            }
            // uCrop's own crop needs graphics Robolectric doesn't draw: it ends here as uCrop does when it has cropped
            crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, UCrop.getOutput(crop.getIntent())));
            crop.finish();
            run.idle();
        }
        assertTrue(UiSteps.toast(run, "上传成功"));
        // The big picture stops being the launcher icon once the server's copy is shown.
        assertTrue(run.waitFor(() -> user.headImg != null && !launcherIcon(head.findViewById(R.id.bigheadimg)), 5000));
        backKey(run);
        // The settings screen's head picture updates too after going back.
        assertTrue(run.waitFor(() -> !launcherIcon(mine.findViewById(R.id.mine_headimg)), 5000));

        run.tap(R.id.show_scan);
        ImageView qr = run.current(QRcodeActivity.class).findViewById(R.id.img_qrcode);
        // The QR bitmap is decoded back to its text with ZXing.
        String card = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // card doubles as the failure message, so a mismatch prints the decoded text.
        assertTrue(card, card.contains("\"nickname\":\"大明\"") && card.contains("\"phone\":\"" + phone + "\""));
    }

    /** A new phone (after the password check, with the SMS code) and a new password, then a log-in with both. */
    @Test
    public void phoneAndPasswordChangedThenTheAccountLogsInWithThem() {
        String phone = "13700000033", newPhone = "13700000034";
        Store.User user = AppRun.server().store().register(phone, "me12345", null);
        AppRun run = UiSteps.loggedIn(phone, "me12345");
        View mine = settings(run);

        // Changing the phone first asks for the current password in a dialog.
        run.tap(R.id.alter_phone);
        ((EditText) run.dialog().findViewById(R.id.password)).setText("wrong");
        run.tap(run.dialog().findViewById(R.id.finish));
        // After the refusal the dialog stays up, so the same field takes the right password next.
        assertTrue(UiSteps.toast(run, "密码不正确！"));
        ((EditText) run.dialog().findViewById(R.id.password)).setText("me12345");
        run.tap(run.dialog().findViewById(R.id.finish));
        run.current(AlterPhoneActivity.class);
        UiSteps.type(run, R.id.et_newphone, newPhone);
        run.tap(R.id.get_code);
        assertTrue(UiSteps.toast(run, "验证码发送成功！"));
        // The code is read from the server's store for the new number, as if it came by SMS.
        UiSteps.type(run, R.id.et_code, AppRun.server().store().smsCode(newPhone));
        run.tap(R.id.btn_finish);
        assertTrue(UiSteps.toast(run, "手机修改成功！"));
        assertTrue(run.waitFor(() -> newPhone.equals(UiSteps.text(mine, R.id.tv_phone)), 5000));
        // The server record carries the new number as well.
        assertEquals(newPhone, user.mobile);

        run.tap(R.id.mine_changepw);
        AlterPasswordActivity password = run.current(AlterPasswordActivity.class);
        // The old password is checked when its field loses focus, before the new ones are typed.
        oldPassword(password, "me12345");
        UiSteps.type(run, R.id.et_newpwd, "new12345");
        UiSteps.type(run, R.id.et_confripwd, "new12345");
        run.tap(R.id.btn_finish);
        assertTrue(UiSteps.toast(run, "密码更改成功！"));
        assertEquals("new12345", user.password);

        UiSteps.switchTo(run, newPhone, "new12345");
    }

    /** The profile's refusals: a phone in use or a wrong SMS code, a wrong old password or two different new ones. */
    @Test
    public void phoneAndPasswordChangesAreRefusedOnBadInput() {
        // user() looks the record up by the phone that register returns.
        Store.User user = AppRun.server().store().user(register("13700000036"));
        AppRun run = UiSteps.loggedIn(user.mobile, "me12345");
        settings(run);
        run.tap(R.id.alter_phone);
        ((EditText) run.dialog().findViewById(R.id.password)).setText("me12345");
        run.tap(run.dialog().findViewById(R.id.finish));
        // The owner's number already belongs to an account.
        UiSteps.type(run, R.id.et_newphone, UiSteps.OWNER);
        run.tap(R.id.get_code);
        assertTrue(UiSteps.toast(run, "手机号已被使用！"));
        UiSteps.type(run, R.id.et_newphone, "13700000037");
        run.tap(R.id.get_code);
        assertTrue(UiSteps.toast(run, "验证码发送成功！"));
        String code = AppRun.server().store().smsCode("13700000037");
        // Changing only the first digit gives a wrong code of the same length: a code starting
        // with "1" gets a "2" instead, any other first digit becomes "1", so "35790" turns into
        // "15790".
        UiSteps.type(run, R.id.et_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        run.tap(R.id.btn_finish);
        assertTrue(UiSteps.toast(run, "验证码错误！"));
        // Leaves the phone screen and returns to the settings screen.
        UiSteps.back(run);

        run.tap(R.id.mine_changepw);
        AlterPasswordActivity password = run.current(AlterPasswordActivity.class);
        oldPassword(password, "not-mine");
        // A wrong old password shows the hint and keeps finish disabled.
        assertTrue(password.findViewById(R.id.tv_errorhint).isShown());
        assertFalse(password.findViewById(R.id.btn_finish).isEnabled());
        oldPassword(password, "me12345");
        UiSteps.type(run, R.id.et_newpwd, "new12345");
        UiSteps.type(run, R.id.et_confripwd, "new54321");
        run.tap(R.id.btn_finish);
        // Two different new passwords are refused on the device.
        assertTrue(UiSteps.toast(run, "两次密码不一致！"));
        // Neither refused change reached the server record.
        assertEquals("13700000036", user.mobile);
        assertEquals("me12345", user.password);
    }

    /** Do-not-disturb (273/148) and the call privacy flags (170/168) are set, and show as saved when the screens open again. */
    @Test
    public void doNotDisturbAndPrivacyFlagsAreSavedAndShownAgain() {
        // register returns the phone, so it goes straight into the log-in.
        AppRun run = UiSteps.loggedIn(register("13700000035"), "me12345");
        settings(run);

        run.tap(R.id.mine_call_setting);
        SettingsActivity disturb = run.current(SettingsActivity.class);
        assertTrue(run.waitFor(() -> checked(disturb, R.id.radio2), 5000)); // a new account lets every call in
        // Choosing radio3 reveals the group of check boxes that is asserted next.
        toggle(run, R.id.radio3);
        assertTrue(disturb.findViewById(R.id.ll_mult_checkboxs).isShown());
        toggle(run, R.id.check4); // family
        toggle(run, R.id.check9); // strangers
        toggle(run, R.id.check8); // contacts
        UiSteps.back(run);

        run.tap(R.id.mine_privacy);
        PrivacyActivity privacy = run.current(PrivacyActivity.class);
        // settle lets the screen load its flags before they are read.
        UiSteps.settle(run);
        assertFalse(on(privacy, R.id.iv_registerphotocall) || on(privacy, R.id.iv_registerjyhcall));
        // Tapping the row switches the icon beside it.
        run.tap(R.id.ll_registerphotocall);
        assertTrue(run.waitFor(() -> on(privacy, R.id.iv_registerphotocall), 5000));
        UiSteps.back(run);

        run.tap(R.id.mine_call_setting);
        // This is a fresh SettingsActivity, so its ticks come from what was saved, not from the
        // earlier screen.
        SettingsActivity again = run.current(SettingsActivity.class);
        assertTrue(run.waitFor(() -> checked(again, R.id.radio3), 5000));
        assertTrue(checked(again, R.id.check4) && checked(again, R.id.check9) && checked(again, R.id.check8));
        // Boxes never touched stay clear.
        assertFalse(checked(again, R.id.radio2) || checked(again, R.id.check5) || checked(again, R.id.check6));
        UiSteps.back(run);
        run.tap(R.id.mine_privacy);
        PrivacyActivity privacyAgain = run.current(PrivacyActivity.class);
        assertTrue(run.waitFor(() -> on(privacyAgain, R.id.iv_registerphotocall), 5000));
        assertFalse(on(privacyAgain, R.id.iv_registerjyhcall));
    }

    /** The version screen against the stand-in's latest release, help, agreement, system notices, a call to customer service. */
    @Test
    public void aboutScreensAndACallToCustomerService() throws IOException {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        run.tap(R.id.rl_my);
        // mine_fzjy opens the about screen.
        run.tap(R.id.mine_fzjy);
        run.current(UbicellActivity.class);

        AccountApi releases = AppRun.server().accountApi();
        // The notes "客服通话;修复问题" are expected below as one line each.
        releases.publish(4, "1.2", "https://www.app-server.example:8443/files/ifationcommunity-1.2.apk", "客服通话;修复问题");
        try {
            run.tap(R.id.ll_version);
            View version = run.current(VersionUpdateActivity.class).getWindow().getDecorView();
            // The version check answers later, hence the wait.
            assertTrue(run.waitFor(() -> "最新版本：1.2".equals(UiSteps.text(version, R.id.new_version)), 5000));
            assertEquals("客服通话\n修复问题\n", UiSteps.text(version, R.id.update_content));
            assertTrue(version.findViewById(R.id.btn_download).isShown());
            UiSteps.back(run);
        } finally {
            // Runs even when an assertion fails, putting 1.0 back as the latest release.
            releases.publish(4, "1.0", "https://www.app-server.example:8443/files/ifationcommunity-1.0.apk", "首个版本");
        }

        run.tap(R.id.ll_help);
        // The help list holds exactly three entries.
        assertEquals(3, ((ListView) run.current(HelpActivity.class).findViewById(R.id.help_listview)).getAdapter().getCount());
        UiSteps.back(run);
        run.tap(R.id.ll_agreement);
        WebView page = run.current(AgreementActivity.class).findViewById(R.id.webview);
        // Robolectric's WebView shadow records the last URL loaded.
        assertEquals("http://www.vendor.example/service.htm", shadowOf(page).getLastLoadedUrl());
        UiSteps.back(run);
        run.tap(R.id.ll_message);
        assertEquals("系统通知", UiSteps.text(run.current(PleaseExpectingActivity.class).getWindow().getDecorView(), R.id.head_title));
        UiSteps.back(run);

        // try-with-resources closes the agent's phone even if a call step fails.
        try (SipPhone desk = new SipPhone(AppRun.server().sipServer(), "ubicell_service", "s1pservice")) { // the agent's phone
            run.tap(R.id.ll_service);
            // btn_accept confirms the call in the dialog.
            run.tap(run.dialog().findViewById(R.id.btn_accept));
            // next waits for the INCOMING event; field 1 is what both replies name the call by,
            // and field 3 holds the caller.
            String[] ringing = desk.next("INCOMING");
            assertTrue(ringing[3].contains("<sip:1001@")); // the owner calls
            assertTrue(run.waitFor(() -> run.current() instanceof UbiInCallActivity, 5000));
            // Accepting and then ending the call returns the app to the about screen.
            desk.send("ACCEPT", ringing[1]);
            desk.send("BYE", ringing[1]);
            assertTrue(run.waitFor(() -> run.current() instanceof UbicellActivity, 5000));
        }
    }

    /**
     * Payment and push: PayActivity (nothing in the app opens it; an order's orderId and totalAmount
     * start it) reports that WeChat pay is not offered, and Alipay cannot complete here; a Umeng
     * notification click with custom "1" opens the received pass cards, "2" the call history.
     */
    @Test
    public void payActivityReportsUnpaidAndPushClicksOpenTheirScreens() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        // PayActivity is started directly with the extras an order would supply.
        run.current().startActivity(new Intent(run.current(), PayActivity.class)
                .putExtra("orderId", "PF202612101").putExtra("totalAmount", "215.5"));
        run.idle();
        run.current(PayActivity.class);
        toggle(run, R.id.cb_wx);
        // With WeChat chosen, paying is refused at once.
        run.tap(R.id.tv_pay);
        assertTrue(UiSteps.toast(run, "暂时不支持微信支付!"));
        toggle(run, R.id.cb_ali);
        run.tap(R.id.tv_pay);
        assertTrue(UiSteps.toast(run, "支付失败!!!")); // the served Alipay SDK answers 5000 here
        UiSteps.back(run);

        push(run, "1");
        ActivityPasscard passes = run.current(ActivityPasscard.class);
        assertEquals(2, ((ViewPager) passes.findViewById(R.id.passcard_pager)).getCurrentItem()); // the received ones
        push(run, "2");
        run.current(HistoryActivity.class);
        // A custom value other than "1" or "2" leaves the app on the main screen.
        push(run, "3");
        run.current(NewMainActivity.class);
    }

    /**
     * Registers with the password the tests log in with and no nickname, and returns the phone for
     * chaining.
     */
    private static String register(String phone) {
        AppRun.server().store().register(phone, "me12345", null);
        return phone;
    }

    /** Me, then 设置中心 (the personal settings); the settings screen's views. */
    private static View settings(AppRun run) {
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_setting);
        // The decor view stays reachable after other screens open, so later waits read the profile
        // views as they refresh.
        return run.current(Mine.class).getWindow().getDecorView();
    }

    private static void push(AppRun run, String custom) {
        // Calls the click handler's custom-action hook as a tapped notification would; idle then
        // lets the started screen come up.
        PushAgent.getInstance(run.current()).getNotificationClickHandler()
                .dealWithCustomAction(run.current().getApplicationContext(), new UMessage(custom));
        run.idle();
    }

    /** Types the old password and moves on, as the screen checks it when its field loses the focus. */
    private static void oldPassword(AlterPasswordActivity screen, String text) {
        EditText old = screen.findViewById(R.id.et_oldpwd);
        old.requestFocus();
        old.setText(text);
        // Moving focus to the new-password field makes the old one lose focus, which runs the
        // check.
        screen.findViewById(R.id.et_newpwd).requestFocus();
    }

    /** Taps a check box or radio button (they answer by changing, not by a click listener). */
    private static void toggle(AppRun run, int id) {
        // performClick on a CompoundButton flips its checked state, which fires its change
        // listener; idle lets the resulting work finish.
        run.current().findViewById(id).performClick();
        run.idle();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private static boolean on(Activity screen, int id) {
        // The icon's state is read from the resource it was created from; seting_on means switched
        // on.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.seting_on;
    }

    private static boolean launcherIcon(ImageView view) {
        // Still showing the default launcher icon means no head picture has loaded.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills one ARGB int per pixel, row after row with the width as stride, which is
        // the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the pixels black and white; QRCodeReader throws if it finds no
        // code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The system back key on the screen in front. */
    private static void backKey(AppRun run) {
        // Both the down and the up event are sent, as a real key press delivers them.
        run.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.idle();
    }
}
