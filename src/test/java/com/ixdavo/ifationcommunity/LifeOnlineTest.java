/*
 * Drives the life-online service screens from login under Robolectric. Each test logs in through
 * UiSteps, enters 生活在线 with open(position), and works its lists with UiSteps helpers such as
 * waitForRow, type, toast, menu and settle. Posts are made by the owner, praised and commented by
 * the family member after switchTo, then checked and changed by the owner again, so the order of
 * these steps is what the counts of "1" assert. Titles and review texts end in System.nanoTime(),
 * so rows left by earlier runs never match.
 */
package com.ixdavo.ifationcommunity;

import static com.ixdavo.ifationcommunity.UiSteps.FAMILY;
import static com.ixdavo.ifationcommunity.UiSteps.FAMILY_PWD;
import static com.ixdavo.ifationcommunity.UiSteps.OWNER;
import static com.ixdavo.ifationcommunity.UiSteps.OWNER_PWD;
import static com.ixdavo.ifationcommunity.UiSteps.back;
import static com.ixdavo.ifationcommunity.UiSteps.choose;
import static com.ixdavo.ifationcommunity.UiSteps.confirm;
import static com.ixdavo.ifationcommunity.UiSteps.loggedIn;
import static com.ixdavo.ifationcommunity.UiSteps.menu;
import static com.ixdavo.ifationcommunity.UiSteps.pictures;
import static com.ixdavo.ifationcommunity.UiSteps.popupView;
import static com.ixdavo.ifationcommunity.UiSteps.row;
import static com.ixdavo.ifationcommunity.UiSteps.sendInPopup;
import static com.ixdavo.ifationcommunity.UiSteps.settle;
import static com.ixdavo.ifationcommunity.UiSteps.switchTo;
import static com.ixdavo.ifationcommunity.UiSteps.tapAddPicture;
import static com.ixdavo.ifationcommunity.UiSteps.text;
import static com.ixdavo.ifationcommunity.UiSteps.toast;
import static com.ixdavo.ifationcommunity.UiSteps.type;
import static com.ixdavo.ifationcommunity.UiSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RatingBar;

import com.ixdavo.ifationcommunity.app.activity.LifeOnlineActivity;
import com.ixdavo.ifationcommunity.app.activity.LifeOnlineBannerDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.CrafterNewMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.ExpressDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.ExpressMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingMyRequireActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingRequireHisActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingRequireHisDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HousingAddActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HousingHisActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.MoveActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.TradingAreaActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.WashAreaActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.ExpressageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The life-online services, from the app's start: the owner of 1栋101 (and, for the posts, a family member). */
@RunWith(RobolectricTestRunner.class)
public class LifeOnlineTest {
    /**
     * The current AppRun. Each test sets it before calling open() or tapHidden(), and each
     * switchTo replaces it.
     */
    private AppRun run;

    /** Me, 生活在线, then the grid entry at position (0 商圈, 1 小件速送, 2 房屋租售, 3 能工巧匠, 4 家政, 5 洗衣, 6 快递, 7 搬家). */
    private void open(int position) {
        // The Me tab is used only when the grid is not already showing; after back() from a
        // service the grid is current, so the loop below goes straight to the next entry.
        if (!(run.current() instanceof LifeOnlineActivity)) {
            run.tap(R.id.rl_my);
            run.tap(R.id.mine_life_online);
        }
        GridView grid = run.current(LifeOnlineActivity.class).findViewById(R.id.gridView);
        run.idle();
        // performItemClick returns true only when a listener handled the click; the position is
        // passed as the id too.
        assertTrue(grid.performItemClick(grid.getChildAt(position), position, position));
        run.idle();
    }

    /** Banner, recommended merchants and order point; each merchant list; a merchant's reviews, one left with a picture and deleted. */
    @Test
    public void homeShowsWhatTheStandInHoldsAndAMerchantReviewWithAPictureIsLeftAndDeleted() {
        // The nanoTime suffix makes the review unique, so the later row lookup and removal find
        // only this one.
        String review = "打扫得很干净 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_life_online);
        LifeOnlineActivity home = run.current(LifeOnlineActivity.class);
        // waitForRow waits for a row whose text view shows the value and returns that row.
        waitForRow(run, R.id.ry_recommend_shops, R.id.tv_service_name, "阳光家政");
        waitForRow(run, R.id.ry_recommend_shops, R.id.tv_service_name, "阳光便利店");
        View order = waitForRow(run, R.id.ry_order_list, R.id.tv_shop_name, "阳光家政");
        assertEquals("2026-12-20 09:00", text(order, R.id.tv_order_time));
        // The banner's RecyclerView is the first child of its container; two items are expected.
        RecyclerView banner = (RecyclerView) ((ViewGroup) home.findViewById(R.id.lv_banner_middle)).getChildAt(0);
        assertTrue(run.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getItemCount() == 2, 10000));
        banner.scrollToPosition(0); // the banner turns by itself
        run.idle();
        // After scrolling to 0, the view at position 0 exists and its tap opens the banner's
        // detail.
        run.tap(banner.getLayoutManager().findViewByPosition(0));
        assertEquals("阳光花园商圈", text(run.current(LifeOnlineBannerDetailActivity.class).getWindow().getDecorView(), R.id.tv_title_name));
        back(run);

        // Each entry gives the grid position, the screen it must open and a merchant that must
        // appear in that screen's list.
        Object[][] lists = {{0, TradingAreaActivity.class, "阳光便利店"}, {5, WashAreaActivity.class, "洁净洗衣"},
                {6, ExpressageActivity.class, "邻里快递站"}, {7, MoveActivity.class, "安心搬家"}};
        for (Object[] list : lists) {
            open((Integer) list[0]);
            run.current((Class<? extends android.app.Activity>) list[1]);
            waitForRow(run, R.id.ry_express_main, R.id.tv_service_name, (String) list[2]);
            back(run);
        }
        open(4);
        run.tap(waitForRow(run, R.id.ry_home_making, R.id.tv_service_name, "阳光家政").findViewById(R.id.ly_item));
        run.current(HomeMakingDetailActivity.class);
        waitForRow(run, R.id.ry_home_making_detail, R.id.item_content, "阿姨做事很细致，准时上门");

        run.tap(R.id.iv_goto_discuss);
        // pictures() is called before tapAddPicture, which adds them through the popup's picture
        // grid; one picture is then expected on the review.
        pictures("clean");
        tapAddPicture(run, (AdapterView<?>) popupView(R.id.grid_view));
        ((RatingBar) popupView(R.id.rb_discuss_point)).setRating(5);
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, review);
        assertTrue(toast(run, "评论成功!"));
        // The review appears under the owner's name with its one picture.
        View mine = waitForRow(run, R.id.ry_home_making_detail, R.id.item_content, review);
        assertEquals("张业主", text(mine, R.id.item_from_name));
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.rv_img)).getAdapter().getItemCount());
        mine.findViewById(R.id.ly_layout).performLongClick(); // its listener answers false
        run.idle();
        confirm(run);
        assertTrue(toast(run, "删除成功!"));
        // row() returns null when no row shows the text, so the review is gone.
        assertNull(row(run.current().findViewById(R.id.ry_home_making_detail), R.id.item_content, review));
    }

    /** A view that the app wires but hides: the test shows it to reach what it opens. */
    private void tapHidden(int id) {
        // Setting VISIBLE is needed because the tap goes through the view, which the app leaves
        // hidden.
        run.current().findViewById(id).setVisibility(View.VISIBLE);
        run.tap(id);
    }

    /** From a merchant's page the owner posts a demand for two kinds of service, finds it in the history and its detail, and withdraws it. */
    @Test
    public void serviceDemandIsPostedSeenInTheHistoryAndWithdrawn() {
        run = loggedIn(OWNER, OWNER_PWD);
        open(4);
        run.tap(waitForRow(run, R.id.ry_home_making, R.id.tv_service_name, "阳光家政").findViewById(R.id.ly_item));
        run.current(HomeMakingDetailActivity.class);
        // 我的需求: wired on this screen, but hidden (GONE) by the app
        tapHidden(R.id.head_rightext);
        run.current(HomeMakingMyRequireActivity.class);
        ((CheckBox) waitForRow(run, R.id.ry_services_list, R.id.tv_item_name, "保姆").findViewById(R.id.cb_check_item)).setChecked(true);
        ((CheckBox) waitForRow(run, R.id.ry_services_list, R.id.tv_item_name, "月嫂").findViewById(R.id.cb_check_item)).setChecked(true);
        type(run, R.id.ed_connect_name, "13800000001");
        run.tap(R.id.btn_go);
        assertTrue(toast(run, "需求发布成功!"));

        run.current(HomeMakingDetailActivity.class);
        // The first tap leads from the detail screen; the tap on the same id after it reaches the
        // history screen checked next.
        tapHidden(R.id.head_rightext);
        // 需求记录: as 我的需求, wired but hidden (GONE) by the app
        tapHidden(R.id.head_rightext);
        View demand = waitForRow(run, R.id.rv_home_making_require_his, R.id.tv_context, "保姆 月嫂");
        run.current(HomeMakingRequireHisActivity.class);
        // A new demand shows the 发布中 status.
        assertEquals("发布中", text(demand, R.id.item_status));
        run.tap(demand.findViewById(R.id.ly_item));
        assertEquals("保姆 月嫂", text(run.current(HomeMakingRequireHisDetailActivity.class).getWindow().getDecorView(), R.id.tv_require));
        back(run);
        // Tapping the status and confirming withdraws the demand.
        run.tap(waitForRow(run, R.id.rv_home_making_require_his, R.id.tv_context, "保姆 月嫂").findViewById(R.id.item_status));
        confirm(run);
        assertTrue(toast(run, "撤销成功!"));
        // The row's status changes only after the server answers, so the test waits for 撤回.
        assertTrue(run.waitFor(() -> "撤回".equals(text(row(run.current().findViewById(R.id.rv_home_making_require_his),
                R.id.tv_context, "保姆 月嫂"), R.id.item_status)), 10000));
    }

    /** A craftsman request with a picture, praised and commented by the other account, changed and removed; the messages show both. */
    @Test
    public void craftsmanRequestIsPraisedAndCommentedThenChangedAndRemoved() {
        String title = "修水管 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        open(3);
        run.tap(R.id.iv_add_release);
        type(run, R.id.tv_title, title);
        run.tap(R.id.btn_release);
        // A title alone is refused until a description is typed.
        assertTrue(toast(run, "请进行具体表述!"));
        type(run, R.id.tv_content, "厨房水管漏水，求师傅");
        run.tap(R.id.ly_housing_type);
        // Picks item 1 of the type choice; the kind is checked again after the change.
        choose(run, 1); // 求助
        pictures("pipe");
        tapAddPicture(run, run.current().findViewById(R.id.gv_add_picture));
        settle(run);
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "发布成功!"));
        View posted = waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title);
        // The post shows the one picture added.
        assertEquals(1, ((RecyclerView) posted.findViewById(R.id.ry_image_item)).getAdapter().getItemCount());

        // The family member praises and comments; settle lets the comment finish before switching
        // back.
        run = switchTo(run, FAMILY, FAMILY_PWD);
        open(3);
        run.tap(waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title).findViewById(R.id.iv_make_like));
        assertTrue(toast(run, "点赞成功!"));
        run.tap(waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title).findViewById(R.id.iv_comment));
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, "我会修");
        settle(run);

        run = switchTo(run, OWNER, OWNER_PWD);
        open(3);
        View seen = waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title);
        // One praise and one comment from the other account.
        assertEquals("1", text(seen, R.id.tv_make_like_count));
        assertEquals("1", text(seen, R.id.iv_comment_count));
        run.tap(R.id.head_righmsg);
        run.current(CrafterNewMsgActivity.class);
        // The messages screen lists both the comment and the praise.
        waitForRow(run, R.id.recycler_view, R.id.item_content, "李家人回复你：我会修");
        waitForRow(run, R.id.recycler_view, R.id.item_content, "赞了你!");
        back(run);
        run.tap(R.id.head_righimg); // mine
        // Choosing the post in the owner's own list opens the menu whose modify entry edits it.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title).findViewById(R.id.ly_choose_item));
        menu(run, R.id.modify);
        type(run, R.id.tv_title, title + " 已修好");
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "修改成功!"));
        View changed = waitForRow(run, R.id.recycler_view, R.id.tv_item_name, title + " 已修好");
        assertEquals("求助", text(changed, R.id.tv_housing_type)); // its kind kept
        run.tap(changed.findViewById(R.id.ly_choose_item));
        menu(run, R.id.del);
        settle(run);
        // Deleted through the menu, so the row must be gone once the work settles.
        assertNull(row(run.current().findViewById(R.id.recycler_view), R.id.tv_item_name, title + " 已修好"));
    }

    /** A delivery is applied for with an address and two kinds of goods, seen in the list and its detail, cancelled and deleted. */
    @Test
    public void parcelDeliveryIsAppliedForCancelledAndDeleted() {
        run = loggedIn(OWNER, OWNER_PWD);
        open(1);
        run.current(ExpressMainActivity.class);
        run.tap(R.id.head_rightext); // apply
        // The address field fills asynchronously with the owner's house.
        assertTrue(run.waitFor(() -> "阳光花园1栋101".equals(text(run.current().getWindow().getDecorView(), R.id.tv_unit_name)), 10000));
        run.tap(R.id.btn_save);
        // Saving with no goods checked is refused.
        assertTrue(toast(run, "请您选择速送商品!"));
        ((CheckBox) waitForRow(run, R.id.ry_services_list, R.id.tv_item, "生鲜").findViewById(R.id.cb_check_item)).setChecked(true);
        ((CheckBox) waitForRow(run, R.id.ry_services_list, R.id.tv_item, "文件").findViewById(R.id.cb_check_item)).setChecked(true);
        run.tap(R.id.iv_choose_unit);
        // Choosing the estate's row in the address list sets the unit.
        run.tap(waitForRow(run, R.id.ry_express_address, R.id.tv_property, "阳光花园").findViewById(R.id.ly_item));
        back(run); // the choice goes back with the back button
        assertEquals("阳光花园1栋101", text(run.current().getWindow().getDecorView(), R.id.tv_unit_name));
        run.tap(R.id.btn_save);
        // Saving without the agreement checked is refused.
        assertTrue(toast(run, "请先同意速送协议!"));
        ((CheckBox) run.current().findViewById(R.id.cb_read_word)).setChecked(true);
        run.tap(R.id.btn_save);
        assertTrue(toast(run, "申请成功!"));

        // The list row joins the goods with a space ("文件 生鲜"), while the detail shows them each
        // followed by ";".
        View parcel = waitForRow(run, R.id.ry_express_main, R.id.tv_context, "文件 生鲜");
        run.current(ExpressMainActivity.class);
        // A new delivery shows the 申请中 status.
        assertEquals("申请中", text(parcel, R.id.item_status));
        run.tap(parcel.findViewById(R.id.ly_item));
        View detail = run.current(ExpressDetailActivity.class).getWindow().getDecorView();
        assertEquals("文件;生鲜;", text(detail, R.id.tv_content));
        // Cancelling from the detail changes the list row's status, which the test waits for.
        run.tap(R.id.tv_cancel_apply);
        assertTrue(run.waitFor(() -> "已取消".equals(text(waitForRow(run, R.id.ry_express_main, R.id.tv_context, "文件 生鲜"),
                R.id.item_status)), 10000));
        // Tapping the status of the cancelled row opens the menu used to delete it.
        run.tap(waitForRow(run, R.id.ry_express_main, R.id.tv_context, "文件 生鲜").findViewById(R.id.item_status));
        menu(run, R.id.del);
        settle(run);
        assertNull(row(run.current().findViewById(R.id.ry_express_main), R.id.tv_context, "文件 生鲜"));
    }

    /** A flat for rent with pictures, praised and commented by the other account, changed under history and removed. */
    @Test
    public void housingPostIsPraisedAndCommentedThenChangedAndRemovedUnderHistory() {
        String title = "两居室出租 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        open(2);
        run.tap(R.id.iv_add_release);
        type(run, R.id.tv_title, title);
        run.tap(R.id.btn_release); // no description (where the rent is told)
        assertTrue(toast(run, "请进行具体表述!"));
        run.current(HousingAddActivity.class);
        type(run, R.id.tv_content, "1栋101，月租3000元");
        run.tap(R.id.ly_housing_type);
        choose(run, 0); // 出租
        pictures("room1", "room2");
        // Two pictures are named, so the post must show two.
        tapAddPicture(run, run.current().findViewById(R.id.gv_add_picture));
        settle(run);
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "发布成功!"));
        View posted = waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title);
        assertEquals(2, ((RecyclerView) posted.findViewById(R.id.ry_image_item)).getAdapter().getItemCount());

        run = switchTo(run, FAMILY, FAMILY_PWD);
        open(2);
        // The family member praises and comments on the post.
        run.tap(waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title).findViewById(R.id.iv_make_like));
        assertTrue(toast(run, "点赞成功!"));
        run.tap(waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title).findViewById(R.id.iv_comment));
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, "可以看房吗");
        settle(run);

        run = switchTo(run, OWNER, OWNER_PWD);
        open(2);
        View seen = waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title);
        // One praise and one comment from the other account.
        assertEquals("1", text(seen, R.id.tv_make_like_count));
        assertEquals("1", text(seen, R.id.iv_comment_count));
        run.tap(R.id.head_righimg); // history
        run.current(HousingHisActivity.class);
        // In the history list, the choose icon opens the menu whose modify entry edits the post.
        run.tap(waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title).findViewById(R.id.iv_choose));
        menu(run, R.id.modify);
        type(run, R.id.tv_title, title + " 已降价");
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "修改成功!"));
        run.tap(waitForRow(run, R.id.ry_housing_main, R.id.tv_item_name, title + " 已降价").findViewById(R.id.iv_choose));
        menu(run, R.id.del);
        settle(run);
        // Deleted from the history, so the row with the changed title must be gone.
        assertNull(row(run.current().findViewById(R.id.ry_housing_main), R.id.tv_item_name, title + " 已降价"));
    }
}
