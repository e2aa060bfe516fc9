/*
 * Groups two ImageViews and a TextView as public fields so a caller can keep one row's views
 * together.
 */
package com.ixdavo.ifationcommunity.app.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

public class IV_TV_ViewHolder {
    public ImageView imageView;
    public ImageView alarmNoticePiont;
    public TextView textView;

}
