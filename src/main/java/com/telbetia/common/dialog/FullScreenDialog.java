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
            // A mask of -1 makes every window flag bit take the new value. Every flag except
            // FLAG_FULLSCREEN is cleared, including flags the style set.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, -1);
        }
        LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lap.gravity= Gravity.CENTER;
        setContentView(view,lap);
        setCanceledOnTouchOutside(true);
    }

    public FullScreenDialog(Context context, int layoutId) {
        // Inflated with no parent, so the layout root's XML params are dropped. The constructor's
        // MATCH_PARENT/WRAP_CONTENT params apply instead.
        this(context,LayoutInflater.from(context).inflate(layoutId, null,false));
    }

    public View getContentView(){
        return mContentView;
    }
}
