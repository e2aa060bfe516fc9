/*
 * Row holder base: the constructor runs initView, which must assign view, then tags that view with
 * the holder for DefaultAdapter's reuse path.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.View;

public abstract class DefaultHolader<T> {
    View view;
    protected Context context;

    DefaultHolader(Context context) {
        this.context = context;
        initView();
        view.setTag(this);
    }

    public View getConvertView(){
        return view;
    }
    public abstract void initView();
    public abstract void setData(T s);

}
