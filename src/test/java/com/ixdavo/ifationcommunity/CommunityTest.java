/*
 * Runs the neighbourhood feed and the interest tribes end to end with two accounts of one
 * household: one account acts, switchTo logs the other in, and that second account checks what it
 * sees. Post, tribe and title texts end in System.nanoTime() so that each test finds its own rows
 * among any others the lists hold. Rows are found with UiSteps.waitForRow, which waits for a row
 * with the given text in a list and returns its view, so taps go to the right post. The shared run
 * field is replaced on every account switch.
 */
package com.ixdavo.ifationcommunity;

import static com.ixdavo.ifationcommunity.UiSteps.FAMILY;
import static com.ixdavo.ifationcommunity.UiSteps.FAMILY_PWD;
import static com.ixdavo.ifationcommunity.UiSteps.OWNER;
import static com.ixdavo.ifationcommunity.UiSteps.OWNER_PWD;
import static com.ixdavo.ifationcommunity.UiSteps.back;
import static com.ixdavo.ifationcommunity.UiSteps.confirm;
import static com.ixdavo.ifationcommunity.UiSteps.loggedIn;
import static com.ixdavo.ifationcommunity.UiSteps.menu;
import static com.ixdavo.ifationcommunity.UiSteps.pictures;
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

import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicAddActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicMineActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicNewMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicRangeActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeInfoActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeMyPostsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The neighbourhood feed and the interest tribes from the app's start, with the owner and a family member of 1栋101. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * switchTo returns a new run, so views must be looked up again after each switch rather than
     * reused from the earlier run.
     */
    private AppRun run;

    /** Post with two pictures for 阳光花园, the other account praises and comments, the author reads and cleans up. */
    @Test
    public void feedPostIsSeenPraisedAndCommentedByTheOtherAccountThenRemovedByItsAuthor() {
        // Two posts are made: the first carries pictures and a range, and the second is text only.
        // The second gives the owner a separate message to delete on its own.
        String post = "楼下花园的桂花开了 " + System.nanoTime(), other = "周末跳蚤市场 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_community_activity);
        run.tap(R.id.iv_add_release);
        run.tap(R.id.btn_release); // nothing typed
        assertTrue(toast(run, "内容不能为空!"));
        // The refusal leaves the add screen in front.
        run.current(CommunityDynamicAddActivity.class);

        // The pictures are named before the add tile is tapped. The finished post carries them as
        // two images.
        pictures("osmanthus1", "osmanthus2");
        tapAddPicture(run, run.current().findViewById(R.id.gv_add_picture));
        settle(run);
        run.tap(R.id.release_range);
        RecyclerView ranges = run.current(CommunityDynamicRangeActivity.class).findViewById(R.id.ry_community_range);
        // Choosing the range row and then the right header button returns to the add screen with
        // that range shown.
        run.tap(row(ranges, R.id.tv_property, "阳光花园").findViewById(R.id.ly_item));
        run.tap(R.id.head_rightext);
        assertEquals("阳光花园", text(run.current(CommunityDynamicAddActivity.class).getWindow().getDecorView(), R.id.tv_release_status));
        type(run, R.id.ed_detail, post);
        run.tap(R.id.btn_release);
        View mine = waitForRow(run, R.id.recycler_view, R.id.item_content, post);
        run.current(CommunityDynamicActivity.class);
        // The post's image list must hold both pictures.
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.linearLayout2)).getAdapter().getItemCount());
        run.tap(R.id.iv_add_release); // a second post, text only
        type(run, R.id.ed_detail, other);
        run.tap(R.id.btn_release);
        waitForRow(run, R.id.recycler_view, R.id.item_content, other);

        run = switchTo(run, FAMILY, FAMILY_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_community_activity);
        // In a feed row, imageView19 is praise and imageView20 opens the comment popup.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView19));
        assertTrue(toast(run, "点赞成功!"));
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView20));
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, "真香");
        settle(run);
        // The second post is praised as well, so the owner gets a message that belongs to it.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, other).findViewById(R.id.imageView19));
        settle(run);

        run = switchTo(run, OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_community_activity);
        mine = waitForRow(run, R.id.recycler_view, R.id.item_content, post);
        // textView14 is the praise count and textView15 the comment count, each one after the
        // other account's actions.
        assertEquals("1", text(mine, R.id.textView14));
        assertEquals("1", text(mine, R.id.textView15));
        run.tap(R.id.head_righmsg);
        // The new-messages screen shows the comment as the other account's name followed by its
        // reply text.
        waitForRow(run, R.id.recycler_view, R.id.item_detail, FAMILY + "回复你：真香");
        run.current(CommunityDynamicNewMsgActivity.class);
        // A long press on the second post's row asks to delete just that message.
        waitForRow(run, R.id.recycler_view, R.id.item_content, other).findViewById(R.id.ly_item).performLongClick();
        run.idle();
        confirm(run); // the second post's message goes
        settle(run);
        run.tap(R.id.head_rightext); // 清空: the first post's go too
        settle(run);
        // After deleting one message and clearing the rest, the list must be empty.
        assertEquals(0, ((RecyclerView) run.current().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        back(run);

        run.tap(R.id.head_righimg); // 我发布的: only the author's posts
        RecyclerView list = run.current(CommunityDynamicMineActivity.class).findViewById(R.id.recycler_view);
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.cl_item));
        run.current(CommunityDynamicDetailActivity.class);
        // As the post's author, the owner can delete the other account's comment from the detail
        // screen.
        run.tap(waitForRow(run, R.id.ry_community_detail, R.id.item_detail, "真香").findViewById(R.id.t_delete_item));
        confirm(run);
        settle(run);
        // The comment count on the detail screen drops back to zero.
        assertEquals("0", text(run.current().getWindow().getDecorView(), R.id.textView15));
        back(run);
        // Every row shown on this screen must carry the owner's display name.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(UiSteps.text(list.getChildAt(i), R.id.item_from_name), "张业主");
        }
        // imageView12 opens the post's menu, and its delete item removes the post. row() then
        // finds no row with its text.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView12));
        menu(run, R.id.del);
        settle(run);
        assertNull(row(list, R.id.item_content, post));
    }

    /** A tribe is created and joined; a post with a picture is praised, commented, changed and removed; the tribe's info is edited. */
    @Test
    public void tribeIsJoinedItsPostPraisedAndCommentedThenTheOwnerEditsAndRemovesIt() {
        String tribe = "羽毛球 " + System.nanoTime(), title = "周六球赛 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_interest);
        run.tap(R.id.iv_create_release);
        // The picture is named before the head-image picker is tapped, and the tribe takes it as
        // its head image.
        pictures("racket");
        run.tap(R.id.iv_choose_head);
        settle(run);
        type(run, R.id.ed_title_name, tribe);
        type(run, R.id.ed_describe, "每周打球");
        run.tap(R.id.btn_submit);
        assertTrue(toast(run, "创建成功!"));
        // Opening the new tribe's row leads to its detail screen, where iv_release starts a post.
        run.tap(waitForRow(run, R.id.list_view, R.id.item_from_name, tribe).findViewById(R.id.ly_item));
        run.tap(R.id.iv_release);
        type(run, R.id.tv_title, title);
        type(run, R.id.tv_content, "下午三点体育馆");
        pictures("court");
        tapAddPicture(run, run.current().findViewById(R.id.gv_add_picture));
        settle(run);
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "发布成功!"));
        View posted = waitForRow(run, R.id.ry_posts_list, R.id.tv_item_name, title);
        // The post's image list holds the one picture chosen.
        assertEquals(1, ((RecyclerView) posted.findViewById(R.id.ry_image_item)).getAdapter().getItemCount());

        run = switchTo(run, FAMILY, FAMILY_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_interest);
        // The family member joins the tribe from its row before opening it.
        run.tap(waitForRow(run, R.id.list_view, R.id.item_from_name, tribe).findViewById(R.id.iv_join));
        settle(run);
        run.tap(waitForRow(run, R.id.list_view, R.id.item_from_name, tribe).findViewById(R.id.ly_item));
        run.current(InterestTribeDetailActivity.class);
        run.tap(waitForRow(run, R.id.ry_posts_list, R.id.tv_item_name, title).findViewById(R.id.iv_make_like));
        assertTrue(toast(run, "点赞成功!"));
        run.tap(waitForRow(run, R.id.ry_posts_list, R.id.tv_item_name, title).findViewById(R.id.iv_comment));
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, "我报名");
        settle(run);
        View seen = waitForRow(run, R.id.ry_posts_list, R.id.tv_item_name, title);
        // The post's praise and comment counts must each read one after this account's praise and
        // comment.
        assertEquals("1", text(seen, R.id.tv_make_like_count));
        assertEquals("1", text(seen, R.id.iv_comment_count));

        run = switchTo(run, OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_interest);
        run.tap(R.id.head_righimg); // messages
        run.current(InterestTribeMsgActivity.class);
        // The owner's tribe messages hold a reply row and a praise row.
        waitForRow(run, R.id.recycler_view, R.id.item_content, "李家人回复你：我报名");
        waitForRow(run, R.id.recycler_view, R.id.item_content, "赞了你!");
        back(run);

        run.tap(R.id.head_righmsg); // my posts
        run.current(InterestTribeMyPostsActivity.class);
        // Tapping a row of my posts opens a menu, where modify opens the post for editing and del
        // removes it.
        run.tap(waitForRow(run, R.id.rv_my_posts, R.id.tv_item_name, title).findViewById(R.id.ly_choose_item));
        menu(run, R.id.modify);
        type(run, R.id.tv_title, title + " 改期");
        run.tap(R.id.btn_release);
        assertTrue(toast(run, "修改成功!"));
        run.tap(waitForRow(run, R.id.rv_my_posts, R.id.tv_item_name, title + " 改期").findViewById(R.id.ly_choose_item));
        menu(run, R.id.del);
        settle(run);
        // After deletion, row() returns null for the renamed title.
        assertNull(row(run.current().findViewById(R.id.rv_my_posts), R.id.tv_item_name, title + " 改期"));
        back(run);

        run.tap(waitForRow(run, R.id.list_view, R.id.item_from_name, tribe).findViewById(R.id.ly_item));
        // The tribe's head image opens its info screen. There iv_1 is tapped before the
        // description is typed and submitted.
        run.tap(R.id.iv_head_img);
        run.current(InterestTribeInfoActivity.class);
        settle(run);
        run.tap(R.id.iv_1);
        type(run, R.id.ed_describe, "每周六打球");
        run.tap(R.id.btn_submit);
        assertTrue(toast(run, "修改成功!"));
        back(run);
        // The info screen is opened again, so the new description is read as the app shows it
        // after leaving.
        run.tap(R.id.iv_head_img);
        assertTrue(run.waitFor(() -> "每周六打球".equals(text(run.current().getWindow().getDecorView(), R.id.tv_club_describe)), 10000));
    }

    /** The feed's rules: a second praise takes the first back; only the post's author may delete its comments. */
    @Test
    public void secondPraiseTakesItBackAndOnlyThePostsAuthorDeletesComments() {
        String post = "周末跳蚤市场 " + System.nanoTime();
        run = loggedIn(OWNER, OWNER_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_community_activity);
        run.tap(R.id.iv_add_release);
        type(run, R.id.ed_detail, post);
        run.tap(R.id.btn_release);
        // The owner comments on their own post, so the family member below is not the post's
        // author.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView20));
        sendInPopup(run, R.id.edit_msg, R.id.send_msg, "欢迎大家");
        settle(run);

        run = switchTo(run, FAMILY, FAMILY_PWD);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_community_activity);
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView19));
        assertTrue(toast(run, "点赞成功!"));
        // A second praise by the same account undoes the first, answered by a cancel toast, and
        // the detail screen then shows zero praises.
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.imageView19));
        assertTrue(toast(run, "取消点赞成功!"));
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.cl_item));
        assertEquals("0", text(run.current(CommunityDynamicDetailActivity.class).getWindow().getDecorView(), R.id.textView14));
        // The family member tries to delete the owner's comment, though only the post's author may
        // do that.
        run.tap(waitForRow(run, R.id.ry_community_detail, R.id.item_detail, "欢迎大家").findViewById(R.id.t_delete_item));
        confirm(run);
        // Going back and reopening loads the post again, so the comment still being there and the
        // count still reading one show that the server kept it.
        back(run);
        run.tap(waitForRow(run, R.id.recycler_view, R.id.item_content, post).findViewById(R.id.cl_item));
        waitForRow(run, R.id.ry_community_detail, R.id.item_detail, "欢迎大家"); // still there
        assertEquals("1", text(run.current().getWindow().getDecorView(), R.id.textView15));
    }
}
