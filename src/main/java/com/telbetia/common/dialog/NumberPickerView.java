/*
 * A NumberPicker that enlarges the text of its EditText child. Each of the three overridden
 * addView overloads adds the child through the superclass first and then passes it to updateView.
 */
package com.telbetia.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        updateView(view);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        updateView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        updateView(view);
    }


    /**
     * Only EditText children change. setTextSize with a bare number uses scaled pixels, so the
     * text becomes 20sp and follows the user's font scale.
     */
    public void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(20);
        }
    }
}
