/*
 * Base for group-row holders. The constructor stores the context and data, has the subclass build
 * view, and tags the view with the holder so the expandable adapter can fetch it back from a
 * reused view.
 */
package com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem;

import android.content.Context;
import android.view.View;

/**
 * 默认Holder
 */
public abstract class DefaultGroupHolder<T> {

    protected Context context;
    protected T data;
    protected View view;

    protected DefaultGroupHolder(Context context, T data) {
        this.context = context;
        this.data = data;
        // This must assign view, or the setTag call below throws.
        initGroupView();
        view.setTag(this);
    }

    public View getConvertView() {
        return view;
    }

    public abstract void setData(int groupPosition);

    public abstract void initGroupView();
}
