/*
 * Base for list-row holders: the constructor keeps the context and data, calls initView to build
 * view, then stores the holder in the view's tag for reuse.
 */
package com.ixdavo.ifationcommunity.app.adapter.listviewadapter.baseitem;

import android.content.Context;
import android.view.View;

/**
 * 默认Holder
 */
public abstract class DefaultHolder<T> {

    protected Context context;

    protected T data;

    protected View view;

    protected DefaultHolder(Context context, T data) {

        this.context = context;

        this.data = data;

        // This runs before subclass field initializers and must leave view non-null.
        initView();

        view.setTag(this);
    }

    public View getConvertView() {
        return view;
    }

    public abstract void setData();


    public abstract void initView();

}
