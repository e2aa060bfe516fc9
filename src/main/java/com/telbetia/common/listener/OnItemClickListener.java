package com.telbetia.common.listener;

/**
 * Callback that hands over one item: the picked path, the drawn bitmap, the clicked view...
 */
public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
