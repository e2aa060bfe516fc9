/*
 * Shows a short or long toast with the message on the given context, making a new Toast on each
 * call.
 */
package com.telbetia.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
