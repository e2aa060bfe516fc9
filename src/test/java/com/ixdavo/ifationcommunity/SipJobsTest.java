/*
 * Starts the app as the owner and waits until the back end's SIP server shows account 1001
 * registered, then tests opening a door, issuing a visitor pass and answering a door-station call.
 * Each test compares what the app shows with what the server records, using the door opens and
 * passes it returns from access() and the state of calls it places.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.activity.NewDoorActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.community.fragment.SendPassCardFragment;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.UbiInCallActivity;
import org.linphone.UbiIncomingCallActivity;
import org.linphone.UbiLinphoneManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.AccessControl;
import standin.server.SipServer;

/** The SIP side from the app's start: the owner of 1栋101 (SIP account 1001) logged in and registered. */
@RunWith(RobolectricTestRunner.class)
public class SipJobsTest {
    private AppRun run;
    /**
     * The back end's SIP server, used both to check what the app caused and to start and end calls
     * to it.
     */
    private SipServer sip;

    @Before
    public void ownerLoggedIn() {
        run = AppRun.start().login("13800000001", "owner123");
        sip = AppRun.server().sipServer();
        // Every test needs the app's SIP account registered, so this wait comes before any of them
        // runs.
        assertTrue("SIP account 1001 registered", run.waitFor(() -> sip.registered().contains("1001"), 10000));
    }

    /** A door of the owner's house, tapped on the door screen, is opened by the estate's access-control account (100 -> 101). */
    @Test
    public void ownerOpensADoorFromTheDoorScreen() {
        // Counting the opens beforehand makes the one at index before the new one, whatever
        // earlier tests recorded.
        int before = sip.access().doorOpens().size();
        run.tap(R.id.iv_open_door);
        GridView doors = run.current(NewDoorActivity.class).findViewById(R.id.gridView);
        // The first door of the grid is tapped.
        run.tap(doors.getChildAt(0).findViewById(R.id.iv_door));

        assertTrue(run.waitFor(() -> "开门成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        List<AccessControl.DoorOpen> opens = sip.access().doorOpens();
        assertEquals(before + 1, opens.size());
        // The open must name device 101 and the owner's phone number.
        assertEquals(101, opens.get(before).devid);
        assertEquals("13800000001", opens.get(before).jyhid);
    }

    /**
     * The owner authorizes a visitor pass for 13800000002 until tomorrow; the access-control
     * account issues it (104 -> 105), the app shows its QR code, and the sent list (CMD 156) lists it.
     */
    @Test
    public void ownerAuthorizesAPassThatIsIssuedAndListed() {
        run.tap(R.id.ll_pass);
        ActivityPasscard screen = run.current(ActivityPasscard.class);
        ((EditText) screen.findViewById(R.id.edt_name)).setText("13800000002");
        run.tap(R.id.end_date);
        UiSteps.pickTomorrow(run);
        run.tap(R.id.btn_go);

        assertTrue(run.waitFor(() -> run.current() instanceof SharedPassCardQRCodeActivity, 10000));
        // Scans all passes and keeps the last one of type 3, the visitor type.
        AccessControl.Pass pass = null;
        for (AccessControl.Pass each : sip.access().passes()) {
            if (each.type == 3) {
                pass = each; // the last visitor pass issued
            }
        }
        assertEquals("13800000001", pass.jyhidhost);
        assertEquals("13800000002", pass.jyhidclient);
        // The QR screen receives the pass code as the passcard_data extra.
        assertEquals(pass.passcard, run.current().getIntent().getStringExtra("passcard_data"));

        run.current().onBackPressed();
        // Going back must return to the pass screen, whose sent tab is then looked up.
        assertTrue(run.waitFor(() -> run.current() instanceof ActivityPasscard, 5000));
        ListView sent = null;
        for (Fragment f : ((ActivityPasscard) run.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SendPassCardFragment) {
                sent = f.getView().findViewById(R.id.lv_passcard);
            }
        }
        ListAdapter list = sent.getAdapter();
        assertTrue(run.waitFor(() -> list.getCount() > 0, 10000));
        // The new pass is expected as the last item of the sent list, and it is matched to the
        // server's pass by id.
        AllPassBean.AllPassParams listed = (AllPassBean.AllPassParams) list.getItem(list.getCount() - 1);
        assertEquals(pass.passcardid, listed.getPasscardid());
    }

    /** A door station rings the owner; the incoming-call screen answers it, and the station's hang-up ends it. */
    @Test
    public void doorStationCallIsAnsweredAndEndsWhenTheStationHangsUp() {
        // The returned call id is used to query and end this call.
        String call = sip.ringFromDoor("1001");
        assertTrue(run.waitFor(() -> run.current() instanceof UbiIncomingCallActivity, 10000));
        // The incoming screen shows the station's name.
        assertEquals("阳光花园东门", ((TextView) run.current().findViewById(R.id.call_in_name)).getText().toString());

        run.tap(R.id.video_call_in_answer);
        // Answering must make the server see the call as connected and the app switch to the
        // in-call screen.
        assertTrue(run.waitFor(() -> "connected".equals(sip.callState(call)), 10000));
        assertTrue(run.waitFor(() -> run.current() instanceof UbiInCallActivity, 10000));

        sip.hangUp(call);
        // Once the station hangs up, the app's SIP core must hold no calls.
        assertTrue(run.waitFor(() -> UbiLinphoneManager.getLc().getCallsNb() == 0, 10000));
    }
}
