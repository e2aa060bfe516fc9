/*
 * Inflates a layout with the parent's layout params but without attaching it, leaving the caller
 * to add the view.
 */
package com.telbetia.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ToViewUtils {

    public static View toView(ViewGroup parent, int layout){
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static View toView(LayoutInflater layoutInflater, ViewGroup parent, int layout){
        return layoutInflater.inflate(layout, parent, false);
    }

}
