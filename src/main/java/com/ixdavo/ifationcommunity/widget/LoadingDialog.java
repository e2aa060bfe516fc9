/*
 * Builds its whole view in code: a centred vertical column on translucent black inside a
 * transparent, title-less window. Subclasses implement loadCancel, which runs from the cancel
 * listener, so the back key or cancel() calls it while dismiss() alone does not.
 */
package com.ixdavo.ifationcommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with an optional message under it. Cancelling it (back key) calls
 * loadCancel, which the creator implements.
 */
public abstract class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        // requestWindowFeature must come before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Alpha 0xCC makes the black about 80% opaque.
        layout.setBackgroundColor(0xCC000000);

        layout.addView(new ProgressBar(context));
        // An empty message shows the spinner alone.
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);
        }
        setContentView(layout);
        if (getWindow() != null) {
            // The transparent window background leaves only the padded dark layout visible, with
            // no default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Outside touches do not cancel, so loadCancel fires only from the back key or a cancel()
        // call.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadCancel();
            }
        });
    }

    /**
     * Called when the user cancels the dialog.
     */
    public abstract void loadCancel();
}
