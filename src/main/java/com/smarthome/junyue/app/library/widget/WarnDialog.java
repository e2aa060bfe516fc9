package com.smarthome.junyue.app.library.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.smarthome.junyue.app.library.R;

/**
 * Warning shown when the device video reports an error.
 */
public class WarnDialog {

    /**
     * Shows the error number with an OK button. A null title uses the "warn" string. Nothing is
     * shown once the activity is finishing. May be called from any thread: the dialog is built on
     * the activity's UI thread.
     */
    public static void showDialog(final Activity activity, final String title, final int errNo) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title != null ? title : activity.getString(R.string.warn));
                builder.setMessage("视频出错，错误码：" + errNo);
                builder.setPositiveButton(activity.getString(R.string.ok), null);
                builder.show();
            }
        });
    }
}
