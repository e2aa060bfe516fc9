/*
 * Builds a centered dialog from the dialog_alert_dialog layout, with a title, a message and two
 * text views that act as positive and negative buttons. The setters return the dialog, so calls
 * can be chained before show(). They change text only while the dialog is not showing, but they
 * replace listeners at any time. A click on either button first dismisses the dialog and then
 * calls the stored listener, if there is one, with 0 as the which argument.
 */
package com.telbetia.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlertDialog extends Dialog {
    private TextView mTvPositive;
    private TextView mTvNegative;
    private TextView mTvTitle;
    private TextView mTvMessage;

    public AlertDialog(Context context) {
        super(context, R.style.MAlertDialog);
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        Context context = getContext();
        getWindow().setGravity(Gravity.CENTER);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dialog_alert_dialog, null);
        // The view is inflated without a parent, so its root params are replaced here by
        // wrap-content on both axes.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title_alert_dialog);
        mTvMessage = view.findViewById(R.id.tv_message_alert_dialog);
        mTvPositive = view.findViewById(R.id.tv_positive_alert_dialog);
        mTvNegative = view.findViewById(R.id.tv_negative_alert_dialog);
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.this.dismiss();
                if (mPositiveListener != null)
                    mPositiveListener.onClick(AlertDialog.this, 0);
            }
        });
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.this.dismiss();
                if (mNegativeListener != null)
                    mNegativeListener.onClick(AlertDialog.this, 0);
            }
        });
    }

    /**
     * Stays null until a setNegativeButton overload that takes a listener is called; while it is
     * null, the button only dismisses the dialog.
     */
    private DialogInterface.OnClickListener mNegativeListener;

    public AlertDialog setNegativeButton(String purpose, DialogInterface.OnClickListener listener) {
        // While the dialog is showing, the label is left as it is, but the listener below is still
        // stored.
        if (!isShowing())
            mTvNegative.setText(purpose);
        mNegativeListener = listener;
        return this;
    }

    public AlertDialog setNegativeButton(String purpose) {

        if (!isShowing())
            mTvNegative.setText(purpose);

        return this;
    }

    /**
     * Replaces only the listener and keeps the current label.
     */
    public AlertDialog setNegativeButton(DialogInterface.OnClickListener mListener) {
        mNegativeListener = mListener;
        return this;
    }

    /**
     * Follows the same rules as mNegativeListener, for the positive text view.
     */
    private DialogInterface.OnClickListener mPositiveListener;

    public AlertDialog setPositiveButton(String purpose, DialogInterface.OnClickListener listener) {
        if (!isShowing())
            mTvPositive.setText(purpose);
        mPositiveListener = listener;
        return this;
    }


    public AlertDialog setPositiveButton(DialogInterface.OnClickListener mListener) {
        mPositiveListener = mListener;
        return this;
    }


    public AlertDialog setTitle(String title) {
        if (!isShowing())
            mTvTitle.setText(title);
        return this;
    }


    public AlertDialog setMessage(String message) {
        if (!isShowing())
            mTvMessage.setText(message);
        return this;
    }

}
