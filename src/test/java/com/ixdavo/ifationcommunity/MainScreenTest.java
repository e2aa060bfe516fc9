/*
 * Drives the logged-in main screen under Robolectric. Each test starts the app with AppRun, logs
 * in as a seeded account, then reads NewMainActivity's views and fragments. The first test
 * publishes a newer release before logging in, so the update dialog and dots appear. It then walks
 * both tabs and puts the old release back in a finally block. The other two tests check a
 * manager's staff entries and the missed-call dot after a door call. The private helpers find the
 * tab fragment showing in the container, find the update dialog among shown dialogs and tap away
 * the first-use guide.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.Property.fragment.AD_Fragment;
import com.ixdavo.ifationcommunity.app.Property.fragment.NotificationFlagment;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.CycleVPAdapter;
import com.ixdavo.ifationcommunity.app.fragment.HomeFragment;
import com.ixdavo.ifationcommunity.app.fragment.MineFragment;
import com.ixdavo.ifationcommunity.app.fragment.OpenDoorFragment;
import com.ixdavo.ifationcommunity.app.fragment.QRCodeOpenDoorFragment;

import org.junit.Test;
import org.linphone.UbiIncomingCallActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AccountApi;

/** The main screen after log-in: its two tabs, the banner ads, the new-version dialog and dots, staff entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Test
    public void bothTabsShowWithTheEstatesAdsAndTheNewVersionSavedAsAScreenshot() {
        AccountApi releases = AppRun.server().accountApi();
        // The notes are split on ";" into lines that each end in "\n", so "扫码开门;修复问题" is expected
        // below as "扫码开门\n修复问题\n".
        releases.publish(4, "1.1", "https://www.app-server.example:8443/files/ifationcommunity-1.1.apk", "扫码开门;修复问题");
        try {
            AppRun run = AppRun.start().login("13800000001", "owner123");
            NewMainActivity main = run.current(NewMainActivity.class);
            // The dialog only comes up once the version check answers, so the test polls for it; a
            // false from waitFor fails the assertion.
            assertTrue(run.waitFor(() -> versionDialog() != null, 5000));
            assertEquals("扫码开门\n修复问题\n", ((TextView) versionDialog().findViewById(R.id.updata_cont)).getText().toString());
            // With a newer release published, the main screen shows the new-version dot as well.
            assertTrue(main.findViewById(R.id.main_notice_piont2).isShown());

            // Right after log-in the home tab fills the container, so the cast fails if another
            // tab is showing.
            HomeFragment home = (HomeFragment) shown(main);
            CycleVPAdapter doors = (CycleVPAdapter) ((ViewPager) home.getView().findViewById(R.id.property_pager)).getAdapter();
            assertTrue(doors.getItem(0) instanceof QRCodeOpenDoorFragment); // owner of an estate with QR doors
            assertTrue(doors.getItem(1) instanceof OpenDoorFragment);
            // Cancelling keeps the dialog out of the screenshot that follows.
            run.tap(versionDialog().findViewById(R.id.btn_cancle));
            skipGuide(run);
            run.screenshot("main-screen");

            run.tap(R.id.rl_my);
            skipGuide(run);
            MineFragment mine = (MineFragment) shown(main);
            View me = mine.getView();
            CycleVPAdapter banner = (CycleVPAdapter) ((ViewPager) me.findViewById(R.id.property_pager)).getAdapter();
            // The ads load after the tab opens, so the count is polled until all three pages are
            // there.
            assertTrue(run.waitFor(() -> banner.getCount() == 3, 5000)); // notices, the estate's ad, the ad for all
            assertTrue(banner.getItem(0) instanceof NotificationFlagment);
            assertTrue(banner.getItem(1) instanceof AD_Fragment && banner.getItem(2) instanceof AD_Fragment);
            assertTrue(me.findViewById(R.id.fzjy_notice_piont).isShown());
            assertTrue(me.findViewById(R.id.mine_property_service).isShown());
            assertTrue(!me.findViewById(R.id.mine_property_manager).isShown()
                    && !me.findViewById(R.id.mine_work_order_manager).isShown()); // a resident, not staff
            run.screenshot("main-screen-mine");

            run.tap(R.id.rl_home);
            // == checks that the very same fragment instance comes back, not a newly built home
            // tab.
            assertTrue(shown(main) == home);
        } finally {
            // Runs even when an assertion fails, putting release 1.0 back under code 4 so later
            // tests do not get the 1.1 update dialog.
            releases.publish(4, "1.0", "https://www.app-server.example:8443/files/ifationcommunity-1.0.apk", "首个版本");
        }
    }

    @Test
    public void aPropertyManagerSeesTheManagersEntryOnly() {
        AppRun run = AppRun.start().login("13900000009", "manager123");
        run.tap(R.id.rl_my);
        View me = shown(run.current(NewMainActivity.class)).getView();
        // Which entries show depends on the account's role loaded from the server, so this entry
        // is waited for before the work-order entry is checked as hidden.
        assertTrue(run.waitFor(() -> me.findViewById(R.id.mine_property_manager).isShown(), 5000));
        assertTrue(!me.findViewById(R.id.mine_work_order_manager).isShown());
        run.tap(R.id.mine_property_manager);
        // The screen is matched by its simple class name.
        assertEquals("PsHouseKeeperActivity", run.current().getClass().getSimpleName());
    }

    @Test
    public void aMissedDoorCallPutsTheRedPointOnRecentCalls() {
        AppRun run = AppRun.start().login("13800000001", "owner123");
        // The dot's view is taken from the main screen before the call, because run.current()
        // turns into the call screen in the meantime.
        View point = run.current().findViewById(R.id.zjtx_notice_piont);
        // ringFromDoor returns the call's id, which hangUp needs.
        String call = AppRun.server().ringFromDoor("1001");
        assertTrue(run.waitFor(() -> run.current() instanceof UbiIncomingCallActivity, 10000));
        AppRun.server().sipServer().hangUp(call); // nobody answered
        assertTrue(run.waitFor(() -> run.current() instanceof NewMainActivity, 10000));
        assertTrue(run.waitFor(point::isShown, 5000)); // http_214 on the main screen's return
    }

    /** Taps the guide pictures shown on first use away. */
    private static void skipGuide(AppRun run) {
        // At most three taps, ending early once the guide is hidden, so a guide that never hides
        // cannot loop forever.
        for (int i = 0; i < 3 && run.current().findViewById(R.id.iv_guaid).isShown(); i++) {
            run.tap(R.id.iv_guaid);
        }
    }

    /** The tab fragment showing in the main screen's container. */
    private static Fragment shown(NewMainActivity main) {
        // The manager can hold fragments of both tabs; only the visible one in fragment_container
        // counts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.fragment_container) {
                return f;
            }
        }
        // Throwing AssertionError fails the calling test.
        throw new AssertionError("no tab showing");
    }

    /**
     * Returns the first showing dialog that holds the update-notes view, or null while there is
     * none, which the waits poll for; Robolectric's list can also hold dialogs shown earlier,
     * hence the isShowing check.
     */
    private static Dialog versionDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.updata_cont) != null) {
                return d;
            }
        }
        return null;
    }
}
