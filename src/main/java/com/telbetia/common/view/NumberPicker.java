package com.telbetia.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker under this package's name, so layouts and dialogs of this library
 * refer to one picker type.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
