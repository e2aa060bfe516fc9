package org.linphone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SIP settings of the app, kept in the "linphone_preferences" SharedPreferences once
 * setContext has been called; a value set before that is kept in memory and is the default read
 * back when the file holds none.
 */
public class LinphonePreferences {
    private static final String PREFS_NAME = "linphone_preferences";
    private static final String KEY_XMLRPC_URL = "xmlrpc_url";
    private static final String KEY_SERVICE_NOTIFICATION = "show_service_notification";
    private static final String KEY_FIRST_LAUNCH_OK = "first_launch_successful";
    private static final String KEY_AUTO_ACCEPT_VIDEO = "auto_accept_video";
    private static final String KEY_ANIMATIONS = "animations";
    private static final String KEY_RANDOM_PORT = "random_port";

    private static LinphonePreferences instance;

    private Context context;
    private boolean serviceNotificationVisible;
    private boolean firstLaunchSuccessful;
    private boolean randomPort = true;

    private LinphonePreferences() {
    }

    public static synchronized LinphonePreferences instance() {
        if (instance == null) {
            instance = new LinphonePreferences();
        }
        return instance;
    }

    public void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The account-creation server; null when none is configured. */
    public String getXmlrpcUrl() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(KEY_XMLRPC_URL, null);
    }

    /** The settings file applied before creating an account on another SIP domain. */
    public String getDefaultDynamicConfigFile() {
        return context == null ? null : context.getFilesDir().getAbsolutePath() + "/default_assistant_create.rc";
    }

    /** The settings file applied while creating an account on the default SIP domain. */
    public String getLinphoneDynamicConfigFile() {
        return context == null ? null : context.getFilesDir().getAbsolutePath() + "/linphone_assistant_create.rc";
    }

    public void setServiceNotificationVisibility(boolean enable) {
        serviceNotificationVisible = enable;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_SERVICE_NOTIFICATION, enable).apply();
        }
    }

    public boolean getServiceNotificationVisibility() {
        SharedPreferences p = prefs();
        return p == null ? serviceNotificationVisible : p.getBoolean(KEY_SERVICE_NOTIFICATION, serviceNotificationVisible);
    }

    /** Records that an account has been set up once. */
    public void firstLaunchSuccessful() {
        firstLaunchSuccessful = true;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_FIRST_LAUNCH_OK, true).apply();
        }
    }

    public boolean shouldAutomaticallyAcceptVideoRequests() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_AUTO_ACCEPT_VIDEO, false);
    }

    public boolean areAnimationsEnabled() {
        SharedPreferences p = prefs();
        return p == null || p.getBoolean(KEY_ANIMATIONS, true);
    }

    /** Whether the SIP stack should take a random local port rather than a fixed one. */
    public void useRandomPort(boolean enable) {
        randomPort = enable;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_RANDOM_PORT, enable).apply();
        }
    }

    public boolean isUsingRandomPort() {
        SharedPreferences p = prefs();
        return p == null ? randomPort : p.getBoolean(KEY_RANDOM_PORT, randomPort);
    }
}
