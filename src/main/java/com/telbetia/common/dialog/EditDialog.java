/*
 * Shows a centered dialog with a title, a length-limited text field and cancel and confirm
 * buttons. Each button dismisses the dialog first and then, if a listener is set, calls onCancel
 * or onConfirm; confirm also passes the field's current text. Callers can preset the text with
 * setMessage or reach the field through getEditLayout.
 */
package com.telbetia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telbetia.common.R;
import com.telbetia.common.view.LimitLengthEditLayout;

public class EditDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvOk;
    private LimitLengthEditLayout mEditLayout;
    private OnEditDialogListener mOnEditDialogListener;

    public EditDialog(Context context) {
        super(context, R.style.MAlertDialog);
        init();
    }

    /**
     * Runs from the constructor, so the views exist before any setter; the content wraps its size
     * in both directions.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        Context context = getContext();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        setContentView(vg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(vg);
    }

    private void initView(ViewGroup vg) {
        mTvTitle = vg.findViewById(R.id.tv_title);
        mTvCancel = vg.findViewById(R.id.tv_cancel);
        mTvOk = vg.findViewById(R.id.tv_ok);
        mEditLayout = vg.findViewById(R.id.limit_length_edit_layout);
        // Text and hint are both set to black here; callers can change them afterwards through
        // getEditLayout.
        mEditLayout.setTextColor(Color.BLACK);
        mEditLayout.setHintTextColor(Color.BLACK);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mOnEditDialogListener) {
                    mOnEditDialogListener.onCancel(EditDialog.this);
                }
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mOnEditDialogListener) {
                    mOnEditDialogListener.onConfirm(EditDialog.this,mEditLayout.getText());
                }
            }
        });
    }

    public LimitLengthEditLayout getEditLayout() {
        return mEditLayout;
    }

    /**
     * Null and empty messages both clear the field to an empty string, so an earlier message never
     * survives.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mEditLayout.setText(message);
        } else {
            mEditLayout.setText("");
        }
    }

    /**
     * Passing null removes the listener; the buttons then only dismiss.
     */
    public void setOnEditDialogListener(OnEditDialogListener listener) {
        this.mOnEditDialogListener = listener;
    }

    public interface OnEditDialogListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog,String editText);
    }
}
