/*
 * Drives the app under Robolectric as the logged-in owner, going from the Me tab into the
 * property-service hub to test notices, repairs, bills, facility and affair applications,
 * complaints, cars, parking shares and car passes. Before each test, ownerOnTheMeTab leaves an
 * AppRun logged in and the Me tab's view in me. Tests reach a screen through hub, which opens the
 * hub unless it is already in front and then taps a grid entry by its index. Lists are read with
 * rows, text, rowView and click, all of which shift an index past the pull-to-refresh header.
 * Loads are awaited with run.waitFor for up to 10000 ms, and post asks the back end directly what
 * it has stored.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.Property.fragment.NotificationFlagment;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PsAdviceDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.PsAdviceHistoryActivity;
import com.ixdavo.ifationcommunity.app.activity.PsCarShareActivity;
import com.ixdavo.ifationcommunity.app.activity.PsCarinfoAddActivity;
import com.ixdavo.ifationcommunity.app.activity.PsCarinfoListActivity;
import com.ixdavo.ifationcommunity.app.activity.PsComplaintAdviceActivity;
import com.ixdavo.ifationcommunity.app.activity.PsOnlineApplyActivity;
import com.ixdavo.ifationcommunity.app.activity.PsOnlineApplyRecordActivity;
import com.ixdavo.ifationcommunity.app.activity.PsOnlineFaclityApplyActivity;
import com.ixdavo.ifationcommunity.app.activity.PsPassCarActivity;
import com.ixdavo.ifationcommunity.app.activity.PsRepairApplyActivity;
import com.ixdavo.ifationcommunity.app.activity.PsRepairDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.RepairActivity;
import com.ixdavo.ifationcommunity.app.activity.TenementPaymentActivity;
import com.ixdavo.ifationcommunity.app.activity.TenementPaymentPayActivityT;
import com.ixdavo.ifationcommunity.app.activity.TenementServeActivity;
import com.ixdavo.ifationcommunity.app.activity.WYNoticeActivity;
import com.ixdavo.ifationcommunity.app.activity.WYNoticeDetailActivity;
import com.ixdavo.ifationcommunity.app.fragment.GetSendCarPassFragment;
import com.ixdavo.ifationcommunity.app.fragment.MineFragment;
import com.ixdavo.ifationcommunity.app.fragment.PsPasscarAuthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** Property services of the owner of 1栋101, from the app's start through the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobsTest {
    /**
     * The running app session that every step and helper of a test goes through; it is replaced
     * before each test.
     */
    private AppRun run;
    /**
     * The Me tab's view, which the notice test reads its banner and notice list from.
     */
    private View me;

    /**
     * Runs before every test, so each test starts logged in as the owner with the Me tab open.
     */
    @Before
    public void ownerOnTheMeTab() {
        run = AppRun.start().login("13800000001", "owner123");
        me = meTab(run);
    }

    /** The Me banner lists the estate's notices; "more" lists them all and a tap opens one. */
    @Test
    public void noticesShowInTheBannerAndTheListAndOneOpens() {
        // The banner's adapter stays null until the notices load, so the wait checks for null
        // before it counts the pages.
        ViewPager banner = me.findViewById(R.id.property_pager);
        assertTrue(run.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0, 10000));
        assertTrue(((FragmentStatePagerAdapter) banner.getAdapter()).getItem(0) instanceof NotificationFlagment);
        // The list sits inside a pull-to-refresh wrapper, so the inner ListView is taken and its
        // header is skipped by rows and text.
        ListView bannerList = ((MyPullToRefreshLV) me.findViewById(R.id.lv_notice)).getRefreshableView();
        assertTrue(run.waitFor(() -> rows(bannerList) == 2, 10000));
        assertEquals("停水通知", text(bannerList, 0, R.id.notice_content));

        // "more" opens the full notice list, which is then looked up as the screen in front.
        run.tap(me.findViewById(R.id.tv_more));
        ListView list = ((MyPullToRefreshLV) run.current(WYNoticeActivity.class).findViewById(R.id.lv_notice)).getRefreshableView();
        assertTrue(run.waitFor(() -> rows(list) == 2, 10000));
        assertEquals("电梯年检", text(list, 1, R.id.item_from_name));
        // Index 1 is the second notice; click adds the header count before it taps.
        click(list, 1);
        WYNoticeDetailActivity detail = run.current(WYNoticeDetailActivity.class);
        assertEquals("电梯年检", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("阳光花园物业服务中心", ((TextView) detail.findViewById(R.id.detail_sender)).getText().toString());
    }

    /**
     * A repair with a type, a text and two pictures is filed (an empty summary is refused
     * first), listed as applying, opened and recalled; a finished one of the seed is rated.
     */
    @Test
    public void repairIsFiledWithPicturesListedOpenedAndRecalledAndAFinishedOneRated() {
        // Grid entry 0 is the repair screen, and its header's right-hand text opens the form for a
        // new repair.
        hub(0);
        run.tap(R.id.head_rightext);
        PsRepairApplyActivity apply = run.current(PsRepairApplyActivity.class);
        Spinner types = apply.findViewById(R.id.spinner_classify);
        // The repair types come from the back end; submitting before both have arrived would test
        // an empty spinner.
        assertTrue(run.waitFor(() -> types.getAdapter().getCount() == 2, 10000));
        // Submitting with no summary must only raise the toast and file nothing.
        run.tap(R.id.btn_submit);
        assertEquals("请填写报修概述！！！", ShadowToast.getTextOfLatestToast());
        UiSteps.type(run, R.id.et_describe, "卫生间灯不亮");
        UiSteps.type(run, R.id.et_detail, "开关无反应");
        // The two named pictures are queued first, so the following tap on the grid's add cell
        // picks them up.
        UiSteps.pictures("lamp1", "lamp2");
        UiSteps.tapAddPicture(run, apply.findViewById(R.id.grid_view));
        // Two pictures give three cells, so the grid holds one cell more than the pictures.
        assertEquals(3, ((GridView) apply.findViewById(R.id.grid_view)).getAdapter().getCount());
        run.tap(R.id.btn_submit);

        // A successful submit returns to the repair list.
        ListView repairs = ((MyPullToRefreshLV) run.current(RepairActivity.class).findViewById(R.id.repair_lv)).getRefreshableView();
        // The new repair is expected at row 0, above the repairs from the seed data, and the wait
        // covers the list reloading.
        assertTrue(run.waitFor(() -> rows(repairs) > 0 && "卫生间灯不亮".equals(text(repairs, 0, R.id.repairlv_title)), 10000));
        assertEquals("正在申请", text(repairs, 0, R.id.repairlv_state));
        click(repairs, 0);
        View detail = run.current(PsRepairDetailActivity.class).findViewById(R.id.fl_fragment);
        // The detail's picture list must show exactly the two pictures that were uploaded.
        assertTrue(run.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2, 10000));
        assertEquals("正在申请", UiSteps.text(detail, R.id.tv_status));
        // Cancelling asks for confirmation, which UiSteps.confirm accepts before the toast can
        // appear.
        run.tap(detail.findViewById(R.id.tv_cancel));
        UiSteps.confirm(run);
        assertTrue(UiSteps.toast(run, "取消成功！！！"));
        assertEquals("已取消", UiSteps.text(detail, R.id.tv_status));
        UiSteps.back(run);
        // The list only shows the new state after going back, so the wait allows for it to reload.
        assertTrue(run.waitFor(() -> "已取消".equals(text(repairs, 0, R.id.repairlv_state)), 10000));

        // The seed data's finished repair is found by its title, because the new repair has
        // shifted the rows.
        click(repairs, row(repairs, R.id.repairlv_title, "厨房水管漏水"));
        View comment = run.current(PsRepairDetailActivity.class).findViewById(R.id.fl_fragment);
        ((RatingBar) comment.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_content)).setText("师傅很准时");
        // The rating and text are set on the widgets directly, and tapping submit sends them
        // together.
        run.tap(comment.findViewById(R.id.tv_submit));
        assertTrue(UiSteps.toast(run, "评论成功！！！"));
        // The repair list must be the screen in front again once the comment is accepted.
        run.current(RepairActivity.class);
    }

    /** The bill of the house lists with its amount; paying goes to Alipay, which cannot complete it here. */
    @Test
    public void billListsWithItsAmountAndAlipayReportsTheUnfinishedPayment() {
        // Grid entry 1 is the bill list for the house.
        hub(1);
        ListView bills = ((MyPullToRefreshLV) run.current(TenementPaymentActivity.class).findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(run.waitFor(() -> rows(bills) == 1, 10000));
        assertEquals("阳光花园(1栋101)", text(bills, 0, R.id.item_name));
        click(bills, 0);
        TenementPaymentPayActivityT pay = run.current(TenementPaymentPayActivityT.class);
        // The amount is shown with the currency sign and without trailing zeros, as in ￥215.5.
        assertEquals("￥215.5", ((TextView) pay.findViewById(R.id.text_money)).getText().toString());
        // Paying hands over to Alipay, which cannot complete the payment in this environment; the
        // app reports a failure and stays on the pay screen.
        run.tap(R.id.submit_pay);
        assertTrue(UiSteps.toast(run, "支付失败!!!"));
        run.current(TenementPaymentPayActivityT.class);
    }

    /**
     * A facility is booked for two hours tomorrow (Alipay cannot take the fee here), an affair
     * is applied for with a picture, both show in the records, and the booking is cancelled.
     */
    @Test
    public void facilityBookedAffairAppliedBothRecordedAndOneCancelled() {
        // Grid entry 2 is the online application screen, whose list holds one bookable facility.
        hub(2);
        ListView facilities = ((MyPullToRefreshLV) run.current(PsOnlineApplyActivity.class).findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(run.waitFor(() -> rows(facilities) == 1, 10000));
        // rowView builds the row from the adapter, so its apply control can be tapped even though
        // the row is not laid out.
        run.tap(rowView(facilities, 0).findViewById(R.id.item_go_apply));
        run.current(PsOnlineFaclityApplyActivity.class);
        UiSteps.type(run, R.id.et_reason, "业主大会");
        // A day in the future is used so that the booked time is never already past.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // From 10:00 to 12:00 tomorrow is two hours, and the form prices them at ￥60.00.
        pickTime(R.id.start_time_choose, tomorrow, 10);
        pickTime(R.id.end_time_choose, tomorrow, 12);
        // UiSteps.text takes a view, so the cost is read from the whole window of the screen in
        // front.
        assertEquals("￥60.00", UiSteps.text(run.current().getWindow().getDecorView(), R.id.tv_cost));
        run.tap(R.id.btn_submit);
        // The fee also goes to Alipay, which fails here, so the booking is stored without being
        // paid.
        assertTrue(UiSteps.toast(run, "申请失败！！！"));
        // Going back returns to the application screen, whose affair tab is used next.
        UiSteps.back(run);

        // The affair tab shows a fragment with its own form, which is looked up under
        // fragment_online.
        run.tap(R.id.text_affair);
        View affair = run.current().findViewById(R.id.fragment_online);
        RecyclerView types = affair.findViewById(R.id.recycler_view);
        // The affair types are loaded from the back end, and two are expected.
        assertTrue(run.waitFor(() -> types.getAdapter().getItemCount() == 2, 10000));
        item(types, 0).findViewById(R.id.item_check).performClick(); // a check box: toggles, no click listener
        ((EditText) affair.findViewById(R.id.et_reason)).setText("客厅翻新");
        // The end date opens a DatePickerDialog; updateDate takes a zero-based month, the same as
        // Calendar.MONTH, so no shift is needed.
        run.tap(affair.findViewById(R.id.end_date));
        DatePickerDialog date = (DatePickerDialog) run.dialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        run.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        UiSteps.pictures("plan");
        UiSteps.tapAddPicture(run, affair.findViewById(R.id.grid_view));
        // One picture plus the add cell makes two cells.
        assertEquals(2, ((GridView) affair.findViewById(R.id.grid_view)).getAdapter().getCount());
        run.tap(affair.findViewById(R.id.btn_submit));
        assertTrue(UiSteps.toast(run, "申请成功！！！"));

        // The header's right-hand text opens the records of both kinds of application.
        run.tap(R.id.head_rightext);
        ListView records = ((MyPullToRefreshLV) run.current(PsOnlineApplyRecordActivity.class).findViewById(R.id.refresh_list)).getRefreshableView();
        // The records list the newest first: the affair at row 0 and the facility booking at row
        // 1.
        assertTrue(run.waitFor(() -> rows(records) == 2, 10000));
        assertEquals("装修申请", text(records, 0, R.id.item_name));
        assertEquals("会所活动室", text(records, 1, R.id.item_name));
        // Cancelling the booking at row 1 asks for confirmation before it takes effect.
        run.tap(rowView(records, 1).findViewById(R.id.item_apply));
        UiSteps.confirm(run);
        // Only the cancelled booking changes its status, while the affair stays in "正在申请".
        assertTrue(run.waitFor(() -> "取消申请".equals(text(records, 1, R.id.item_status)), 10000));
        assertEquals("正在申请", text(records, 0, R.id.item_status));
    }

    /** Picks hour:00 of the given day in the time-picker dialog that the field opens. */
    private void pickTime(int field, Calendar day, int hour) {
        run.tap(field);
        // The ids are looked up from the root view of the OK button, so all of the dialog's
        // pickers are reached.
        View picker = run.dialog().findViewById(R.id.tv_ok_customize).getRootView();
        ((NumberPicker) picker.findViewById(R.id.np_year_customize)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.np_month_customize)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.np_day_customize)).setValue(day.get(Calendar.DATE));
        ((NumberPicker) picker.findViewById(R.id.np_hour_customize)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.np_minute_customize)).setValue(0);
        // Confirming closes the dialog and writes the chosen time into the field that opened it.
        run.tap(picker.findViewById(R.id.tv_ok_customize));
    }

    /** A complaint with a picture is sent, listed in the history and opened there. */
    @Test
    public void complaintWithAPictureIsSentListedAndOpened() {
        // Grid entry 3 is the complaint form.
        hub(3);
        PsComplaintAdviceActivity advice = run.current(PsComplaintAdviceActivity.class);
        UiSteps.type(run, R.id.et_title, "楼道灯常亮");
        UiSteps.type(run, R.id.et_detail, "2栋楼道灯白天也亮着");
        UiSteps.pictures("corridor");
        UiSteps.tapAddPicture(run, advice.findViewById(R.id.grid_view));
        // A successful submit goes back to the hub, whose recent list must then show the
        // complaint.
        run.tap(R.id.btn_submit);
        assertTrue(UiSteps.toast(run, "建议提交成功！！！"));
        RecyclerView recent = run.current(TenementServeActivity.class).findViewById(R.id.wyfw_lv);
        // StaffJobsTest.find gives the complaint's position in the recent list, and a result of 0
        // or more means it is there.
        assertTrue(run.waitFor(() -> StaffJobsTest.find(recent, R.id.item_from_name, "楼道灯常亮") >= 0, 10000));

        // The hub is already in front here, so hub taps entry 3 again without going through the Me
        // tab.
        hub(3);
        run.tap(R.id.head_rightext);
        ListView history = ((MyPullToRefreshLV) run.current(PsAdviceHistoryActivity.class).findViewById(R.id.history_list)).getRefreshableView();
        assertTrue(run.waitFor(() -> rows(history) > 0 && "楼道灯常亮".equals(text(history, 0, R.id.item_from_name)), 10000));
        // Row 0 is the complaint that was just sent; tapping its layout opens the detail.
        run.tap(rowView(history, 0).findViewById(R.id.ly_Advice));
        PsAdviceDetailActivity detail = run.current(PsAdviceDetailActivity.class);
        assertEquals("提交成功", UiSteps.text(detail.getWindow().getDecorView(), R.id.item_status));
        assertEquals("2栋楼道灯白天也亮着", UiSteps.text(detail.getWindow().getDecorView(), R.id.item_content));
        // The detail lists the single picture that was attached.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.ry_image_item)).getAdapter().getItemCount());
    }

    /** A car with a picture is added, listed and deleted. */
    @Test
    public void carIsAddedListedAndDeleted() {
        // Grid entry 4 is the car list, where add_layout opens the form for a new car.
        hub(4);
        run.tap(R.id.add_layout);
        PsCarinfoAddActivity add = run.current(PsCarinfoAddActivity.class);
        UiSteps.type(run, R.id.et_car_number, "粤B12345");
        UiSteps.pictures("car");
        UiSteps.tapAddPicture(run, add.findViewById(R.id.grid_view));
        run.tap(R.id.btn_submit);
        // The car list is a plain ListView with no header, so getCount is the number of cars.
        ListView cars = run.current(PsCarinfoListActivity.class).findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> cars.getCount() == 1, 10000));
        assertEquals("粤B12345", text(cars, 0, R.id.textView4));

        // The row's delete control is used only after the header's right-hand action.
        run.tap(R.id.head_rightext);
        run.tap(rowView(cars, 0).findViewById(R.id.item_delete));
        assertTrue(UiSteps.toast(run, "删除成功!"));
        // Deleting the only car must leave the list empty once it reloads.
        assertTrue(run.waitFor(() -> cars.getCount() == 0, 10000));
    }

    /** The house's two parking lots are chosen and shared, after the share rules are accepted, and listed. */
    @Test
    public void parkingLotIsShared() throws Exception {
        // Grid entry 7 is the parking share screen, which first loads the house's parking lot.
        hub(7);
        PsCarShareActivity share = run.current(PsCarShareActivity.class);
        assertTrue(run.waitFor(() -> "B1-023".equals(UiSteps.text(share.getWindow().getDecorView(), R.id.tv_seat_number)), 10000));
        // The first choice is confirmed in the dialog with OK; the second picks the entry at index
        // 1 of the choices.
        run.tap(R.id.iv_choose_seat);
        run.tap(run.dialog().findViewById(R.id.tv_ok));
        run.tap(R.id.iv_choose_seat);
        UiSteps.choose(run, 1);
        UiSteps.type(run, R.id.et_bank_car, "6222020200112233");
        // The share is refused until the box for the share rules is checked.
        run.tap(R.id.btn_go);
        assertEquals("请先阅读共享条例!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) share.findViewById(R.id.cb_read_word)).setChecked(true);
        run.tap(R.id.btn_go);
        // The back end is asked directly whether both lots are shared; the wait allows for the
        // app's request to arrive.
        assertTrue(run.waitFor(() -> post("park/shareData", "systemJyh", "13800000001").contains("B1-023"), 10000));
        assertTrue(post("park/shareData", "systemJyh", "13800000001").contains("B1-024"));
        UiSteps.back(run);
        hub(7); // the screen lists what is shared
        RecyclerView shares = run.current(PsCarShareActivity.class).findViewById(R.id.ry_share_lists);
        // A single share record is expected, holding both lots.
        assertTrue(run.waitFor(() -> shares.getChildCount() == 1, 10000));
        assertEquals("车位: B1-023 B1-024", UiSteps.text(shares.getChildAt(0), R.id.tv_car_point));
    }

    /** A car pass for the family member's car is issued, listed under sent, recalled and cleared away. */
    @Test
    public void carPassIsIssuedListedRecalledAndDeleted() {
        // Grid entry 6 is the car pass screen, which shows the tab for issuing a pass first.
        hub(6);
        View auth = passFragment(PsPasscarAuthFragment.class);
        ((EditText) auth.findViewById(R.id.edt_name)).setText("13800000002");
        ((EditText) auth.findViewById(R.id.et_plate)).setText("粤B67890");
        run.tap(auth.findViewById(R.id.btn_go));
        assertTrue(UiSteps.toast(run, "授权成功!"));
        UiSteps.back(run);

        // The pass screen is reopened from the hub, and page 1 of its pager is the list of sent
        // passes.
        hub(6);
        ((ViewPager) run.current().findViewById(R.id.passcard_pager)).setCurrentItem(1);
        // Letting the main looper run makes the pager create the sent tab before passFragment
        // looks for it.
        run.idle();
        ListView sent = passFragment(GetSendCarPassFragment.class).findViewById(R.id.lv_passcard);
        // The sent list has no adapter until its data arrives, so the wait checks for null first.
        assertTrue(run.waitFor(() -> sent.getAdapter() != null && sent.getAdapter().getCount() > 0
                && "粤B67890".equals(text(sent, 0, R.id.item_tvhint)), 10000));
        assertEquals("未使用", text(sent, 0, R.id.item_tvstate));
        // The row's edit control opens a popup, and its first entry recalls the pass.
        run.tap(rowView(sent, 0).findViewById(R.id.ll_itemedit));
        run.tap(UiSteps.popupView(R.id.text_one));
        assertTrue(run.waitFor(() -> "已撤回".equals(text(sent, 0, R.id.item_tvstate)), 10000));
        // The delete control clears away the recalled pass, and the back end must then stop
        // listing the plate.
        run.tap(passFragment(GetSendCarPassFragment.class).findViewById(R.id.ll_delete));
        assertTrue(UiSteps.toast(run, "操作成功!"));
        assertTrue(run.waitFor(() -> !post("/park/checkPasscard", "systemJyh", "13800000001", "method", "1").contains("粤B67890"), 10000));
        assertTrue(run.waitFor(() -> sent.getAdapter().getCount() == 0, 10000)); // and is gone from the list
    }

    /** The view of a tab of the pass screen: the form issuing a pass or the list of those sent. */
    private View passFragment(Class<? extends Fragment> tab) {
        for (Fragment f : run.current(PsPassCarActivity.class).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** What the back end answers a form post to /intellmanagerV2.0/path (what the server keeps). */
    static String post(String path, String... form) {
        // The server is asked for before any connection is opened; the result is not used here.
        AppRun.server();
        try {
            StringBuilder body = new StringBuilder();
            // Arguments are read in pairs of name and value, and an odd one at the end is dropped:
            // ("a", "b", "c") gives the body a=b.
            for (int i = 0; i + 1 < form.length; i += 2) {
                // Only the values are URL-encoded, and the & goes between pairs only.
                body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("https://www.community.example/intellmanagerV2.0/" + path).openConnection();
            // Allowing output turns the request into a POST that carries the form as its body.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapping the I/O failure in an unchecked exception lets post be called inside the
            // waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form used by the tests, which always passes this test's run.
     */
    private void hub(int entry) {
        hub(run, entry);
    }

    /** Opens the Me tab of the main screen; its view. */
    static View meTab(AppRun run) {
        // Tapping rl_my brings the Me tab forward, whose fragment is then found among the main
        // screen's fragments.
        run.tap(R.id.rl_my);
        for (Fragment f : run.current(NewMainActivity.class).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Opens the property-service hub (Me, 物业服务) unless it is in front, and taps its grid entry. */
    static void hub(AppRun run, int entry) {
        // Skipping the Me tab when the hub is already in front lets a test call hub several times
        // in a row.
        if (!(run.current() instanceof TenementServeActivity)) {
            run.tap(meTab(run).findViewById(R.id.mine_property_service));
        }
        // The entry index is the position in the hub's grid.
        tapGrid(run, run.current(TenementServeActivity.class).findViewById(R.id.gridView), entry);
    }

    /** Taps an entry of a grid of entries. */
    static void tapGrid(AppRun run, GridView grid, int entry) {
        // Running the looper lays out the grid first; getChildAt gives the entry at that position
        // only while the grid starts from its first entry.
        run.idle();
        grid.performItemClick(grid.getChildAt(entry), entry, grid.getItemIdAtPosition(entry));
        // Running the looper again lets the screen opened by the tap start.
        run.idle();
    }

    /** Rows of a pull-to-refresh list, without its header and footer. */
    static int rows(ListView list) {
        // A list with no adapter counts 0; otherwise headers and footers are taken off, so 4 views
        // with one header and one footer give 2 rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of a view of the row at index (after the header). */
    static String text(ListView list, int index, int viewId) {
        // A fresh row is built from the adapter instead of reading the on-screen children, so rows
        // that are not laid out can be read; index 0 with one header reads adapter position 1.
        View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /** The index of the row whose view shows text. */
    static int row(ListView list, int viewId, String text) {
        // Scans the rows in order and returns the first match, so with duplicate texts the
        // earliest row wins; no match fails the test.
        for (int i = 0; i < rows(list); i++) {
            if (text.equals(text(list, i, viewId))) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view of the row at index (after the header), as the list's adapter makes it. */
    static View rowView(ListView list, int index) {
        // Built with no view to reuse, so the result is a new view and not the row shown on
        // screen.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The view of the item at position of a recycler list, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    static View item(RecyclerView list, int position) {
        // Creates and binds a new holder for the position, which does not depend on what the
        // recycler has laid out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the row at index (after the header). */
    void click(ListView list, int index) {
        // Tapping needs the adapter position, so the header count is added to the row index.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // Running the looper lets whatever screen the tap opens start before the test goes on.
        run.idle();
    }
}
