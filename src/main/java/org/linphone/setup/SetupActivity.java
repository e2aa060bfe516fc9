/*
 * Shows the login fragment and closes itself once the SIP account registers. While resumed it
 * listens on the core: a successful registration hides the loading dialog, sets RESULT_OK and
 * finishes, and a failed one hides the dialog and shows a toast. Sign-in is handed to
 * UbiLinphoneService, or refused with a toast when the service is not ready.
 */
package org.linphone.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.login.activity.RegisterActivity;
import com.ixdavo.ifationcommunity.util.Tools;

import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

/**
 * Account setup: hosts UbiLoginFragment, signs the SIP account in through UbiLinphoneService and
 * closes once the account is registered.
 */
public class SetupActivity extends FragmentActivity {
    /**
     * The standard SIP port, used by the three-argument UbiLogIn.
     */
    private static final int DEFAULT_SIP_PORT = 5060;

    /**
     * Set in onCreate and cleared in onDestroy; null while no activity exists.
     */
    private static SetupActivity instance;

    private CoreListenerStub mListener;

    public static SetupActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        instance = this;

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.setup_fragment_container, new UbiLoginFragment())
                    .commit();
        }

        mListener = new CoreListenerStub() {
            @Override
            public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState state, String message) {
                if (state == RegistrationState.Ok) {
                    Tools.hideLoadingDialog();
                    setResult(RESULT_OK);
                    finish();
                } else if (state == RegistrationState.Failed) {
                    Tools.hideLoadingDialog();
                    Tools.showToast(SetupActivity.this, "登录失败，请检查账号和密码");
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the core is not up yet, no listener is added until the next resume and registration
        // results in between are missed.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
        }
    }

    @Override
    protected void onPause() {
        // Removed while paused, so a finished or hidden screen gets no registration callbacks.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /** Signs in on the default SIP domain. */
    public void UbiLogIn(String username, String password, boolean validationMandatory) {
        UbiLogIn(username, password, validationMandatory, getString(R.string.default_domain), DEFAULT_SIP_PORT);
    }

    public void UbiLogIn(String username, String password, boolean validationMandatory, String host, int port) {
        // The dialog is hidden here because no registration callback will come to hide it.
        if (!UbiLinphoneService.isReady()) {
            Tools.hideLoadingDialog();
            Tools.showToast(this, "服务未启动，请稍后再试");
            return;
        }
        UbiLinphoneService.instance().UbiLogIn(username, password, validationMandatory, host, port);
    }

    public void goRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
