/*
 * Shows a bottom-anchored, full-width dialog with a title, a number picker and cancel and confirm
 * buttons, and reports the choice through OnPickerListener. The picker starts hidden. All the list
 * setters end in the array overload of setDisplayedValues, which shows the picker only for a
 * non-empty array. Confirm reports nothing until one of them has supplied values. Both buttons
 * dismiss the dialog before calling the listener, and no call is made when no listener is set.
 */
package com.telbetia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbetia.common.R;
import com.telbetia.common.bean.Spec;
import com.telbetia.common.view.NumberPicker;

import java.util.List;

public class BottomNumberPickerDialog extends Dialog {
    private OnPickerListener mOnPickerListener;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvOk;
    private NumberPicker mNumberPicker;

    public BottomNumberPickerDialog(Context context) {
        super(context, R.style.PickDialogStyle);
        init();
    }

    /**
     * Runs from the constructor, so the window and the inflated views exist before any setter is
     * called; the root fills the width and wraps its height.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        Context context = getContext();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bottom_number_picker_dialog, null);
        setContentView(vg, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        initView(vg);
    }

    private void initView(ViewGroup vg) {
        mTvOk = vg.findViewById(R.id.tv_ok);
        mTvCancel = vg.findViewById(R.id.tv_cancel);
        mTvTitle = vg.findViewById(R.id.tv_title);
        mNumberPicker = vg.findViewById(R.id.np);
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Hidden until values arrive; the confirm handler checks this visibility and stays silent
        // while it is INVISIBLE.
        mNumberPicker.setVisibility(View.INVISIBLE);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnPickerListener != null) {
                    mOnPickerListener.onCancelClick(BottomNumberPickerDialog.this);
                }
            }
        });
        // Confirm reports the picker value as a position plus the string at that position, e.g.
        // values {"A","B","C"} with value 1 give onConfirmClick(dialog, 1, "B"); a position past
        // the end of the array sends nothing.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnPickerListener != null && mNumberPicker.getVisibility() == View.VISIBLE) {
                    int selectedPosition = mNumberPicker.getValue();
                    String[] displayedValues = mNumberPicker.getDisplayedValues();
                    if (displayedValues != null && displayedValues.length > selectedPosition) {
                        mOnPickerListener.onConfirmClick(BottomNumberPickerDialog.this, selectedPosition, displayedValues[selectedPosition]);
                    }
                }
            }
        });
    }

    /**
     * Sets the window width to the default display's width before each show, so the sheet spans
     * the screen.
     */
    @Override
    public void show() {
        Window dialogWindow = getWindow();
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);
        super.show();
    }

    public void setTextSize(int sizeSp) {
    }

    /**
     * A null or empty array hides the picker and leaves its range alone. Otherwise the displayed
     * values are reset to null and the range set to 0..length-1 (three values give 0..2); only
     * then is the new array installed and the picker shown.
     */
    public void setDisplayedValues(String[] displayedValues) {
        if (displayedValues == null || displayedValues.length == 0) {
            mNumberPicker.setVisibility(View.INVISIBLE);
        } else {
            mNumberPicker.setDisplayedValues(null);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(displayedValues.length - 1);
            mNumberPicker.setDisplayedValues(displayedValues);
            mNumberPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty lists become an empty array, which hides the picker.
     */
    public void setDisplayedValues(List<String> list) {
        if (list != null && list.size() > 0) {
            String[] displayedValues = list.toArray(new String[list.size()]);
            setDisplayedValues(displayedValues);
        } else {
            setDisplayedValues(new String[0]);
        }
    }

    /**
     * Shows each Spec's name in list order, so a confirmed position indexes straight back into the
     * same list.
     */
    public void setDisplayedSpecs(List<? extends Spec> list) {
        if (list != null && list.size() > 0) {
            final String[] displayedValues = new String[list.size()];
            for (int i = 0, len = list.size(); i < len; i++) {
                displayedValues[i] = list.get(i).getName();
            }
            setDisplayedValues(displayedValues);
        } else {
            setDisplayedValues(new String[0]);
        }
    }

    public void setNotice(String notice) {
        mTvTitle.setText(notice);
    }

    public void setOnPickerListener(OnPickerListener onPickerListener) {
        this.mOnPickerListener = onPickerListener;
    }

    public interface OnPickerListener {

        void onCancelClick(DialogInterface dialog);

        void onConfirmClick(DialogInterface dialog, int selectedPosition, String selectedValue);
    }
}
