/*
 * Logs property staff into the app under Robolectric and runs their work against the server. The
 * manager answers a complaint, reminds an unpaid bill and opens a finished repair. The repairman
 * quotes a cost, finishes an order, and messages the owner with text and a photo. A raw socket
 * registered as the owner's phone reads what arrives, and the owner's repair list is then checked.
 * The run field is set by staffEntry and later replaced by switchTo, and grid and the checks act
 * on whichever run is current. Rows are found by their shown text using find, which other tests
 * also use, and item, post and the list helpers come from PropertyJobsTest.
 */
package com.ixdavo.ifationcommunity;

import static com.ixdavo.ifationcommunity.PropertyJobsTest.item;
import static com.ixdavo.ifationcommunity.PropertyJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.activity.PsHouseKeeperActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerAdviceActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerAdviceDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerPaymentActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerPaymentDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerRepairActivity;
import com.ixdavo.ifationcommunity.app.activity.PsManagerRepairDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.PsWorkOrderDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.PsWorkOrderMainActivity;
import com.ixdavo.ifationcommunity.app.activity.RepairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The property staff's jobs from the app's start: the manager 13900000009 and the repairman 13900000008. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {
    private AppRun run;

    /**
     * The console lists a resident's complaint and the unpaid bill; the manager answers the
     * complaint, reminds the bill's house (its log counts the reminder) and opens a repair.
     */
    @Test
    public void managerAnswersAComplaintRemindsABillAndOpensARepair() {
        // The complaint is posted straight to the server before login, so it already exists when
        // the console first loads.
        post("online/advice", "systemJyh", "13800000001", "xqId", "1", "title", "电梯异响", "desc", "3栋电梯运行有异响");
        staffEntry("13900000009", "manager123", R.id.mine_property_manager);
        RecyclerView console = run.current(PsHouseKeeperActivity.class).findViewById(R.id.wyfw_lv);
        assertTrue(run.waitFor(() -> find(console, R.id.item_from_name, "电梯异响") >= 0, 10000));
        // Looked up without waiting. It relies on the console having loaded its rows by the time
        // the complaint appears.
        int unpaid = find(console, R.id.item_title, "欠费215.5元");
        assertTrue(unpaid >= 0);
        // Only the form is fixed here, 已催缴 followed by digits, because earlier reminders may have
        // raised the count.
        assertTrue(UiSteps.text(item(console, unpaid), R.id.item_count_remind).matches("已催缴\\d+次"));

        grid(2);
        RecyclerView complaints = run.current(PsManagerAdviceActivity.class).findViewById(R.id.ry_second_manager);
        assertTrue(run.waitFor(() -> find(complaints, R.id.item_from_name, "电梯异响") >= 0, 10000));
        // Looked up again outside the lambda, because a lambda cannot assign this local. The
        // position is used for the reply and the detail view.
        int complaint = find(complaints, R.id.item_from_name, "电梯异响");
        run.tap(item(complaints, complaint).findViewById(R.id.tv_do_reply));
        UiSteps.sendInPopup(run, R.id.edit_msg, R.id.send_msg, "已通知电梯公司检修");
        assertTrue(run.waitFor(() -> UiSteps.text(item(complaints, complaint), R.id.item_reply).contains("已通知电梯公司检修"), 10000));
        run.tap(item(complaints, complaint).findViewById(R.id.ly_item));
        View detail = run.current(PsManagerAdviceDetailActivity.class).getWindow().getDecorView();
        assertEquals("已回复", UiSteps.text(detail, R.id.tv_status));
        assertEquals("已通知电梯公司检修", UiSteps.text(detail, R.id.tv_reply_msg));
        // Two backs go from the detail to the complaint list and then to the console, where grid
        // expects PsHouseKeeperActivity.
        UiSteps.back(run);
        UiSteps.back(run);

        grid(1);
        RecyclerView payments = run.current(PsManagerPaymentActivity.class).findViewById(R.id.ry_second_manager);
        assertTrue(run.waitFor(() -> find(payments, R.id.item_title, "欠费215.5元") >= 0, 10000));
        run.tap(item(payments, find(payments, R.id.item_title, "欠费215.5元")).findViewById(R.id.ly_item));
        View bill = run.current(PsManagerPaymentDetailActivity.class).findViewById(R.id.fragment_payment);
        assertTrue(run.waitFor(() -> UiSteps.text(bill, R.id.tv_remind_count).startsWith("已催缴"), 10000));
        assertEquals("12月份物业缴费", UiSteps.text(bill, R.id.item_title));
        // Every non-digit is stripped, so 已催缴3次 gives 3. The reminder must then make the label
        // read 已催缴4次.
        int reminded = Integer.parseInt(UiSteps.text(bill, R.id.tv_remind_count).replaceAll("\\D", ""));
        run.tap(bill.findViewById(R.id.iv_warn_pay));
        UiSteps.sendInPopup(run, R.id.edit_msg, R.id.send_msg, "请尽快缴纳12月物业费");
        assertTrue(run.waitFor(() -> ("已催缴" + (reminded + 1) + "次").equals(UiSteps.text(bill, R.id.tv_remind_count)), 10000));
        UiSteps.back(run);
        UiSteps.back(run);

        grid(0);
        RecyclerView repairs = run.current(PsManagerRepairActivity.class).findViewById(R.id.ry_second_manager);
        assertTrue(run.waitFor(() -> find(repairs, R.id.repairlv_title, "厨房水管漏水") >= 0, 10000));
        run.tap(item(repairs, find(repairs, R.id.repairlv_title, "厨房水管漏水")).findViewById(R.id.repair_layout));
        View repair = run.current(PsManagerRepairDetailActivity.class).getWindow().getDecorView();
        assertEquals("厨房水管漏水", UiSteps.text(repair, R.id.tv_name));
        // The repair opened from the manager's list is already finished in the seed data.
        assertEquals("已完成", UiSteps.text(repair, R.id.tv_status));
    }

    /**
     * The repairman's work orders list the repairs; he quotes a cost (a non-number is refused,
     * the label keeps "待定"), marks one done, writes to the owner and sends him a photo (its URL
     * under the chat's picture folder), and the owner sees it done.
     */
    @Test
    public void repairmanQuotesAndFinishesAWorkOrderAndWritesToTheOwner() throws Exception {
        try (Socket owner = new Socket("127.0.0.1", AppRun.server().sipServer().port())) {
            // With a 20 s read timeout, a message that never comes ends readLine with an exception
            // instead of hanging the test.
            owner.setSoTimeout(20000);
            OutputStream out = owner.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(owner.getInputStream(), StandardCharsets.UTF_8));
            out.write("REGISTER 1001 s1p1001\n".getBytes(StandardCharsets.UTF_8)); // the owner's phone, elsewhere
            assertEquals("REGISTERED", in.readLine());

            staffEntry("13900000008", "repair123", R.id.mine_work_order_manager);
            RecyclerView orders = run.current(PsWorkOrderMainActivity.class).findViewById(R.id.ry_second_manager);
            assertTrue(run.waitFor(() -> find(orders, R.id.repairlv_title, "阳台窗户关不严") >= 0, 10000));
            View finished = item(orders, find(orders, R.id.repairlv_title, "厨房水管漏水"));
            // The finished order hides its done button, so only the accepted order below can be
            // completed.
            assertEquals(View.GONE, finished.findViewById(R.id.iv_done).getVisibility()); // only an accepted order can be marked done
            run.tap(item(orders, find(orders, R.id.repairlv_title, "阳台窗户关不严")).findViewById(R.id.repair_layout));
            View order = run.current(PsWorkOrderDetailActivity.class).getWindow().getDecorView();
            assertEquals("已接单", UiSteps.text(order, R.id.tv_status));

            run.tap(order.findViewById(R.id.iv_warn_pay));
            // A quote that is not a number. After idle the label still reads 待定, so nothing was
            // saved.
            UiSteps.sendInPopup(run, R.id.edit_msg, R.id.send_msg, "八十");
            run.idle();
            assertEquals("待定", UiSteps.text(order, R.id.tv_pay));
            run.tap(order.findViewById(R.id.iv_warn_pay));
            UiSteps.sendInPopup(run, R.id.edit_msg, R.id.send_msg, "80");
            // A numeric quote is saved and shown as unpaid: 80 becomes 未付款￥80.
            assertTrue(run.waitFor(() -> "未付款￥80".equals(UiSteps.text(order, R.id.tv_pay)), 10000));
            run.tap(order.findViewById(R.id.iv_done));
            assertTrue(run.waitFor(() -> "已完成".equals(UiSteps.text(order, R.id.tv_status)), 10000));

            // The message is sent only after the server lists account 1008 as registered.
            assertTrue(run.waitFor(() -> AppRun.server().sipServer().registered().contains("1008"), 10000));
            ((TextView) order.findViewById(R.id.edit_msg)).setText("滑轨已更换，请验收");
            run.tap(order.findViewById(R.id.send_msg));
            // The next line on the owner's socket must be the chat message. Its field 2,
            // URL-decoded, is the sender's phone, #$, then the text.
            String line = in.readLine();
            assertTrue(line, line.startsWith("MESSAGE "));
            assertEquals("13900000008#$滑轨已更换，请验收", URLDecoder.decode(line.split(" ")[2], "UTF-8"));

            // Registers a camera activity for ACTION_IMAGE_CAPTURE so that the app finds an app to
            // hand the capture to.
            ResolveInfo cameraApp = new ResolveInfo(); // the phone's camera app
            cameraApp.activityInfo = new ActivityInfo();
            cameraApp.activityInfo.packageName = "com.android.camera";
            cameraApp.activityInfo.name = "com.android.camera.Camera";
            shadowOf(run.current().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
            run.tap(order.findViewById(R.id.take_photo));
            run.tap(R.id.select_tv2); // 拍照: the camera app writes the photo where the app asks
            // run.outside collects the intents sent outside the app. The last one is the capture
            // request, and its EXTRA_OUTPUT names the file the photo must be written to.
            Intent camera = run.outside.get(run.outside.size() - 1);
            UiSteps.pictures("slide");
            Files.copy(Paths.get("target/picked-pictures/slide.png"),
                    Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
            // Returning RESULT_OK with no data leaves the app to read the photo from the output
            // file just written.
            shadowOf(run.current()).receiveResult(camera, Activity.RESULT_OK, null);
            // ready checks the reader without blocking and is true once a line from the owner's
            // socket is buffered.
            assertTrue(run.waitFor(() -> ready(in), 10000));
            String picture = URLDecoder.decode(in.readLine().split(" ")[2], "UTF-8"); // uploaded (142), its URL sent
            assertTrue(picture, picture.startsWith("13900000008#$https://") && picture.contains("/files/ubi_media_pics/"));
            // The file name after the last slash must exist in the server's store, which shows the
            // photo was uploaded and not only linked.
            assertTrue(AppRun.server().store().file(picture.substring(picture.lastIndexOf('/') + 1)) != null);
        }

        // switchTo returns a new run logged in as the owner, so run is reassigned before the
        // owner's screens are used.
        run = UiSteps.switchTo(run, UiSteps.OWNER, UiSteps.OWNER_PWD);
        PropertyJobsTest.hub(run, 0);
        ListView mine = ((MyPullToRefreshLV) run.current(RepairActivity.class).findViewById(R.id.repair_lv)).getRefreshableView();
        assertTrue(run.waitFor(() -> PropertyJobsTest.rows(mine) > 0, 10000));
        int repair = PropertyJobsTest.row(mine, R.id.repairlv_title, "阳台窗户关不严");
        assertEquals("已完成", PropertyJobsTest.text(mine, repair, R.id.repairlv_state));
        // The owner's list shows the saved cost with one decimal, so the quote of 80 reads ￥80.0.
        assertEquals("费用：￥80.0", PropertyJobsTest.text(mine, repair, R.id.repairlv_money));
    }

    /**
     * An IOException, such as a closed stream, counts as not ready, and waitFor keeps polling
     * until its timeout.
     */
    private static boolean ready(BufferedReader in) {
        try {
            return in.ready();
        } catch (IOException e) {
            return false;
        }
    }

    /** Logs the staff member in, opens the Me tab and taps the staff entry, which appears for his role. */
    private void staffEntry(String phone, String password, int entry) {
        run = AppRun.start().login(phone, password);
        View button = PropertyJobsTest.meTab(run).findViewById(entry);
        // The entry appears only once the staff member's role is known, so its visibility is
        // polled before the tap.
        assertTrue(run.waitFor(() -> button.getVisibility() == View.VISIBLE, 10000));
        run.tap(button);
    }

    /** Taps an entry of the console's grid. */
    private void grid(int entry) {
        PropertyJobsTest.tapGrid(run, run.current(PsHouseKeeperActivity.class).findViewById(R.id.gridView), entry);
    }

    /** The position of the item of a recycler list whose view shows text, or -1. */
    static int find(RecyclerView list, int viewId, String text) {
        // A list with no adapter yet gives -1 instead of throwing. Items are scanned from the
        // first, and the first exact text match wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView t = item(list, i).findViewById(viewId);
            if (t != null && text.equals(t.getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
