package com.ixdavo.ifationcommunity.app.dialogfrag.defaultitem;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Centered dialog without title showing the given layout at 85% of the screen width. It is not
 * cancelled by the back key or by touching outside: the buttons of the layout close it.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(View contentView) {
        super(contentView.getContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics dm = contentView.getContext().getResources().getDisplayMetrics();
        setContentView(contentView, new ViewGroup.LayoutParams(
                (int) (dm.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (dm.widthPixels * 0.85f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
