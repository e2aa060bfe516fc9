/*
 * Row holder base whose constructor calls initView, which must assign view, and then tags that
 * view with the holder so DFAdapter can recover it on reuse.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.View;

public abstract class DFHolader<T> {
    public View view;
    protected Context context;

    public DFHolader(Context context) {
        this.context = context;
        initView();
        view.setTag(this);
    }

    protected View getConvertView(){
        return view;
    }
    protected abstract void initView();
    protected abstract void setData(T s);

}
