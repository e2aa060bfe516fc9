/*
 * Wraps a caller-supplied or inflated view in a dialog that uses a full-screen style, requests a
 * full-screen window and closes on outside touches.
 */
package com.telbetia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telbetia.common.R;

public class FullScreenDialog extends Dialog {
    private View mContentView;
    public FullScreenDialog(Context context, View view) {
        super(context, R.style.FullScreenDialog);
        mContentView=view;
        Window window = getWindow();
        if (window != null) {
            // The mask covers only FLAG_FULLSCREEN, so other window flags, including
            // flags the style set, are kept.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The view fills the width and wraps its height, with center gravity in the layout params.
        LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lap.gravity= Gravity.CENTER;
        setContentView(view,lap);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Inflates the layout without a parent and passes it to the view constructor, so
     * getContentView returns that inflated root.
     */
    public FullScreenDialog(Context context, int layoutId) {
        this(context,LayoutInflater.from(context).inflate(layoutId, null,false));
    }

    public View getContentView(){
        return mContentView;
    }
}
