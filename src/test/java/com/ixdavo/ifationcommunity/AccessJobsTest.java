package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdavo.ifationcommunity.app.activity.AddFolkActivity;
import com.ixdavo.ifationcommunity.app.activity.MyTenementActivity;
import com.ixdavo.ifationcommunity.app.activity.NewDoorActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.OpenDoorInfoActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.app.community.fragment.GetPassCardFragment;
import com.ixdavo.ifationcommunity.app.community.fragment.SendPassCardFragment;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.fragment.MineFragment;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.util.RC4EncUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.Store;

/** Door access from the app's start: household members, pass cards, the QR and elevator pages. */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest {
    private static final String REPAIRMAN = "13900000008", REPAIRMAN_PWD = "repair123";

    /**
     * The owner's household lists its member; the owner invites the repairman (CMD 224), who
     * accepts (226): the owner is told (135) and the list shows him (999); the owner takes him out
     * again (138).
     */
    @Test
    public void ownerInvitesAMemberWhoAcceptsAndTakesHimOutAgain() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_life_tenement);
        MyTenementActivity screen = run.current(MyTenementActivity.class);
        assertTrue(run.waitFor(() -> names(screen).contains("李家人"), 10000));
        assertEquals("阳光花园 1栋101", UiSteps.text(house(screen, 0), R.id.item_xqname));
        assertEquals("成员(1人)", UiSteps.text(house(screen, 0), R.id.item_number));

        GridView folk = house(screen, 0).findViewById(R.id.item_gridview);
        run.tap(folk.getChildAt(folk.getChildCount() - 2).findViewById(R.id.item_head)); // the add tile
        UiSteps.type(run, R.id.et_client, REPAIRMAN);
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "发送成功"));
        run.current(AddFolkActivity.class);

        assertEquals(0, AppRun.server().household().answer(REPAIRMAN, 1, 101, UiSteps.OWNER, true)); // his app's CMD 226
        assertTrue(UiSteps.toast(run, "对方同意您的添加请求！"));
        UiSteps.back(run);
        assertTrue(run.waitFor(() -> names(screen).contains("赵师傅"), 10000));

        GridView grown = house(screen, 0).findViewById(R.id.item_gridview);
        run.tap(grown.getChildAt(grown.getChildCount() - 1).findViewById(R.id.item_head)); // the delete tile
        run.tap(cell(grown, "赵师傅").findViewById(R.id.item_del));
        UiSteps.confirm(run);
        assertTrue(UiSteps.toast(run, "删除成功"));
        assertTrue(run.waitFor(() -> !names(screen).contains("赵师傅"), 10000));
        assertEquals(List.of(UiSteps.FAMILY), AppRun.server().store().village(1).houses.get(0).members);
    }

    /**
     * The owner's invitation reaches the repairman's app (CMD 134): he agrees in the dialog
     * (226), his houses list the owner's as a member, and he leaves it again (140).
     */
    @Test
    public void anInvitedAccountAgreesInTheDialogAndLeavesTheHouseLater() {
        AppRun run = UiSteps.loggedIn(REPAIRMAN, REPAIRMAN_PWD);
        run.tap(R.id.rl_my); // the Me tab, whose banner (246) has come before the invitation does
        View me = run.current(NewMainActivity.class).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        assertTrue(run.waitFor(() -> ((ViewPager) me.findViewById(R.id.property_pager)).getAdapter() != null, 10000));
        assertTrue(run.waitFor(() -> AppRun.server().sipServer().registered().contains("1008"), 10000));
        assertEquals(0, AppRun.server().household().invite(UiSteps.OWNER, 1, 101, REPAIRMAN)); // the owner's CMD 224

        assertTrue(run.waitFor(() -> run.dialog() instanceof AlertDialog, 10000));
        AlertDialog invitation = (AlertDialog) run.dialog();
        assertEquals("张业主请求将您添加为阳光花园的成员",
                ((TextView) invitation.findViewById(android.R.id.message)).getText().toString());
        run.tap(invitation.getButton(DialogInterface.BUTTON_POSITIVE));
        Store.House house = AppRun.server().store().village(1).houses.get(0);
        assertTrue(run.waitFor(() -> house.members.contains(REPAIRMAN), 10000));

        View houses = me.findViewById(R.id.mine_life_tenement);
        assertTrue(run.waitFor(() -> houses.getVisibility() == View.VISIBLE, 10000));
        run.tap(houses);
        MyTenementActivity screen = run.current(MyTenementActivity.class);
        assertTrue(run.waitFor(() -> count(screen) == 2, 10000));
        int owners = row(screen, "阳光花园 1栋101");
        assertEquals("成员", UiSteps.text(house(screen, owners), R.id.item_usertype));
        run.tap(house(screen, owners).findViewById(R.id.item_cancel)); // 注销
        UiSteps.confirm(run);
        assertTrue(UiSteps.toast(run, "注销成功！"));
        assertFalse(house.members.contains(REPAIRMAN));
        assertTrue(run.waitFor(() -> count(screen) == 1, 10000));
    }

    /**
     * A pass the owner authorizes for a family member reaches her phone (CMD 110) and its QR
     * code is shared by SMS; the owner recalls it (120 -> 121: her phone is told, 122) and deletes
     * it from the sent list (188).
     */
    @Test
    public void aSentPassIsSharedRecalledAndDeleted() throws Exception {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        try (SipPhone family = new SipPhone(AppRun.server().sipServer(), "1002", "s1p1002")) {
            run.tap(R.id.ll_pass);
            UiSteps.type(run, R.id.edt_name, UiSteps.FAMILY);
            run.tap(R.id.end_date);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 2); // (the app refuses a second pass with the same times)
            DatePickerDialog picker = (DatePickerDialog) run.dialog();
            picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
            run.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            run.tap(R.id.btn_go);
            assertTrue(run.waitFor(() -> run.current() instanceof SharedPassCardQRCodeActivity, 10000));
            int id = passOf(family.next("MESSAGE", "\"CMD\":110"), 110);

            run.tap(R.id.btn_shared);
            Intent sms = run.outside.get(run.outside.size() - 1);
            assertEquals(Intent.ACTION_SEND, sms.getAction());
            assertTrue(new File(((Uri) sms.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

            UiSteps.back(run);
            ListView sent = passes(run, SendPassCardFragment.class);
            assertTrue(run.waitFor(() -> pass(sent, id) != null, 10000));
            run.tap(pass(sent, id).findViewById(R.id.ll_itemedit));
            run.tap(UiSteps.popupView(R.id.text_one)); // 撤销
            assertTrue(UiSteps.toast(run, "通行证取消成功！"));
            assertTrue(run.waitFor(() -> pass(sent, id) != null && "已撤回".equals(UiSteps.text(pass(sent, id), R.id.item_tvstate)), 10000));
            assertEquals(id, passOf(family.next("MESSAGE", "\"CMD\":122"), 122));

            run.tap(pass(sent, id).findViewById(R.id.ll_itemedit));
            run.tap(UiSteps.popupView(R.id.text_one)); // 删除
            assertTrue(run.waitFor(() -> position(sent, id) < 0, 10000));
        }
    }

    /**
     * A pass a family member authorizes for the owner is pushed to his app (CMD 110) and listed
     * under "received"; when she recalls it (122) it shows as recalled and he deletes it (188). The
     * door she opens is in the owner's open-door records (198).
     */
    @Test
    public void aReceivedPassIsListedRecalledAndDeletedAndTheOpenedDoorIsRecorded() throws Exception {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        try (SipPhone family = new SipPhone(AppRun.server().sipServer(), "1002", "s1p1002")) {
            run.tap(R.id.ll_pass);
            ((ViewPager) run.current().findViewById(R.id.passcard_pager)).setCurrentItem(2);
            run.idle();
            ListView received = passes(run, GetPassCardFragment.class);

            family.message("9001", command(104, "\"xqid\":1,\"houseid\":101,\"jyhidhost\":\"13800000002\","
                    + "\"jyhidclient\":\"13800000001\",\"type\":3,\"remark\":\"来吃饭\",\"starttime\":\"2020-01-01 08:00:00\","
                    + "\"endtime\":\"2099-01-01 08:00:00\",\"Detail\":[{\"doorid\":101}]"));
            int id = passOf(family.next("MESSAGE", "\"CMD\":105"), 105);
            assertTrue(run.waitFor(() -> pass(received, id) != null, 10000));
            assertEquals("李家人", UiSteps.text(pass(received, id), R.id.item_tvname));
            assertEquals("未使用", UiSteps.text(pass(received, id), R.id.item_tvstate));

            family.message("9001", command(120, "\"xqid\":1,\"houseid\":101,\"passcardid\":" + id
                    + ",\"jyhidhost\":\"13800000002\",\"jyhidclient\":\"13800000001\""));
            assertTrue(run.waitFor(() -> pass(received, id) != null && "已撤回".equals(UiSteps.text(pass(received, id), R.id.item_tvstate)), 10000));
            run.tap(pass(received, id).findViewById(R.id.ll_itemedit));
            run.tap(UiSteps.popupView(R.id.text_one)); // 删除
            assertTrue(run.waitFor(() -> position(received, id) < 0, 10000));

            family.message("9001", command(100, "\"doorid\":101,\"jyhid\":\"13800000002\",\"opertype\":1,\"xqid\":1,\"houseid\":101"));
            assertTrue(family.next("MESSAGE", "\"CMD\":101")[2].contains("Success"));
            run.tap(R.id.head_righ);
            ListView records = ((PullToRefreshListView) run.current(OpenDoorInfoActivity.class)
                    .findViewById(R.id.opendoorinfo_lv)).getRefreshableView();
            assertTrue(run.waitFor(() -> records.getChildCount() > records.getHeaderViewsCount(), 10000));
            View first = records.getChildAt(records.getHeaderViewsCount());
            assertEquals("李家人(13800000002)", UiSteps.text(first, R.id.item_tvname));
            assertEquals("阳光花园东门", UiSteps.text(first, R.id.item_tvdoor));
        }
    }

    /** The QR page shows the owner's own pass card as a QR code, its end time redrawn (RC4 over the code). */
    @Test
    public void theQrPageShowsTheOwnersPassCard() throws Exception {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        ViewPager doors = run.current().findViewById(R.id.property_pager);
        Fragment qr = ((FragmentStatePagerAdapter) doors.getAdapter()).getItem(0);
        run.tap(qr.getView().findViewById(R.id.btn_open_elevato));

        ImageView code = run.current(SharedPassCardQRCodeActivity.class).findViewById(R.id.iv_qrcode);
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        String shown = RC4EncUtils.getEncryptResult(read, RC4EncUtils.key66); // RC4 both ways
        String mine = NewMainActivity.loginParams.get(0).getPasscard().toUpperCase(Locale.US);
        assertEquals(66, shown.length());
        assertEquals(mine.substring(0, 16), shown.substring(0, 16)); // estate, format, pass id
        assertEquals(mine.substring(24), shown.substring(24)); // start, house, doors, random
    }

    /** For an estate with lift control, the lift page asks to confirm, then books the lift (a page without network). */
    @Test
    public void theLiftPageBooksTheLiftOnTheSecondPress() {
        Store.Village estate = AppRun.server().store().village(1);
        estate.elevator = 1; // the estate's staff turn lift control on
        try {
            AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
            ViewPager doors = run.current().findViewById(R.id.property_pager);
            doors.setCurrentItem(2); // swiped to the lift page
            run.idle();
            View lift = ((FragmentStatePagerAdapter) doors.getAdapter()).getItem(2).getView();
            run.tap(lift.findViewById(R.id.iv_open_elevato));
            assertEquals("按下即可预约电梯", UiSteps.text(lift, R.id.tv_state));
            run.tap(lift.findViewById(R.id.iv_open_elevato));
            assertEquals("您已预约电梯，请等待", UiSteps.text(lift, R.id.tv_state));
            assertEquals("电梯到达楼层：4F", UiSteps.text(lift, R.id.tv_village));
        } finally {
            estate.elevator = 0;
        }
    }

    /** A door of a house the user no longer lives in (taken out by the staff) is not opened: the app says so. */
    @Test
    public void aDoorOfAHouseTheUserLeftIsNotOpened() {
        AppRun run = UiSteps.loggedIn(UiSteps.FAMILY, UiSteps.FAMILY_PWD);
        assertTrue(run.waitFor(() -> AppRun.server().sipServer().registered().contains("1002"), 10000));
        List<String> members = AppRun.server().store().village(1).houses.get(0).members;
        members.remove(UiSteps.FAMILY);
        try {
            run.tap(R.id.iv_open_door);
            GridView doors = run.current(NewDoorActivity.class).findViewById(R.id.gridView);
            run.tap(doors.getChildAt(0).findViewById(R.id.iv_door));
            assertTrue(UiSteps.toast(run, "开门失败！"));
        } finally {
            members.add(UiSteps.FAMILY);
        }
    }

    /**
     * Invitation rules, seen by the host: an invitation to someone of the house or to no account is refused
     * with the app's message (224: -1, -2); one the invited account refuses (226) is reported (135).
     */
    @Test
    public void invitationsToMembersOrNobodyAreRefusedAndARefusalIsReported() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_life_tenement);
        MyTenementActivity screen = run.current(MyTenementActivity.class);
        assertTrue(run.waitFor(() -> names(screen).contains("李家人"), 10000));
        GridView folk = house(screen, 0).findViewById(R.id.item_gridview);
        run.tap(folk.getChildAt(folk.getChildCount() - 2).findViewById(R.id.item_head)); // the add tile

        UiSteps.type(run, R.id.et_client, UiSteps.FAMILY);
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "对方已是“阳光花园1栋101”的成员"));
        UiSteps.type(run, R.id.et_client, "13700000000");
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "输入的号码不存在，请重新输入"));

        UiSteps.type(run, R.id.et_client, REPAIRMAN);
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "发送成功"));
        assertEquals(-1, AppRun.server().household().answer(REPAIRMAN, 1, 101, UiSteps.OWNER, false)); // his app's CMD 226
        assertTrue(UiSteps.toast(run, "对方不同意，添加失败！"));
        assertFalse(AppRun.server().store().village(1).houses.get(0).members.contains(REPAIRMAN));
    }

    // ---- the household screen

    private static ListView list(MyTenementActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.refresh_listview)).getRefreshableView();
    }

    private static int count(MyTenementActivity screen) {
        ListView list = list(screen);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of the house at position (in the list's order). */
    private static View house(MyTenementActivity screen, int position) {
        ListView list = list(screen);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static int row(MyTenementActivity screen, String name) {
        for (int i = 0; i < count(screen); i++) {
            if (name.equals(UiSteps.text(house(screen, i), R.id.item_xqname))) {
                return i;
            }
        }
        throw new AssertionError("no house " + name);
    }

    /** The names of the first house's member cells. */
    private static List<String> names(MyTenementActivity screen) {
        List<String> names = new java.util.ArrayList<>();
        View row = count(screen) == 0 ? null : house(screen, 0);
        GridView grid = row == null ? null : row.findViewById(R.id.item_gridview);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            names.add(UiSteps.text(grid.getChildAt(i), R.id.item_name));
        }
        return names;
    }

    private static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(UiSteps.text(grid.getChildAt(i), R.id.item_name))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no member " + name);
    }

    // ---- pass cards

    /** A command of a family member's app to the estate's access-control account. */
    private static String command(int cmd, String params) {
        return "{\"PV\":1,\"SEQ\":1001,\"CMD\":" + cmd + ",\"FROM\":\"1002\",\"TO\":\"9001\",\"params\":{" + params + "}}";
    }

    /** The passcardid of a command the phone got (a MESSAGE line), which must be cmd. */
    private static int passOf(String[] message, int cmd) {
        JsonObject json = JsonParser.parseString(message[2]).getAsJsonObject();
        assertEquals(message[2], cmd, json.get("CMD").getAsInt());
        return (json.has("params") ? json.getAsJsonObject("params") : json).get("passcardid").getAsInt();
    }

    /** The list of the pass-card tab showing the fragment of this class. */
    private static ListView passes(AppRun run, Class<? extends Fragment> tab) {
        for (Fragment f : ((ActivityPasscard) run.current()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_passcard);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The row of the pass, scrolled to when listed but not in sight; null until it shows. */
    private static View pass(ListView list, int passcardid) {
        int position = position(list, passcardid);
        View row = position < 0 ? null : list.getChildAt(position - list.getFirstVisiblePosition());
        if (position >= 0 && row == null) {
            list.setSelection(position);
        }
        return row;
    }

    private static int position(ListView list, int passcardid) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AllPassBean.AllPassParams && ((AllPassBean.AllPassParams) item).getPasscardid() == passcardid) {
                return i;
            }
        }
        return -1;
    }
}
