package com.ixdavo.ifationcommunity.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * An alert that a service can show over any screen: a system overlay window (needs the
 * SYSTEM_ALERT_WINDOW permission). Callers add buttons or an icon through getBuilder() before
 * show().
 */
public class BaseSystemDialog {
    private final AlertDialog.Builder builder;

    public BaseSystemDialog(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
    }

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    public void show() {
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
    }
}
