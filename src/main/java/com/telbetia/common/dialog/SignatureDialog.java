/*
 * Bottom-anchored signature pad: a LinePathView with confirm, cancel and reset buttons. Each show
 * clears the pad and stretches the window to the screen width. Confirm passes the drawn bitmap to
 * its listener, and cancel passes the clicked view to its own, each before dismissing. Reset only
 * clears the pad and leaves the dialog open.
 */
package com.telbetia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbetia.common.R;
import com.telbetia.common.listener.OnItemClickListener;
import com.telbetia.common.view.LinePathView;

public class SignatureDialog extends Dialog {
    private TextView mTvOk;
    private TextView mTvCancel;
    private LinePathView mLinePathView;
    private OnItemClickListener<Bitmap> mOnConfirmClickListener;
    private OnItemClickListener<Object> mOnCancelClickListener;
    private TextView mTvReset;

    public SignatureDialog(Context context) {
        super(context, R.style.PickDialogStyle);
        // Touching outside dismisses the dialog without calling the cancel listener, which is tied
        // to the button.
        setCanceledOnTouchOutside(true);
        Context context1 = getContext();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context1).inflate(R.layout.dialog_signature, null);
        // Height wraps the layout; the width is set to the screen width in show.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);
    }

    private void initView(View view) {
        mTvOk = view.findViewById(R.id.tv_ok);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mLinePathView = view.findViewById(R.id.line_path_view);
        mTvReset = view.findViewById(R.id.tv_reset);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, with the cancel button view as its argument.
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onItemClick(v);
                }
                dismiss();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmClickListener != null) {
                    // getBitMap is called before dismiss, while the drawing is still on the pad.
                    mOnConfirmClickListener.onItemClick(mLinePathView.getBitMap());
                }
                dismiss();
            }
        });

        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinePathView.clear();
            }
        });

    }

    @Override
    public void show() {
        // Clearing on every show means a reopened dialog starts from a cleared pad rather than the
        // previous signature.
        mLinePathView.clear();
        Window window = getWindow();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int ScreenWidth = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is overridden; the height keeps what the window attributes already hold.
        lp.width = ScreenWidth;
        window.setAttributes(lp);
        super.show();
    }

    public void setOnCancelClickListener(OnItemClickListener<Object> onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(OnItemClickListener<Bitmap> onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}
