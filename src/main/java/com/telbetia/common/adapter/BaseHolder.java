package com.telbetia.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder for rows showing one bean of type T.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
