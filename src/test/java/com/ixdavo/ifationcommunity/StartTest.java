/*
 * Robolectric tests of how the app starts. Each test calls AppRun.start() and then reads the
 * screen in front through run.current. The first test checks the agreement dialog, the
 * fine-location permission, UbiLinphoneService.isReady() and the login fields, then logs in and
 * starts the app again. The second recreates the login activity and checks that the guide pager
 * and its pictures are rebuilt. The third passes both location permissions to start, finds fine
 * location denied, and still expects the login screen.
 */
package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.fragment.GuideFragment;
import com.ixdavo.ifationcommunity.app.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.UbiLinphoneService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, agreement, permissions, service ready, then the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToTheLoginScreenAndASavedLoginToTheMainScreen() {
        AppRun run = AppRun.start();

        // The latest dialog is taken as the agreement: it must contain the accept button and must
        // no longer be showing, so the start has already moved past it.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(agreement.findViewById(R.id.dialogdown_accept));
        assertFalse(agreement.isShowing());
        // With no arguments to start, fine location ends up granted; the third test contrasts this
        // with PERMISSION_DENIED.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                run.current().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(UbiLinphoneService.isReady());
        // Here and at the other run.current(Class) calls whose result goes unused, the call itself
        // is the check of which activity is in front.
        LoginActivity login = run.current(LoginActivity.class);
        assertTrue(login.findViewById(R.id.edt_account).isShown());
        assertTrue(login.findViewById(R.id.edt_pwd).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());

        // These are the same number and password as UiSteps.OWNER and OWNER_PWD, so the saved
        // login belongs to that account.
        run.login("13800000001", "owner123");

        // the next start, with the login saved, goes from the launcher straight to the main screen
        AppRun.start().current(NewMainActivity.class);
    }

    /** On first use the login screen shows the guide; the phone is turned: the guide shows again, each page its picture. */
    @Test
    public void theFirstUseGuideSurvivesATurnOfThePhone() {
        AppRun run = AppRun.start();
        assertTrue(run.current(LoginActivity.class).findViewById(R.id.vp_guide).isShown());
        // recreate() destroys the activity and builds a new one, as a turn of the phone does;
        // idle() lets that finish, so the next current() returns the new instance.
        run.current().recreate();
        run.idle();
        LoginActivity login = run.current(LoginActivity.class);
        assertTrue(login.findViewById(R.id.vp_guide).isShown());
        // Only GuideFragments that have a view are counted and checked, because the fragment
        // manager can also hold fragments without one.
        int pages = 0;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideFragment && f.getView() != null) {
                pages++;
                assertNotNull(((ImageView) f.getView().findViewById(R.id.guide_pic)).getDrawable());
            }
        }
        // Without this check the loop could find no pages and the test would pass without checking
        // a single picture.
        assertTrue(pages > 0);
    }

    @Test
    public void aRefusedLocationStillLeadsToTheLoginScreen() {
        // Both permissions passed here are the ones the next assertion finds denied.
        AppRun run = AppRun.start(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        assertEquals(PackageManager.PERMISSION_DENIED,
                run.current().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        // The service still becomes ready when location is refused.
        assertTrue(UbiLinphoneService.isReady());
        run.current(LoginActivity.class);
    }
}
