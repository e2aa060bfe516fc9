/*
 * Measures views at their natural size and rewrites the height, or the width and height, in their
 * LayoutParams. Each setter changes the view's existing LayoutParams, so the view must already
 * have them, and applies them through setLayoutParams to request a new layout.
 */
package com.ixdavo.ifationcommunity.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewParamsControlor {



    private int getWidth() {
        // A size of 0 with UNSPECIFIED mode lets measure pick the view's preferred size with no
        // constraint.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private int getHeight() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    }

    public int getViewHeight(View v) {
        v.measure(getWidth(), getHeight());
        int h = v.getMeasuredHeight();
        return h;
    }

    /**
     * view的测量高度乘以 带设置的系数
     * @param v
     * @param m
     */
    public void settParams(View v,int m) {
        v.measure(getWidth(), getHeight());
        int h = v.getMeasuredHeight();
        int w = v.getMeasuredWidth();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Height becomes the measured height times m: a view measuring 40 px with m set to 3 gets
        // 120 px.
        lp.height = h * m ;
        v.setLayoutParams(lp) ;
    }

    /**
     * 设置控件的高度
     * @param v
     * @param h
     */
    public void settParamsH(View v,int h){
        v.measure(getWidth(), getHeight());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = h  ;
        v.setLayoutParams(lp) ;
    }


    /**
     * 设置最大的宽高
     * @param pupView
     * @param w
     * @param h
     */
    public void settParamsMaxWH(View pupView, int w, int h) {
        // w and h go to measure unchanged as MeasureSpec values and are also written as the layout
        // width and height.
        pupView.measure(w, h);
        ViewGroup.LayoutParams lp = pupView.getLayoutParams();
        lp.width = w ;
        lp.height = h ;
        pupView.setLayoutParams(lp) ;
    }
}
