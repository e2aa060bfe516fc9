/*
 * Drives the app's intercom screens end to end under Robolectric, against the server reached
 * through AppRun.server(), whose SIP server, intercom API and address book the tests both feed and
 * inspect. Each test starts from loggedInOwner(), which waits until the owner's account is
 * registered on the SIP server as 1001. It then taps through the dial pad, call history,
 * conversation and address book, while SipPhone objects play the other parties: next() reads their
 * events and send() answers them, passing back the call id taken from the event. Assertions check
 * both what the screens show and what the server recorded, using the private helpers at the end to
 * find popup lists, walk the expandable address book and write a QR image.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AddContactsActivity;
import com.ixdavo.ifationcommunity.app.activity.ChooseVillageActivity;
import com.ixdavo.ifationcommunity.app.activity.ContactsDetailsActivity;
import com.ixdavo.ifationcommunity.app.activity.ContactsListActivity;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.IntellegenceSearchBean.ContactsParams;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.UbiInCallActivity;
import org.linphone.UbiIncomingCallActivity;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.IntercomApi;
import standin.server.SipServer;

/** The intercom from the app's start: dialling, call history, the address book, chat. */
@RunWith(RobolectricTestRunner.class)
public class IntercomJobsTest {

    /**
     * The owner picks the estate on the dial pad (CMD 154; the index bar jumps by initial),
     * types the family member's number (the search, 204, finds her), calls (190: not a house
     * code); her phone answers, the in-call screen shows, he hangs up. The call is in his history
     * (202) until he deletes it (212).
     */
    @Test
    public void ownerDialsTheFamilyAndDeletesTheCallFromHistory() throws Exception {
        AppRun run = loggedInOwner();
        // The phone is opened in try-with-resources so it is closed when the block ends; the
        // history checks after the block run with the call finished.
        try (SipPhone family = new SipPhone(AppRun.server().sipServer(), "1002", "s1p1002")) {
            run.tap(R.id.head_righ);
            KeyBoardActivity pad = run.current(KeyBoardActivity.class);
            run.tap(R.id.selecthome);
            ListView estates = run.current(ChooseVillageActivity.class).findViewById(R.id.listview);
            // The list fills asynchronously. Checking that position 12 is not yet visible is what
            // makes the later assertion that 12 is last visible prove the index bar scrolled the
            // list.
            assertTrue(run.waitFor(() -> estates.getChildCount() > 0, 10000));
            assertTrue(estates.getLastVisiblePosition() < 12);
            View index = run.current().findViewById(R.id.sidebar);
            // A touch on the sidebar's bottom pixel row (height - 1) lands on its last initial; x
            // = 5 keeps the touch inside the bar.
            index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() - 1, 0)); // R
            run.idle();
            assertEquals(12, estates.getLastVisiblePosition()); // 瑞景园, the last estate
            // After the jump, child 0 is the first row on screen; picking it returns to the dial
            // pad, whose estate label is then checked.
            estates.performItemClick(estates.getChildAt(0), 0, 0);
            run.idle();
            assertEquals("阳光花园", UiSteps.text(run.current(KeyBoardActivity.class).getWindow().getDecorView(), R.id.tv_name));

            // Each digit maps to the pad's key view by resource name, e.g. '3' gives "key3",
            // looked up in the app's own package, and press() sends it a down and an up.
            for (char digit : UiSteps.FAMILY.toCharArray()) {
                press(pad.findViewById(pad.getResources().getIdentifier("key" + digit, "id", pad.getPackageName())));
            }
            ListView found = pad.findViewById(R.id.listView);
            // The search answer arrives asynchronously, so the test waits for the adapter to exist
            // and to hold exactly one match before reading item 0.
            assertTrue(run.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000));
            assertEquals("李家人", ((ContactsParams) found.getAdapter().getItem(0)).getCardname());

            run.tap(R.id.vidce_talkback);
            if (!run.waitFor(() -> run.current() instanceof UbiInCallActivity, 3000)) {
                run.tap(R.id.vidce_talkback); // the first tap asked for the microphone
            }
            // Element 1 of the INCOMING event is the call id; ACCEPT must name it, and the STATE
            // event after the hang-up must carry the same id.
            String[] incoming = family.next("INCOMING");
            family.send("ACCEPT", incoming[1]);
            assertTrue(run.waitFor(() -> run.current() instanceof UbiInCallActivity, 10000));
            // last() is the newest call record on the server; a positive answered value shows that
            // the server saw the family phone pick up.
            assertTrue(run.waitFor(() -> last().answered > 0, 10000));
            run.tap(R.id.incall_hang_up);
            assertEquals(incoming[1], family.next("STATE")[1]);
        }
        // The server's record of this call must list the family number as its only callee.
        assertEquals(List.of(UiSteps.FAMILY), new java.util.ArrayList<>(last().called));

        UiSteps.home(run);
        run.tap(R.id.ll_lately);
        ListView history = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
        assertTrue(run.waitFor(() -> history.getChildCount() > 0, 10000));
        assertEquals("李家人  (13800000002)", UiSteps.text(history.getChildAt(0), R.id.tv_name));
        assertEquals("  [语音呼出]", UiSteps.text(history.getChildAt(0), R.id.tv_content));

        // The long-click listener is called directly rather than through a touch; popupList() then
        // finds the menu window it opened.
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
        ListView menu = popupList();
        menu.performItemClick(menu.getChildAt(4), 4, 0); // 删除
        // Deletion is checked on the server first: no row of the owner's history may still have
        // theguy equal to the family number.
        assertTrue(run.waitFor(() -> history(UiSteps.OWNER).stream().noneMatch(row -> UiSteps.FAMILY.equals(row.get("theguy"))), 10000));
        UiSteps.back(run);
        run.tap(R.id.ll_lately);
        // Reopening the history builds a new list, so every row it shows is checked to lack the
        // family number.
        ListView again = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
        run.idle();
        for (int i = 0; i < again.getChildCount(); i++) {
            assertTrue(!UiSteps.text(again.getChildAt(i), R.id.tv_name).contains(UiSteps.FAMILY));
        }
    }

    /**
     * A call from the family member that nobody answered is in the owner's history; its row
     * opens the conversation (230) with the call listed, where he writes to her ("NAME#$text");
     * her answer, once he left the conversation, is kept with the app's messages.
     */
    @Test
    public void ownerWritesToTheFamilyFromAMissedCallAndGetsHerAnswer() throws Exception {
        AppRun run = loggedInOwner();
        try (SipPhone family = new SipPhone(AppRun.server().sipServer(), "1002", "s1p1002")) {
            // call() returns the call id, which the BYE then names; hanging up before the owner
            // answers leaves a missed incoming call.
            String call = family.call(UiSteps.OWNER);
            assertTrue(run.waitFor(() -> run.current() instanceof UbiIncomingCallActivity, 10000));
            family.send("BYE", call);
            assertTrue(run.waitFor(() -> !(run.current() instanceof UbiIncomingCallActivity), 10000));

            UiSteps.home(run);
            run.tap(R.id.ll_lately);
            ListView history = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
            assertTrue(run.waitFor(() -> history.getChildCount() > 0, 10000));
            View missed = history.getChildAt(0);
            assertEquals("  [语音呼入]", UiSteps.text(missed, R.id.tv_content));
            // The missed call's row carries a visible unread marker until the conversation is
            // opened.
            assertEquals(View.VISIBLE, missed.findViewById(R.id.tv_unread).getVisibility());
            history.performItemClick(missed, 0, 0);
            run.idle();

            ConversationActivity chat = run.current(ConversationActivity.class);
            assertEquals("李家人", UiSteps.text(chat.getWindow().getDecorView(), R.id.name));
            ListView calls = chat.findViewById(R.id.list);
            assertTrue(run.waitFor(() -> calls.getChildCount() == 1, 10000));
            assertEquals("音频呼入", UiSteps.text(calls.getChildAt(0), R.id.tv_chatcontent));
            // Opening the conversation clears the server's redpoint on the newest history row, to
            // 0.
            assertEquals(0, ((Number) history(UiSteps.OWNER).get(0).get("redpoint")).intValue()); // looked at (216)

            UiSteps.type(run, R.id.et_sendmessage, "晚上回家吃饭吗");
            run.tap(R.id.btn_send);
            // Element 2 of the MESSAGE event is its body: the sender's number, "#$", then the text
            // typed.
            assertEquals("13800000001#$晚上回家吃饭吗", family.next("MESSAGE")[2]);

            run.tap(R.id.iv_setting_group); // 通行证: a pass for her, which the chat sends her (104)
            run.tap(UiSteps.popupView(R.id.btn_passcard));
            run.current(ActivityPasscard.class);
            UiSteps.type(run, R.id.edt_name, UiSteps.FAMILY);
            run.tap(R.id.end_date);
            UiSteps.pickTomorrow(run);
            run.tap(R.id.btn_go);
            // The family phone must receive the pass message carrying "\"CMD\":104" before the
            // screens are checked.
            family.next("MESSAGE", "\"CMD\":104");
            run.idle();
            if (run.current() instanceof SharedPassCardQRCodeActivity) { // the issued pass, when its answer (105) came before the pass screen closed
                UiSteps.back(run);
            }
            run.current(ConversationActivity.class);
            run.tap(R.id.rl_back);

            // Her answer is sent only after the owner has left the conversation.
            family.message(UiSteps.OWNER, "13800000002#$回来吃");
            // The wait polls the app's local message store for a row with this content sent by the
            // family number. An exception, such as a query made before the table exists, counts as
            // not found yet.
            assertTrue(run.waitFor(() -> {
                try {
                    ImHistoryMsg got = UbiApplication.getDbManager().selector(ImHistoryMsg.class)
                            .where("content", "==", "回来吃").findFirst();
                    return got != null && UiSteps.FAMILY.equals(got.getFriendSipId());
                } catch (Exception e) {
                    return false;
                }
            }, 10000));
            assertTrue(UbiApplication.getContext().getDatabasePath("ubiIm.db").exists()); // the chat DB is the app's own
        }
    }

    /**
     * The address book lists the property and family cards (CMD 144); the owner adds the
     * repairman by hand (146) and the family member by scanning her QR card (the scanner stand-in),
     * edits the repairman's card (174, 172) and deletes it (172 delete=1).
     */
    @Test
    public void ownerAddsContactsByHandAndByQrEditsAndDeletesOne() throws Exception {
        AppRun run = loggedInOwner();
        run.tap(R.id.ll_address);
        ExpandableListView book = run.current(ContactsListActivity.class).findViewById(R.id.eListView);
        // cards() expands every group before reading its children, so the names come from all
        // groups.
        assertTrue(run.waitFor(() -> cards(book).contains("阳光花园1栋101"), 10000));
        assertTrue(cards(book).contains("阳光花园物业"));

        run.tap(R.id.head_righ);
        run.tap(R.id.add_phone);
        AddContactsActivity add = run.current(AddContactsActivity.class);
        UiSteps.type(run, R.id.item_phone, "13900000008");
        UiSteps.type(run, R.id.et_remark, "赵师傅");
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "添加成功！"));

        // The system property names the PNG written by qrImage(); the QR text carries her nickname
        // and phone as JSON.
        System.setProperty("zxing.scan.image", qrImage("{\"nickname\":\"李家人\",\"phone\":\"13800000002\"}"));
        run.tap(R.id.ll_scan);
        ViewGroup phones = add.findViewById(R.id.phone_list);
        // An empty phone list means the scan added nothing on the first tap, so the button is
        // tapped again.
        if (phones.getChildCount() == 0) {
            run.tap(R.id.ll_scan); // the first tap asked for the camera
        }
        assertEquals("13800000002", UiSteps.text(phones.getChildAt(0), R.id.item_phone));
        run.tap(R.id.choose_group);
        ListView groups = popupList();
        groups.performItemClick(groups.getChildAt(1), 1, 0); // 好邻居
        run.tap(R.id.head_righ); // no remark: the card is named after her nickname (152)
        assertTrue(UiSteps.toast(run, "添加成功！"));
        run.tap(R.id.add_phone); // the next card, whose group is not picked, is a 好友 (3) again
        UiSteps.type(run, R.id.item_phone, "13900000009");
        UiSteps.type(run, R.id.et_remark, "王经理");
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "添加成功！"));
        // The server's card named 王经理 must have type 3, showing the group picked for the previous
        // card was not kept.
        assertTrue(AppRun.server().addressBook().cards(UiSteps.OWNER).stream().anyMatch(c -> "王经理".equals(c.cardname) && c.type == 3));
        UiSteps.back(run);
        // Going back reloads the book; both new cards must appear in it.
        assertTrue(run.waitFor(() -> cards(book).contains("赵师傅") && cards(book).contains("李家人"), 10000));

        open(run, book, "赵师傅");
        ContactsDetailsActivity card = run.current(ContactsDetailsActivity.class);
        assertTrue(run.waitFor(() -> "赵师傅".equals(UiSteps.text(card.getWindow().getDecorView(), R.id.head_title)), 10000));
        run.tap(R.id.head_righ); // 编辑
        UiSteps.type(run, R.id.et_remark, "赵师傅(维修)");
        run.tap(R.id.head_righ);
        assertTrue(run.waitFor(() -> "赵师傅(维修)".equals(UiSteps.text(card.getWindow().getDecorView(), R.id.head_title)), 10000));
        // The back key is dispatched to the card screen itself, and the book must then show the
        // edited name.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the back key
        run.idle();
        assertTrue(run.waitFor(() -> cards(book).contains("赵师傅(维修)"), 10000));

        // flat() gives the card's position in the flattened list; subtracting the first visible
        // position turns it into the index of the row view on screen.
        int at = flat(book, "赵师傅(维修)");
        book.getOnItemLongClickListener().onItemLongClick(book, book.getChildAt(at - book.getFirstVisiblePosition()), at, 0);
        // The delete dialog is confirmed with its positive button.
        run.tap(((android.app.AlertDialog) run.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(UiSteps.toast(run, "删除成功！"));
        assertTrue(run.waitFor(() -> !cards(book).contains("赵师傅(维修)"), 10000));
        // Checked with startsWith on the server, so neither the old nor the edited name may
        // remain.
        assertTrue(AppRun.server().addressBook().cards(UiSteps.OWNER).stream().noneMatch(c -> c.cardname.startsWith("赵师傅")));
    }

    /**
     * Dialling rule: a house number dialled on an estate (190 says it is a house's group call code) rings
     * everyone of the house; the first to answer takes the call, the others stop ringing; the
     * history shows it as a house call.
     */
    @Test
    public void aHouseNumberRingsEveryoneOfTheHouseAndTheFirstToAnswerTakesIt() throws Exception {
        AppRun run = loggedInOwner();
        SipServer sip = AppRun.server().sipServer();
        // Two phones, 1009 and 1008, stand for the members of the house; both are closed when the
        // block ends.
        try (SipPhone manager = new SipPhone(sip, "1009", "s1p1009"); SipPhone repairman = new SipPhone(sip, "1008", "s1p1008")) {
            run.tap(R.id.head_righ);
            KeyBoardActivity pad = run.current(KeyBoardActivity.class);
            run.tap(R.id.selecthome);
            ListView estates = run.current(ChooseVillageActivity.class).findViewById(R.id.listview);
            assertTrue(run.waitFor(() -> estates.getChildCount() > 0, 10000));
            estates.performItemClick(estates.getChildAt(0), 0, 0);
            run.idle();
            // "900" is dialled through the same key lookup as the family number in the first test.
            for (char digit : "900".toCharArray()) {
                press(pad.findViewById(pad.getResources().getIdentifier("key" + digit, "id", pad.getPackageName())));
            }
            run.tap(R.id.vidce_talkback);
            if (!run.waitFor(() -> run.current() instanceof UbiInCallActivity, 3000)) {
                run.tap(R.id.vidce_talkback); // the first tap asked for the microphone
            }
            // Both phones must ring; the repairman answers, and the manager's next STATE event
            // must carry the call id of its own ringing call.
            String[] atManager = manager.next("INCOMING");
            String[] atRepairman = repairman.next("INCOMING");
            repairman.send("ACCEPT", atRepairman[1]);
            assertEquals(atManager[1], manager.next("STATE")[1]); // it stops ringing there
            // The server records which account took the call; the repairman's number is expected.
            assertTrue(run.waitFor(() -> "13900000008".equals(last().answeredBy), 10000));
            run.tap(R.id.incall_hang_up);
            repairman.next("STATE");
        }
        // The newest history row on the server keeps "1_900" as theguy for the house call.
        assertEquals("1_900", history(UiSteps.OWNER).get(0).get("theguy"));
        UiSteps.home(run);
        run.tap(R.id.ll_lately);
        ListView history = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
        assertTrue(run.waitFor(() -> history.getChildCount() > 0, 10000));
        assertEquals("  [对讲呼出]", UiSteps.text(history.getChildAt(0), R.id.tv_content));

        UiSteps.back(run); // opened again, the history keeps one stored row a call
        run.tap(R.id.ll_lately);
        ListView again = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
        assertTrue(run.waitFor(() -> again.getChildCount() > 0, 10000));
        // The number of server history rows with type 4 or lower must equal the number of local
        // MsgHistory rows with itemType 1 to 4, so opening the history twice stores no duplicates.
        assertEquals(history(UiSteps.OWNER).stream().filter(row -> ((Number) row.get("type")).intValue() <= 4).count(),
                DbHelper.getInstance().getAllDao(MsgHistory.class).queryBuilder().where().in("itemType", 1, 2, 3, 4).countOf());
    }

    /** Intercom rule: a caller the owner blacklists from his history (182) after a call can no longer call or write to him. */
    @Test
    public void aBlacklistedCallerCanNoLongerCallOrWrite() throws Exception {
        AppRun run = loggedInOwner();
        try (SipPhone family = new SipPhone(AppRun.server().sipServer(), "1002", "s1p1002")) {
            String call = family.call(UiSteps.OWNER);
            assertTrue(run.waitFor(() -> run.current() instanceof UbiIncomingCallActivity, 10000));
            // The owner answers on the incoming screen; the family phone's STATE event with
            // "audio" shows that the call connected.
            run.tap(R.id.video_call_in_answer);
            family.next("STATE", "audio"); // Connected
            family.send("BYE", call);
            assertTrue(run.waitFor(() -> !(run.current() instanceof UbiInCallActivity), 10000));
            UiSteps.home(run);
            run.tap(R.id.ll_lately);
            ListView history = run.current(HistoryActivity.class).findViewById(R.id.lv_history);
            assertTrue(run.waitFor(() -> history.getChildCount() > 0, 10000));
            history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
            ListView menu = popupList();
            menu.performItemClick(menu.getChildAt(3), 3, 0); // 拉黑
            assertTrue(UiSteps.toast(run, "拉黑成功"));

            // After the blacklisting, a new call must end in a Forbidden state carrying that
            // call's id.
            String again = family.call(UiSteps.OWNER);
            assertEquals(again, family.next("STATE", "Forbidden")[1]);
            family.message(UiSteps.OWNER, "13800000002#$在吗");
            // A message to the owner must come back as not delivered.
            family.next("NOTDELIVERED");
        }
    }

    /** Address book rules: a card with a number of no account is refused naming it (146: -2), a second card of a group with a used name too (-1). */
    @Test
    public void cardsWithAnUnknownNumberOrAUsedNameAreRefused() {
        AppRun run = loggedInOwner();
        // The card count before the test, so only the difference is asserted.
        int cards = AppRun.server().addressBook().cards(UiSteps.OWNER).size();
        run.tap(R.id.ll_address);
        run.tap(R.id.head_righ);
        run.tap(R.id.add_phone);
        UiSteps.type(run, R.id.item_phone, "13700000000");
        UiSteps.type(run, R.id.et_remark, "老同学");
        run.tap(R.id.head_righ);
        // The unknown number is refused and its number is named in the toast.
        assertTrue(UiSteps.toast(run, "用户13700000000不存在"));

        // The remark 老同学 is kept; only the number changes, to an account that exists, so this card
        // is added.
        UiSteps.type(run, R.id.item_phone, "13900000009");
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "添加成功！"));
        run.tap(R.id.add_phone);
        UiSteps.type(run, R.id.item_phone, "13900000008");
        // The second card reuses the remark in the same group and is refused.
        UiSteps.type(run, R.id.et_remark, "老同学");
        run.tap(R.id.head_righ);
        assertTrue(UiSteps.toast(run, "组名已存在！"));
        // Of the three tries, only one card reaches the server.
        assertEquals(cards + 1, AppRun.server().addressBook().cards(UiSteps.OWNER).size());
    }

    // ---- helpers

    private static AppRun loggedInOwner() {
        AppRun run = UiSteps.loggedIn(UiSteps.OWNER, UiSteps.OWNER_PWD);
        SipServer sip = AppRun.server().sipServer();
        // The owner's SIP account 1001 must be registered before any call can be placed or
        // received.
        assertTrue(run.waitFor(() -> sip.registered().contains("1001"), 10000));
        return run;
    }

    /** A key of the dial pad, pressed and let go. */
    private static void press(View key) {
        // A down then an up at (0, 0), both with time 0, make one tap on the key.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static IntercomApi.CallRecord last() {
        // Takes the newest record; an empty list makes get(-1) throw, failing the test.
        List<IntercomApi.CallRecord> calls = AppRun.server().intercomApi().calls();
        return calls.get(calls.size() - 1);
    }

    /** The rows of the user's call history, as CMD 202 answers them. */
    private static List<Map<String, Object>> history(String jyhid) {
        return AppRun.server().intercomApi().history(jyhid);
    }

    /** The list of the popup window showing. */
    private static ListView popupList() {
        // Windows are scanned from the end of the list, newest first, so the topmost shown list
        // wins; isShown() skips lists in windows that are hidden.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = find(roots.get(i));
            if (list != null && list.isShown()) {
                return list;
            }
        }
        throw new AssertionError("no popup list");
    }

    /**
     * Depth-first search in pre-order that returns v itself when it is a ListView; a non-group
     * view without a list gives null.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names of the address book's cards, every group opened. */
    private static List<String> cards(ExpandableListView book) {
        List<String> names = new java.util.ArrayList<>();
        for (int g = 0; g < book.getExpandableListAdapter().getGroupCount(); g++) {
            // Expanding each group is what makes its children part of the flat list that flat()
            // and open() rely on.
            book.expandGroup(g);
            for (int c = 0; c < book.getExpandableListAdapter().getChildrenCount(g); c++) {
                ContactsListBean.ContactsDataBean card = (ContactsListBean.ContactsDataBean) book.getExpandableListAdapter().getChild(g, c);
                names.add(card.getCardname());
            }
        }
        return names;
    }

    /** The flat position of the card in the opened list. */
    private static int flat(ExpandableListView book, String name) {
        for (int g = 0; g < book.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < book.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (name.equals(((ContactsListBean.ContactsDataBean) book.getExpandableListAdapter().getChild(g, c)).getCardname())) {
                    return book.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** Taps the card in the list. */
    private static void open(AppRun run, ExpandableListView book, String name) {
        int at = flat(book, name);
        // setSelection scrolls the row into view so that its child view exists for the click.
        book.setSelection(at);
        book.performItemClick(book.getChildAt(at - book.getFirstVisiblePosition()), at, book.getAdapter().getItemId(at));
        run.idle();
    }

    /** A PNG file of the QR code of text, for the scanner stand-in. */
    private static String qrImage(String text) throws Exception {
        // A 300 by 300 matrix; set modules become black pixels (0) and others white (0xffffff).
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The path is relative to the working directory and is overwritten on each call.
        java.io.File file = new java.io.File("target/qr-card.png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }
}
