/*
 * Drives the app from login through the smart-home hub into the camera, alarm-hub, door-station
 * and doorbell screens, and checks both what each screen shows and what the local server's
 * CameraApi, its SIP server or the DongSDKProxy run hooks recorded. Each test logs the owner in
 * through UiSteps.loggedIn, either directly or through hub(), then walks the screens with
 * AppRun.tap. Because server replies arrive asynchronously, the tests use waitFor with a 10000 ms
 * limit before trusting a screen's state. The private helpers wrap the repeated steps: choosing a
 * list row, binding a recycler item, picking a device action, reading text and confirming a
 * dialog. Several tests read a server-side object and check it again after UI actions, to prove
 * the app sent the change and not only redrew.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.activity.DoorCameraDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.DoorCameraListActivity;
import com.ixdavo.ifationcommunity.app.activity.DoorCameraMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.DoorCameraSettingActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.melsatra.dongsdk.DongSDKProxy;
import com.smarthome.junyue.app.library.activity.DeviceListActivity;
import com.smarthome.junyue.app.library.activity.LeaveWordActivity;
import com.smarthome.junyue.app.library.activity.SettingDeviceActivity;
import com.smarthome.junyue.app.library.activity.VideoViewActivity;
import com.smarthome.junyue.app.library.activity.WebPlayActivity;
import com.videogo.ui.cameralist.AddShareUserActivity;
import com.videogo.ui.cameralist.CameraInfoActivity;
import com.videogo.ui.cameralist.DevShareActivity;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.ui.cameralist.SelectShareAuthActivity;
import com.videogo.ui.detectorlist.DetectorActivity;
import com.videogo.ui.detectorlist.DetectorBindActivity;
import com.videogo.ui.detectorlist.DetectorSetActivity;
import com.videogo.ui.detectorlist.DetectorSetModeActivity;
import com.videogo.ui.detectorlist.DetectorSetNameActivity;
import com.videogo.ui.realplay.EZRealPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.UbiInCallActivity;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.RegistrationState;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.server.CameraApi;

/**
 * The camera jobs from the app's start: the owner 13800000001, whose EZVIZ account holds two
 * cameras and an alarm hub and whose house has a door station (seed data), and a doorbell that the
 * run gives the doorbell SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Serial numbers in the camera list's row order: the living-room camera is row 0, the garage
     * camera row 1 and the hub row 2. The tests pass these to cameraApi().device to read the
     * server's record.
     */
    private static final String LIVING_ROOM = "C60012345", GARAGE = "C30067890", HUB = "A10024680";

    /** The smart-home hub of the logged-in owner, once its camera account is known (the safety tile enabled). */
    private static AppRun hub() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        run.tap(R.id.ll_device);
        IntelligenceDevActivity hub = run.current(IntelligenceDevActivity.class);
        // The safety tile only becomes enabled once the hub's camera account has loaded, so the
        // tile is waited for before any test taps it. waitFor returns false after 10000 ms, and
        // assertTrue then fails the test there rather than at a later, less clear step.
        assertTrue(run.waitFor(() -> hub.findViewById(R.id.safety_layout).isEnabled(), 10000));
        return run;
    }

    /** Taps a row of a list once it has count rows (a row below the screen's end is made as the list would). */
    private static void row(AppRun run, int listId, int count, int row) {
        ListView list = run.current().findViewById(listId);
        // Waiting for the exact count makes sure the adapter holds the server's rows before one is
        // chosen. A click on a list that is still loading could hit the wrong row or none.
        assertTrue("rows of " + run.current(), run.waitFor(() -> list.getAdapter().getCount() == count, 10000));
        // Idling lets the list lay out its children, so getChildAt below can find the visible
        // rows.
        run.idle();
        // getChildAt indexes visible children only, so the adapter position is shifted by the
        // first visible position. For example, row 3 with position 1 first visible is child 2.
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        // A row below the screen's end has no child, so getChildAt gives null and the adapter
        // builds a detached view for the click. Position and id are both passed as row, so a
        // listener that reads either one sees the row number.
        list.performItemClick(shown != null ? shown : list.getAdapter().getView(row, null, list), row, row);
        run.idle();
    }

    /** The view of an item of a recycler list, bound as the list binds it. */
    private static View item(RecyclerView list, int position) {
        // This returns null for a position that is not laid out, for example one scrolled off
        // screen or not yet drawn.
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder through the adapter runs the same create and bind code as
        // the list itself. The returned view therefore carries the item's data and the click
        // listeners set during binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Picks item of the dialog of the device in row of the camera list (0 live view, 2 detectors, 3 sharing). */
    private static void device(AppRun run, int row, int item) {
        run.current(EZCameraListActivity.class);
        // The list always holds three devices here (two cameras and the hub), so row() waits for
        // three rows before tapping.
        row(run, R.id.camera_lv, 3, row);
        ((AlertDialog) run.dialog()).getListView().performItemClick(null, item, item);
        run.idle();
    }

    private static String text(AppRun run, int id) {
        return ((TextView) run.current().findViewById(id)).getText().toString();
    }

    private static boolean shows(AppRun run, int id, String text) {
        // The text is polled rather than read once, because screens fill their fields after a
        // server reply.
        return run.waitFor(() -> text.equals(text(run, id)), 10000);
    }

    private static void confirm(AppRun run) {
        ((AlertDialog) run.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle();
    }

    /** The camera list, a camera's live view (the picture it takes), and sharing it with the family member and back. */
    @Test
    public void cameraShowsLiveAndIsSharedAndUnshared() {
        AppRun run = hub();
        run.tap(R.id.safety_layout);
        // Row 0 is the living-room camera, and action 0 opens its camera info screen with a play
        // button for each channel.
        device(run, 0, 0);
        ListView cameras = run.current(CameraInfoActivity.class).findViewById(R.id.camera_lv);
        run.tap(cameras.getChildAt(0).findViewById(R.id.item_play_btn));
        EZRealPlayActivity live = run.current(EZRealPlayActivity.class);
        assertEquals("客厅", text(run, R.id.head_title));
        ImageView picture = live.findViewById(R.id.realplay_preview);
        // A frame counts as shown only once the preview's drawable is a bitmap 64 pixels wide, the
        // width this test expects of the server's picture. Any placeholder drawable fails the
        // check.
        assertTrue(run.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64, 10000));

        // The test goes home and re-enters the hub screen, then waits for the safety tile again,
        // in the same way as hub().
        UiSteps.home(run);
        run.tap(R.id.ll_device);
        assertTrue(run.waitFor(() -> run.current().findViewById(R.id.safety_layout).isEnabled(), 10000));
        run.tap(R.id.safety_layout);
        device(run, 0, 3);
        RecyclerView members = run.current(DevShareActivity.class).findViewById(R.id.recycler_view);
        // The camera starts with no shared members, so the add slot is item 0 of the member list.
        assertTrue(shows(run, R.id.text_number, "已分享成员 (0)"));
        run.tap(item(members, 0).findViewById(R.id.head_img)); // the add slot
        run.current(AddShareUserActivity.class);
        UiSteps.type(run, R.id.share_username, UiSteps.FAMILY);
        // The first tap of the right header button moves on to choosing rights, and the second tap
        // sends the share with the rights preselected there.
        run.tap(R.id.head_rightext);
        assertTrue(run.waitFor(() -> run.current() instanceof SelectShareAuthActivity, 10000));
        run.tap(R.id.head_rightext);
        assertTrue(UiSteps.toast(run, "分享成功"));
        run.current().onBackPressed();
        run.idle();
        // Going back shows the share screen again, and its member count must now read one.
        assertTrue(shows(run, R.id.text_number, "已分享成员 (1)"));
        // camera is the server's own record, so its shares list shows what the app actually sent.
        CameraApi.Device camera = AppRun.server().cameraApi().device(LIVING_ROOM);
        assertEquals(UiSteps.FAMILY, camera.shares.get(0).showName);
        // The granted rights arrive as one comma-joined string, and all eight are expected because
        // none were unticked.
        assertEquals("Update,Get,Real,Replay,Alarm,Capture,Video,Ptz", camera.shares.get(0).permission);

        // With one member, the items are member 0, then the add slot at 1, then the delete slot at
        // 2.
        run.tap(item(members, 2).findViewById(R.id.head_img)); // the delete slot
        // The delete slot puts the rows into delete mode, which is what makes the member's delete
        // button available to tap.
        run.tap(item(members, 0).findViewById(R.id.item_del_share_user));
        confirm(run);
        assertTrue(UiSteps.toast(run, "删除成功"));
        // The same server object read before is checked again, so an empty list proves the server
        // removed the share.
        assertTrue(camera.shares.isEmpty());
    }

    /** The alarm hub's detectors: link one to a camera, arm it at home, rename it, delete it. */
    @Test
    public void detectorIsLinkedArmedRenamedAndDeleted() {
        AppRun run = hub();
        run.tap(R.id.safety_layout);
        // Row 2 is the hub, and action 2 opens its list of detectors.
        device(run, 2, 2);
        run.current(DetectorActivity.class);
        // The hub has two detectors. Row 1 is chosen, and the server's detectors.get(1) below is
        // read as that same detector.
        row(run, R.id.list_detector, 2, 1);
        run.current(DetectorSetActivity.class);
        assertTrue(shows(run, R.id.device_linkage, "未关联摄像头"));

        run.tap(R.id.bind_ipc);
        run.current(DetectorBindActivity.class);
        run.tap(R.id.head_rightext); // nothing chosen yet
        assertTrue(UiSteps.toast(run, "请选择要关联的摄像机"));
        // Row 1 of the two cameras is the garage camera, so its name is what the linkage field
        // must show afterwards.
        row(run, R.id.list_ipc, 2, 1);
        run.tap(R.id.head_rightext);
        assertTrue(UiSteps.toast(run, "操作成功！"));
        assertTrue(shows(run, R.id.device_linkage, "车库摄像机"));

        // The server's detector object is read once here. Later polls on its fields see the app's
        // mode and name changes as they arrive.
        CameraApi.Detector detector = AppRun.server().cameraApi().device(HUB).detectors.get(1);
        run.tap(R.id.status_set);
        run.current(DetectorSetModeActivity.class);
        run.tap(R.id.check_onhome);
        // Choosing the at-home option must set atHomeEnable to 1 on the server.
        assertTrue(run.waitFor(() -> detector.atHomeEnable == 1, 10000));
        // The back button returns to the detector's settings for the rename that follows.
        run.tap(R.id.head_back);

        run.tap(R.id.change_name);
        run.current(DetectorSetNameActivity.class);
        UiSteps.type(run, R.id.edit_name, "客厅红外");
        run.tap(R.id.btn_save);
        assertTrue(shows(run, R.id.device_name, "客厅红外"));
        // The new name is stored on the server as the detector's location.
        assertEquals("客厅红外", detector.location);

        run.tap(R.id.device_delete);
        confirm(run);
        assertTrue(UiSteps.toast(run, "删除成功"));
        // After a deletion the app returns to the detector list, which must then shrink from two
        // rows to one.
        assertTrue(run.waitFor(() -> run.current() instanceof DetectorActivity, 10000));
        ListView left = run.current().findViewById(R.id.list_detector);
        assertTrue(run.waitFor(() -> left.getAdapter().getCount() == 1, 10000));
    }

    /**
     * An alarm of the hub, pushed to the owner's phone, shows on the main screen and opens the
     * camera list, where the hub's alarm is cancelled.
     */
    @Test
    public void alarmShowsOnTheMainScreenOpensTheListAndIsCancelled() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        CameraApi cameras = AppRun.server().cameraApi();
        // The server builds the hub's alarm message, and the push library's run hook hands it to
        // the activity in front, as a delivered push would.
        JPushInterface.deliverMessageForRun(run.current(), cameras.alarm(HUB));
        // The app answers the push with a dialog, and its accept button leads to the camera list.
        assertTrue(run.waitFor(() -> run.dialog() != null, 10000));
        assertEquals("安防监控报警", ((TextView) run.dialog().findViewById(R.id.tv_content)).getText().toString());
        run.tap(run.dialog().findViewById(R.id.btn_accept));
        assertTrue(run.waitFor(() -> run.current() instanceof EZCameraListActivity, 10000));
        // Row 2 is the hub and action 2 opens its detectors, where off_alarm cancels the hub's
        // alarm.
        device(run, 2, 2);
        run.tap(R.id.off_alarm);
        assertTrue(UiSteps.toast(run, "操作成功！"));
        // A count of zero on the server shows that the cancel request reached it.
        assertEquals(0, cameras.device(HUB).alarms);
    }

    /** Sharing is refused for a user who does not exist, and for one the camera is shared with already. */
    @Test
    public void sharingIsRefusedForAnUnknownUserAndForOneAlreadySharedWith() {
        AppRun run = hub();
        run.tap(R.id.safety_layout);
        // Row 1 is the garage camera.
        device(run, 1, 3);
        RecyclerView members = run.current(DevShareActivity.class).findViewById(R.id.recycler_view);
        // The count is read at run time rather than fixed. The add slot sits second from the end,
        // just before the delete slot.
        assertTrue(run.waitFor(() -> members.getAdapter().getItemCount() > 0, 10000));
        run.tap(item(members, members.getAdapter().getItemCount() - 2).findViewById(R.id.head_img)); // the add slot
        // This number belongs to no account, so sharing must fail with a user-not-found toast and
        // leave the add screen open.
        UiSteps.type(run, R.id.share_username, "13899999999");
        run.tap(R.id.head_rightext);
        assertTrue(UiSteps.toast(run, "分享失败，用户不存在"));
        run.current(AddShareUserActivity.class);

        UiSteps.type(run, R.id.share_username, UiSteps.FAMILY);
        // The same member is shared with twice: the first pass must succeed, and the second must
        // be refused as already shared.
        for (String answer : new String[] {"分享成功", "用户已被分享"}) {
            run.tap(R.id.head_rightext);
            assertTrue(run.waitFor(() -> run.current() instanceof SelectShareAuthActivity, 10000));
            run.tap(R.id.head_rightext);
            assertTrue(UiSteps.toast(run, answer));
        }
        run.current(SelectShareAuthActivity.class); // a refusal leaves the screen open
        // Exactly one share remains on the server after the two attempts.
        assertEquals(1, AppRun.server().cameraApi().device(GARAGE).shares.size());
    }

    /** A doorbell's "message left" alarm asks on the screen in front and opens the doorbell list. */
    @Test
    public void doorbellMessageAlarmOpensTheDoorbellList() {
        // The doorbell is registered for the owner, marked online, before login, so the app's
        // doorbell account finds it.
        DongSDKProxy.addDeviceForRun(UiSteps.OWNER, 3002, "后门门铃", true);
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        assertTrue(run.waitFor(() -> DongSDKProxy.alarmForRun(3002, 53, "留言"), 10000)); // once the app's doorbell account is in
        assertTrue(run.waitFor(() -> run.dialog() != null, 10000));
        // The dialog text joins the doorbell's name with the message notice.
        assertEquals("后门门铃设备有一条留言", ((TextView) run.dialog().findViewById(R.id.tv_content)).getText().toString());
        run.tap(run.dialog().findViewById(R.id.btn_accept));
        // Accepting the dialog opens the doorbell list.
        assertTrue(run.waitFor(() -> run.current() instanceof DeviceListActivity, 10000));
    }

    /** The door stations: monitor one (a video call it answers), turn its guard off, see a snapshot and delete two. */
    @Test
    public void doorStationIsMonitoredSetAndItsSnapshotsDeleted() {
        AppRun run = hub();
        // The door tile only becomes visible once the house's door station has loaded.
        assertTrue(run.waitFor(() -> run.current().findViewById(R.id.door_layout).getVisibility() == View.VISIBLE, 10000));
        run.tap(R.id.door_layout);
        ListView doors = run.current(DoorCameraListActivity.class).findViewById(R.id.lv_doorcameramsg);
        assertTrue(run.waitFor(() -> doors.getAdapter().getCount() == 1, 10000));
        // The monitor tap starts a video call over the app's SIP account, so the test waits for
        // that account to register before tapping.
        assertTrue("the app's SIP account registered", run.waitFor(() -> UbiLinphoneManager.getLc().getDefaultProxyConfig() != null
                && UbiLinphoneManager.getLc().getDefaultProxyConfig().getState() == RegistrationState.Ok, 10000));
        run.tap(doors.getChildAt(0).findViewById(R.id.item_icon_area));
        assertTrue(run.waitFor(() -> run.current() instanceof UbiInCallActivity, 10000));
        // The SIP server keeps call state per extension: connected while the call screen is up,
        // and ended after hang-up.
        assertEquals("connected", AppRun.server().sipServer().callState("8101"));
        run.tap(R.id.incall_hang_up);
        assertTrue(run.waitFor(() -> run.current() instanceof DoorCameraListActivity, 10000));
        assertEquals("ended", AppRun.server().sipServer().callState("8101"));

        // This is the server's record of the door station, read to check the rename and the guard
        // change.
        CameraApi.DoorCamera station = AppRun.server().cameraApi().doorCamera("T9001");
        run.tap(doors.getChildAt(0).findViewById(R.id.tab_setdevice_btn));
        run.current(DoorCameraSettingActivity.class);
        UiSteps.type(run, R.id.remark_name, "前门");
        run.tap(R.id.head_righ);
        // The header's right button saves the remark name to the station's camera_name.
        assertTrue(run.waitFor(() -> "前门".equals(station.camera_name), 10000));
        run.tap(R.id.defence_toggle_button); // keeps the new name
        // A guard turned off is stored as enable "0".
        assertTrue(run.waitFor(() -> "0".equals(station.enable), 10000));
        assertEquals("前门", station.camera_name);
        // The test goes home and re-enters the hub screen so the door list is loaded again before
        // the snapshots are opened.
        UiSteps.home(run);

        run.tap(R.id.ll_device);
        assertTrue(run.waitFor(() -> run.current().findViewById(R.id.door_layout).getVisibility() == View.VISIBLE, 10000));
        run.tap(R.id.door_layout);
        ListView again = run.current(DoorCameraListActivity.class).findViewById(R.id.lv_doorcameramsg);
        assertTrue(run.waitFor(() -> again.getAdapter().getCount() == 1, 10000));
        // Idling lays the row out, so getChildAt(0) has a view to tap.
        run.idle();
        run.tap(again.getChildAt(0).findViewById(R.id.tab_alarmlist_btn));
        run.current(DoorCameraMsgActivity.class);
        ListView pictures = run.current().findViewById(R.id.list_view);
        // The station has three snapshots, and row 0, the newest, opens its detail screen.
        row(run, R.id.list_view, 3, 0);
        ImageView newest = run.current(DoorCameraDetailActivity.class).findViewById(R.id.msg_img);
        // The detail screen shows the first row's time, which is the newest of the three.
        assertEquals("2026-12-18 19:30:00", text(run, R.id.msg_time));
        assertTrue(run.waitFor(() -> newest.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) newest.getDrawable()).getBitmap().getWidth() == 64, 10000));
        run.tap(R.id.head_back);
        run.tap(R.id.head_righ); // 编辑
        // In edit mode, tapping a row selects it instead of opening it, so rows 0 and 1 are marked
        // for deletion.
        row(run, R.id.list_view, 3, 0);
        row(run, R.id.list_view, 3, 1);
        run.tap(R.id.text_dalete);
        assertTrue(UiSteps.toast(run, "删除成功！"));
        // After deleting two of the three, one row is left.
        assertTrue(run.waitFor(() -> pictures.getAdapter().getCount() == 1, 10000));
        // The snapshot left on the server is the older one that was not selected.
        assertEquals("T9001-20261216-210500.jpg", station.snapshots.get(0).picname);
    }

    /** The doorbell list, a doorbell's settings and live view, a left message played, its ring opening the video to unlock, and once offline neither video nor unlock. */
    @Test
    public void doorbellIsListedViewedItsMessagePlayedAndItsRingUnlocks() {
        // Doorbell 3001 is registered online with one left message before login, so both show once
        // the app loads its doorbells.
        DongSDKProxy.addDeviceForRun(UiSteps.OWNER, 3001, "大门门铃", true);
        DongSDKProxy.addLeaveWordForRun(3001, "https://www.vendor.example/files/leave-3001-1.mp4");
        AppRun run = hub();
        // The elevator tile opens the doorbell list.
        run.tap(R.id.elevator_layout);
        ListView bells = run.current(DeviceListActivity.class).findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> bells.getAdapter().getCount() == 1, 10000));
        run.idle();
        run.tap(bells.getChildAt(0).findViewById(R.id.tab_setdevice_btn));
        run.current(SettingDeviceActivity.class);
        assertEquals("大门门铃", text(run, R.id.device_name));
        run.tap(R.id.device_video);
        run.current(VideoViewActivity.class);
        assertEquals("大门门铃", text(run, R.id.device_name));
        // Hanging up leaves the live view and returns to the doorbell's settings.
        run.tap(R.id.hangup_switch);

        run.tap(R.id.device_leave_word);
        run.current(LeaveWordActivity.class);
        // The one left message is opened, which starts a WebView player.
        row(run, R.id.list_view, 1, 0);
        WebView player = run.current(WebPlayActivity.class).findViewById(R.id.web_view);
        // Robolectric's WebView shadow keeps the last URL loaded, which must be the message's URL.
        assertEquals("https://www.vendor.example/files/leave-3001-1.mp4", shadowOf(player).getLastLoadedUrl());

        UiSteps.home(run);
        // The ring is sent while the home screen is in front, and it must bring up the video
        // screen on its own.
        assertTrue(DongSDKProxy.alarmForRun(3001, 8, "有人按门铃"));
        assertTrue(run.waitFor(() -> run.current() instanceof VideoViewActivity, 10000));
        run.tap(R.id.door_switch);
        assertTrue(UiSteps.toast(run, "开门成功！"));
        List<Integer> opened = DongSDKProxy.openedDoorsForRun();
        // The unlock reaches the doorbell SDK, whose latest opened door must be 3001.
        assertEquals(Integer.valueOf(3001), opened.get(opened.size() - 1));

        run.tap(R.id.hangup_switch);
        DongSDKProxy.addDeviceForRun(UiSteps.OWNER, 3001, "大门门铃", false); // offline now: no video, no unlock
        run.tap(R.id.ll_device);
        run.tap(R.id.elevator_layout);
        ListView offline = run.current(DeviceListActivity.class).findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> offline.getAdapter().getCount() == 1, 10000));
        run.idle();
        run.tap(offline.getChildAt(0).findViewById(R.id.item_icon_area));
        assertTrue(run.waitFor(() -> run.dialog() instanceof AlertDialog, 10000)); // 视频出错，错误码：1
        run.tap(R.id.door_switch);
        // The list must equal the one read after the unlock, so the offline doorbell sent no new
        // unlock.
        assertEquals(opened, DongSDKProxy.openedDoorsForRun());
    }
}
