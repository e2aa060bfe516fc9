/*
 * Drives the app under Robolectric through its smart-home screens, starting from login, and checks
 * each action where it lands: on the HDL, KNX or smart gateway, in the camera device's defence
 * values, or in the text the voice control speaks. Covered are HDL lights, curtains, air, TV and
 * music; modes and scenes; KNX links opening and closing; voice commands; and adding, pairing and
 * syncing a smart gateway. Each test starts its own AppRun, taps views by id and polls with
 * waitFor, because the app's commands and answers arrive on other threads. Tests that change
 * shared settings, such as the village's hwSip or a system property, restore them in a finally
 * block. The private helpers find list rows, popup views, dialog fields, logged KNX messages and
 * the KNX read thread.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.activity.HwMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.activity.ModeSetActivity;
import com.ixdavo.ifationcommunity.app.activity.ModeStatusSetActivity;
import com.ixdavo.ifationcommunity.app.activity.NewIntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.sorkets.DefaultSocket;
import com.ixdavo.ifationcommunity.app.voice.SetVoiceActivity;
import com.ixdavo.ifationcommunity.app.voice.StartVoice;
import com.ixdavo.smart.PairGW;
import com.ixdavo.smart.dnakedevlayouts.AddDevActivity;
import com.ixdavo.smart.dnakedevlayouts.IxdavoAddDevCommonLayout;
import com.ixdavo.smart.dnakedevlayouts.IxdavoSences;
import com.ixdavo.smart.dnakedevlayouts.SynIxdavoDevLayout;
import com.sonnhe.voicecommand.voicelib.service.SonnheTTSService;
import com.vallavel.entity.HDLZonesBean;
import com.vallavel.ui.HDLActivity;
import com.vallavel.ui.HDLModelSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import standin.server.CameraApi;
import standin.server.HdlGateway;
import standin.server.SmartGateway;
import standin.server.Store;

/**
 * The smart-home jobs from the app's start: the owner of 1栋101, whose house has an
 * HDL project (stubs/seed.json, "smartHome"), on the HDL, KNX and smart-gateway stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {

    /** The areas and devices of the project list; each command reaches the HDL gateway and its answer shows. */
    @Test
    public void hdlDevicesOfTheHouseAreControlledThroughTheGateway() {
        // The gateway is fetched before login so that the lambdas below can read the values it
        // records for each command the app sends.
        HdlGateway gw = AppRun.server().hdlGateway();
        AppRun run = AppRun.start().login("13800000001", "owner123");
        run.tap(R.id.ll_device);
        run.tap(R.id.control_layout);
        HDLActivity hdl = run.current(HDLActivity.class);
        // waitFor is used as a boolean and polls up to the given milliseconds. assertTrue turns a
        // missing 连接成功 toast into a failure here, so later taps never run against a screen with no
        // gateway link.
        assertTrue(run.waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, ((Spinner) hdl.findViewById(R.id.spinner_one)).getCount()); // the project of 1栋101
        Spinner zones = hdl.findViewById(R.id.spinner_tow);
        assertEquals("客厅", ((HDLZonesBean) zones.getAdapter().getItem(0)).getName());
        assertEquals("主卧", ((HDLZonesBean) zones.getAdapter().getItem(1)).getName());
        assertEquals("客厅主灯", text(row(run, R.id.main_recycler, 0), R.id.light_name));

        // The light's image toggles it. The first tap must leave the gateway's value at 100, and
        // the later tap at 187 must bring it to 0.
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.light_img)); // on
        assertTrue(run.waitFor(() -> gw.value(1, 23, "light", 1) == 100, 3000));
        SeekBar bar = row(run, R.id.main_recycler, 0).findViewById(R.id.light_bar);
        // The bar moves only when the gateway's answer comes back, so this checks the round trip
        // and not just the command that was sent.
        assertTrue(run.waitFor(() -> bar.getProgress() == 100, 3000)); // the level the gateway answered
        bar.setProgress(40);
        // setProgress alone sends nothing. The listener's onStopTrackingTouch is called by hand,
        // as at the end of a drag, and that call is what sends level 40.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(run.waitFor(() -> gw.value(1, 23, "light", 1) == 40, 3000));
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.light_img)); // off
        assertTrue(run.waitFor(() -> gw.value(1, 23, "light", 1) == 0, 3000));

        run.tap(R.id.rl_curtain);
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.layout_on));
        assertTrue(run.waitFor(() -> "开窗帘".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Read without polling, so it relies on the gateway having recorded the curtain value by
        // the time the 开窗帘 toast shows.
        assertEquals(1, gw.value(1, 40, "e3e0", 1));

        run.tap(R.id.rl_air);
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.air_switch));
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.air_zr)); // heating
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.air_up));
        // Switching on, choosing heating and pressing up must leave the air unit's recorded bytes
        // at 25 in slot 4 and 1 in slots 8 and 9.
        assertTrue(run.waitFor(() -> gw.air(1, 50, (byte) 1)[4] == 25, 3000));
        assertEquals(1, gw.air(1, 50, (byte) 1)[8]);
        assertEquals(1, gw.air(1, 50, (byte) 1)[9]);
        // The row's temperature text follows the gateway's answer, so it is polled separately from
        // the gateway's value.
        assertTrue(run.waitFor(() -> "25℃".equals(text(row(run, R.id.main_recycler, 0), R.id.now_temp)), 3000));

        run.tap(R.id.rl_tv);
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.tv_last)); // CH+
        assertTrue(run.waitFor(() -> gw.value(1, 60, "e01c", 5) == 1, 3000));

        run.tap(R.id.rl_music);
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.music_on_off));
        // The music row shows 04:00 once the answer to play arrives; only then is the gateway's
        // play value checked directly.
        assertTrue(run.waitFor(() -> "04:00".equals(text(row(run, R.id.main_recycler, 0), R.id.music_time)), 3000));
        assertEquals(1, gw.value(1, 70, "play", 0));
    }

    /** In the 在家 mode the alarm hub is set to 离家 (ModeStatusSet) and a scene joins it (HDLModelSet); the hub's 在家 sends it; the estate's alarms list. */
    @Test
    public void aModesScenesAreSetAndRunFromTheHubAndTheAlarmsList() {
        HdlGateway gw = AppRun.server().hdlGateway();
        Store.Village estate = AppRun.server().store().village(1);
        // The estate's alarm host is saved so that the finally block can put it back. The village
        // object comes from the server's store, which other tests also use.
        String alarmHost = estate.hwSip;
        estate.hwSip = "9101"; // the estate's fire alarm system is connected
        try {
            AppRun run = AppRun.start().login("13800000001", "owner123");
            run.tap(R.id.ll_device);
            run.tap(R.id.head_righimg);
            run.tap(popup(R.id.text_tow)); // 设置场景
            ModeSetActivity modes = run.current(ModeSetActivity.class);
            RecyclerView tiles = modes.findViewById(R.id.hdl_recycler);
            // Before any scene is added, the list holds only the add and delete tiles. A count of
            // 2 therefore means the account has no scenes yet.
            assertTrue(run.waitFor(() -> tiles.getAdapter().getItemCount() == 2, 3000)); // only the add and delete tiles
            RecyclerView devices = modes.findViewById(R.id.recycler_view); // the camera account's part in 在家
            assertTrue(run.waitFor(() -> devices.getAdapter().getItemCount() == 3, 3000)); // the alarm hub, two cameras
            run.tap(row(run, R.id.recycler_view, 0).findViewById(R.id.item_layout));
            run.current(ModeStatusSetActivity.class);
            run.tap(R.id.img_offhome);
            CameraApi.Device alarmHub = AppRun.server().cameraApi().device("A10024680");
            // Choosing 离家 must put 16 under key 1 of the alarm hub's defence map.
            // Integer.valueOf(16).equals avoids unboxing a null while the key is still missing.
            assertTrue(run.waitFor(() -> Integer.valueOf(16).equals(alarmHub.defence.get(1)), 3000));
            run.tap(R.id.head_back);
            assertTrue(run.waitFor(() -> "离家模式".equals(text(row(run, R.id.recycler_view, 0), R.id.item_status)), 3000));
            run.tap(row(run, R.id.hdl_recycler, 0).findViewById(R.id.item_model)); // add
            run.current(HDLModelSetActivity.class);
            assertEquals("回家模式", text(row(run, R.id.recycler_view, 0), R.id.item_text));
            run.tap(R.id.head_rightext); // 编辑
            run.tap(row(run, R.id.recycler_view, 0).findViewById(R.id.item_layout));
            run.tap(R.id.text_dalete); // 添加
            run.current(ModeSetActivity.class);
            assertEquals("回家模式", text(row(run, R.id.hdl_recycler, 0), R.id.item_name));

            run.current().onBackPressed();
            IntelligenceDevActivity hub = run.current(IntelligenceDevActivity.class);
            // The condition is never true, so this call only lets 1.5 s pass and its result is
            // ignored. The pause covers the delay before the hub reopens its HDL link.
            run.waitFor(() -> false, 1500); // the hub opens its HDL link a second after it shows again
            run.tap(R.id.mode_zaijia);
            // Pressing 在家 runs the scene joined to that mode. The second light reaching 100 at the
            // gateway shows the scene was sent, and the label colour shows the mode is marked as
            // chosen.
            assertTrue(run.waitFor(() -> gw.value(1, 23, "light", 2) == 100, 3000));
            assertEquals(hub.getResources().getColor(R.color.color_btns),
                    ((TextView) hub.findViewById(R.id.tv_zaijia)).getCurrentTextColor());

            run.tap(R.id.head_righmsg);
            run.current(HwMsgActivity.class);
            // The alarms list shows the estate's alarms in this order, readable only while hwSip
            // is set to the connected value above.
            assertEquals("1栋3层烟感报警", text(row(run, R.id.recycler_view, 0), R.id.alarm_content));
            assertEquals("2栋消防栓水压低", text(row(run, R.id.recycler_view, 1), R.id.alarm_content));
        } finally {
            // Restored even when an assertion fails, so later tests see the estate's alarm host as
            // it was.
            estate.hwSip = alarmHost;
        }
    }

    /** KNX: the manager's office runs on KNX; a curtain command goes to the KNX gateway and its answer comes back. */
    @Test
    public void aKnxCommandReachesTheKnxGatewayAndItsAnswerComesBack() {
        AppRun run = AppRun.start().login("13900000009", "manager123");
        run.tap(R.id.ll_device);
        run.tap(R.id.control_layout);
        NewIntelligenceDevActivity knx = run.current(NewIntelligenceDevActivity.class);
        View[] open = new View[1];
        // The one-element array lets the lambda hand back the view it found. The button is polled
        // until it exists and is shown, because the KNX screen fills in its layout after it opens.
        assertTrue(run.waitFor(() -> (open[0] = knx.findViewById(R.id.curtain_open)) != null && open[0].isShown(), 3000));
        run.tap(open[0]);
        // received scans the log lines the app writes under its KNX read tag. Both parts must
        // appear, each in some logged message, though not necessarily the same one.
        assertTrue(run.waitFor(() -> received("\"devId\":\"902\"") && received("\"value\":\"1\""), 3000));
        knx.onBackPressed(); // leaving closes the gateway link
        // idle runs the queued main-looper work, so the return to the hub has finished before
        // current checks which screen shows.
        run.idle();
        run.current(IntelligenceDevActivity.class);
    }

    /** The KNX gateway closes the link while the screen shows: the app stops reading it (no loop spinning on the closed link). */
    @Test
    public void aKnxLinkClosedByTheGatewayEndsItsReading() throws IOException {
        AppRun run = AppRun.start().login("13900000009", "manager123");
        run.tap(R.id.ll_device);
        run.tap(R.id.control_layout);
        NewIntelligenceDevActivity knx = run.current(NewIntelligenceDevActivity.class);
        // The KNX server's client sockets are read from its field clients by reflection. The test
        // waits until that list is non-empty and a thread is reading, which means the app has
        // connected.
        List<Socket> links = ReflectionHelpers.getField(AppRun.server().knxGateway(), "clients");
        assertTrue(run.waitFor(() -> !links.isEmpty() && knxReading(), 3000));
        // Closing the server's end of each link makes the app's reads reach end of stream.
        for (Socket link : links) {
            link.close();
        }
        // Passes only once no thread's stack holds a DefaultSocket frame, that is, once the read
        // loop has returned instead of spinning.
        assertTrue(run.waitFor(() -> !knxReading(), 3000));
        knx.onBackPressed();
        run.idle();
        run.current(IntelligenceDevActivity.class);
    }

    /** The KNX gateway can't be reached (the phone is away from home): the screen still closes. */
    @Test
    public void theKnxScreenClosesWhenItsGatewayCannotBeReached() {
        // The old value is kept for the finally block. The new value points the address property
        // at a host where nothing listens.
        String gateway = System.getProperty("ixdavo.host.192.168.0.1");
        System.setProperty("ixdavo.host.192.168.0.1", "127.0.0.3"); // nothing listens there
        try {
            AppRun run = AppRun.start().login("13900000009", "manager123");
            run.tap(R.id.ll_device);
            run.tap(R.id.control_layout);
            NewIntelligenceDevActivity knx = run.current(NewIntelligenceDevActivity.class);
            run.waitFor(() -> false, 1000); // the connection is refused meanwhile
            knx.onBackPressed();
            run.idle();
            run.current(IntelligenceDevActivity.class);
        } finally {
            // System.setProperty throws on a null value, so this restore needs the property to
            // have been set before the test began.
            System.setProperty("ixdavo.host.192.168.0.1", gateway);
        }
    }

    /** Voice control is switched on for the house; "打开主卧灯" switches the bedroom light, "调暗主卧灯" dims it a step; a room without the device is answered. */
    @Test
    public void voiceControlSwitchesTheNamedRoomsLight() {
        HdlGateway gw = AppRun.server().hdlGateway();
        AppRun run = AppRun.start().login("13800000001", "owner123");
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_setting);
        run.tap(R.id.mine_voice);
        SetVoiceActivity set = run.current(SetVoiceActivity.class);
        run.tap(row(run, R.id.ry_voice_range, 0).findViewById(R.id.ly_item)); // 阳光花园 1栋101
        ((CheckBox) set.findViewById(R.id.cb_is_open)).setChecked(true);
        // idle lets the checkbox change raise its confirm dialog before run.dialog() looks for it.
        run.idle();
        run.tap(run.dialog().findViewById(R.id.btn_accept)); // 确定开启语音功能？
        run.tap(R.id.head_back);
        run.current().onBackPressed();
        NewMainActivity main = run.current(NewMainActivity.class);
        assertTrue(main.findViewById(R.id.send_btn).isShown());
        // StartVoice is a singleton. Its isConnect flag is polled for up to 8 s, and only after
        // that can the voice button send anything.
        assertTrue(run.waitFor(() -> StartVoice.getInstance().isConnect, 8000));

        // say presets the recognition result before the button taps, so the words never pass
        // through speech recognition. The last argument is the room the app has to match.
        say(run, "打开主卧灯", "LIGHT", "打开灯", "open_light", "主卧");
        assertTrue(run.waitFor(() -> gw.value(1, 24, "light", 1) == 100, 3000));
        assertEquals("好的", spoken());
        say(run, "调暗主卧灯", "LIGHT", "调暗灯", "adjustDown_brightness", "主卧"); // a step down from the level set
        // Dimming moves the level one step, from the 100 set just before to 90.
        assertTrue(run.waitFor(() -> gw.value(1, 24, "light", 1) == 90, 3000));
        say(run, "打开主卧窗帘", "CURTAIN", "打开窗帘", "open_curtain", "主卧");
        // The project has no curtain in 主卧, so the spoken reply is this refusal instead of the 好的
        // carried in the preset answer.
        assertEquals("主卧没有窗帘", spoken());
    }

    /**
     * A gateway is added (a wrong password is refused) and paired; a light panel and a scene
     * panel join and are synced (a channel needs a name); the light switches, and so does the house's scene.
     */
    @Test
    public void aSmartGatewayIsAddedItsDevicesSyncedAndASceneRuns() {
        SmartGateway gw = AppRun.server().smartGateway();
        AppRun run = AppRun.start().login("13800000001", "owner123");
        run.tap(R.id.ll_device);
        addDevices(run);
        // The wrong password comes first. addGateway waits up to 3 s for a toast starting with
        // 网关添加, so the failure text can be checked at once.
        addGateway(run, "GW0001", "wrong");
        assertEquals("网关添加失败，请重试", ShadowToast.getTextOfLatestToast());
        // The second attempt reopens the device screen inside addGateway if the failed one left
        // another screen showing.
        addGateway(run, "GW0001", "gw123456");
        assertTrue(run.waitFor(() -> "网关添加成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        run.current(IntelligenceDevActivity.class);
        // These static fields of the hub are filled after the success toast, so both are polled
        // before the gateway's serial is read.
        assertTrue(run.waitFor(() -> IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo() != null
                && IntelligenceDevActivity.mIxdavoFloorBean != null, 3000));
        assertEquals("DNK-GW-0001", IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getGatewaySn());

        addDevices(run);
        run.tap(R.id.ixdavo_add_gw);
        run.current(PairGW.class);
        run.tap(R.id.local_pairing);
        assertTrue(run.waitFor(() -> "对码成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        run.current(AddDevActivity.class);

        run.tap(R.id.ixdavo_add_panel);
        run.current(IxdavoAddDevCommonLayout.class);
        run.tap(R.id.add_dev_start);
        assertTrue(run.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网关已开始搜索"), 5000));
        // pressPair stands in for the panel's pairing key. The device number it returns is kept
        // for the state checks at the end of the test.
        int devNo = gw.pressPair(0x0100, 2); // the light panel's pairing key
        assertTrue(run.waitFor(() -> run.current() instanceof SynIxdavoDevLayout, 5000));
        ListView channels = run.current().findViewById(R.id.dev_info);
        assertTrue(run.waitFor(() -> channels.getChildCount() == 2, 3000));
        // Saving before the channels are named is refused with a toast that names the first
        // unnamed item.
        run.tap(R.id.head_rightext); // 保存 before naming
        assertEquals("请填写第1项设备名字", ShadowToast.getTextOfLatestToast());
        ((EditText) channels.getChildAt(0).findViewById(R.id.ixdavo_dev_name)).setText("书房灯");
        ((EditText) channels.getChildAt(1).findViewById(R.id.ixdavo_dev_name)).setText("书房射灯");
        run.tap(R.id.head_rightext);
        assertTrue(run.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        run.tap(R.id.ixdavo_add_sence); // a scene panel joins the same way; the synced lights stay
        run.current(IxdavoSences.class);
        run.tap(R.id.ixdavo_sence_cjmb);
        // The common add screen is reused for scene panels, so its title tells which kind of panel
        // this run is adding.
        assertEquals("添加场景面板", text(run.current(IxdavoAddDevCommonLayout.class).getWindow().getDecorView(), R.id.head_title));
        run.tap(R.id.add_dev_start);
        assertTrue(run.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网关已开始搜索"), 5000));
        gw.pressPair(0x1100, 1);
        assertTrue(run.waitFor(() -> run.current() instanceof SynIxdavoDevLayout, 5000));
        assertEquals("场景面板", text(run.current().getWindow().getDecorView(), R.id.dev_type_name));
        ListView keys = run.current().findViewById(R.id.dev_info);
        assertTrue(run.waitFor(() -> keys.getChildCount() == 1, 3000));
        ((EditText) keys.getChildAt(0).findViewById(R.id.ixdavo_dev_name)).setText("书房场景键");
        run.tap(R.id.head_rightext);
        assertTrue(run.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        UiSteps.home(run);
        run.tap(R.id.ll_device);
        run.tap(R.id.control_layout);
        HDLActivity hdl = run.current(HDLActivity.class);
        ((Spinner) hdl.findViewById(R.id.spinner_tow)).setSelection(2); // 书房
        assertTrue(run.waitFor(() -> "书房灯".equals(text(row(run, R.id.main_recycler, 0), R.id.light_name)), 3000));
        assertEquals("书房射灯", text(row(run, R.id.main_recycler, 1), R.id.light_name));
        run.tap(row(run, R.id.main_recycler, 0).findViewById(R.id.light_img));
        // Tapping the first row switches on channel 1 of the paired panel only. Channel 2 stays
        // off until the house's scene runs.
        assertTrue(run.waitFor(() -> "on".equals(gw.state(devNo, 1)), 3000));
        assertEquals("off", gw.state(devNo, 2));
        assertEquals("全开", text(row(run, R.id.model_recycler, 3), R.id.item_name));
        // Row 3 of the scene list must be 全开. Running it must switch channel 2 on as well.
        run.tap(row(run, R.id.model_recycler, 3).findViewById(R.id.item_layout)); // the house's scene 全开
        assertTrue(run.waitFor(() -> "on".equals(gw.state(devNo, 2)), 3000));
        UiSteps.home(run); // the hub that listened for the gateway's broadcasts is gone, and so is its receiver
        // No receiver may remain registered for jni_action once the hub screen has closed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("jni_action")).isEmpty());
    }

    /** The smart-home hub's header popup: 添加设备 (the device screens). */
    private static void addDevices(AppRun run) {
        run.tap(R.id.head_righimg);
        run.tap(popup(R.id.text_one));
        // The first time, the popup entry leads to the camera permission prompt instead, so the
        // popup is opened and tapped again. A second miss makes current() fail.
        if (!(run.current() instanceof AddDevActivity)) { // the first time the camera permission is asked for
            run.tap(R.id.head_righimg);
            run.tap(popup(R.id.text_one));
        }
        run.current(AddDevActivity.class);
    }

    /**
     * Fills the gateway dialog's first two text fields, in layout order, with the user and
     * password, then presses OK. It waits up to 3 s for a toast starting with 网关添加 but does not
     * check that the toast came.
     */
    private static void addGateway(AppRun run, String user, String password) {
        if (!(run.current() instanceof AddDevActivity)) {
            addDevices(run);
        }
        run.tap(R.id.ixdavo_add_gw);
        AlertDialog d = (AlertDialog) run.dialog();
        List<EditText> fields = new ArrayList<>();
        fields(d.getWindow().getDecorView(), fields);
        fields.get(0).setText(user);
        fields.get(1).setText(password);
        run.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        run.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网关添加"), 3000);
    }

    /**
     * Depth-first walk in child order, so found lists the edit fields in the order they are laid
     * out. Views that are neither EditText nor ViewGroup are skipped.
     */
    private static void fields(View v, List<EditText> found) {
        if (v instanceof EditText) {
            found.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** The voice button: recording, then the speech service's answer for the words (the speech stand-in hands it). */
    private static void say(AppRun run, String words, String domain, String description, String rule, String room) {
        // Builds the speech service's JSON answer by plain concatenation. It carries the domain,
        // text, the reply 好的, the rule name and the room as location, so the arguments must not
        // contain quotes.
        System.setProperty("sonnhe.voice.result", "{\"code\":200,\"message\":\"ok\",\"data\":{\"domain\":\"" + domain
                + "\",\"text\":\"" + words + "\",\"tts\":\"好的\",\"result\":{\"description\":\"" + description
                + "\",\"attributes\":[{\"attrname\":\"ruleName\",\"value\":\"" + rule + "\"},"
                + "{\"attrname\":\"room\",\"value\":\"location\"},{\"attrname\":\"location\",\"value\":\"" + room + "\"}]}}}");
        try {
            run.tap(R.id.send_btn);
            // The first tap starts recording, and the label then reads 点击停止. The second tap stops
            // recording, and the preset answer is handled.
            assertEquals("点击停止", ((TextView) run.current().findViewById(R.id.send_text_view)).getText().toString());
            run.tap(R.id.send_btn);
        } finally {
            // Cleared even on failure, so a later say or test cannot pick up a stale answer.
            System.clearProperty("sonnhe.voice.result");
        }
    }

    /** What the voice control last said. */
    private static String spoken() {
        // Reads the TTS service from the private field mSonnheTTSService of the StartVoice
        // singleton and returns the last text it was given.
        return ((SonnheTTSService) ReflectionHelpers.getField(StartVoice.getInstance(), "mSonnheTTSService")).getLastText();
    }

    private static boolean received(String part) {
        // Only log items under this one tag are searched. The first message containing part
        // returns true.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("KNXSocket afterReadMsg")) {
            if (l.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** A thread of the app runs the KNX link's read loop. */
    private static boolean knxReading() {
        // Checks every live thread's stack. Any frame whose class name starts with DefaultSocket's
        // name, which includes its nested classes, counts as the read loop running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement f : stack) {
                if (f.getClassName().startsWith(DefaultSocket.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Row pos of a list on the current screen, once it is laid out. */
    private static View row(AppRun run, int listId, int pos) {
        RecyclerView list = run.current().findViewById(listId);
        assertNotNull("no list " + listId + " on " + run.current(), list);
        // The wait's result is ignored on purpose. The null check right after it fails with a
        // message naming the position and the screen.
        run.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 3000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos + " on " + run.current(), h);
        return h.itemView;
    }

    /**
     * Returns null when the id is absent or is not a TextView, so the equals checks in the tests
     * fail cleanly instead of throwing.
     */
    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** A view of the popup window showing. */
    private static View popup(int id) {
        // Window roots are searched from last to first, so the newest window wins. Only a shown
        // view counts, which skips a hidden view with the same id in an older window.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup view " + id);
    }
}
