package com.ixdavo.ifationcommunity.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * getFocus lets a text view take focus (a long title scrolls as a marquee); noFocus takes it away.
 */
public class LayoutUtil {
    private static LayoutUtil instance = new LayoutUtil();

    public static LayoutUtil getInstance() {
        return instance;
    }

    public void getFocus(TextView view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
        view.requestFocus();
    }

    public void noFocus(TextView view) {
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
}
