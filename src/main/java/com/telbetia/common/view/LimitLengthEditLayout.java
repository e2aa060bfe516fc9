/*
 * Vertical layout built in code, without XML, from an EditText and a counter TextView. A
 * LengthFilter caps the field at MAX_LENGTH characters. A TextWatcher refreshes the counter after
 * every change, so typing, pasting and setText all keep it reading "length/100". setTextColor
 * colours both children, while the hint colour goes only to the field.
 */
package com.telbetia.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text field limited to MAX_LENGTH characters, with a "count/max" line under it.
 */
public class LimitLengthEditLayout extends LinearLayout {
    public static final int MAX_LENGTH = 100;
    private EditText mEditText;
    private TextView mTvCount;

    public LimitLengthEditLayout(Context context) {
        // The shorter constructors chain down to the three-argument one, which builds the
        // children.
        this(context, null);
    }

    public LimitLengthEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitLengthEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(3);
        // InputFilters also run on setText, so typed, pasted or set text past 100 characters is
        // cut, and the counter never passes 100/100.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvCount = new TextView(context);
        mTvCount.setGravity(Gravity.END);
        mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mTvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Called once at construction so the counter reads 0/100 before any edit.
        updateCount();
    }

    private void updateCount() {
        // length() counts chars in the field. For example, twelve characters shows "12/100".
        mTvCount.setText(mEditText.length() + "/" + MAX_LENGTH);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
        // The cursor moves to the end of the filtered text. A 150-character string is cut to 100,
        // leaving the cursor at 100.
        mEditText.setSelection(mEditText.length());
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
        mTvCount.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        mEditText.setHintTextColor(color);
    }
}
