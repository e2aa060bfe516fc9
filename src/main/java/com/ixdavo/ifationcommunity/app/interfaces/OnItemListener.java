package com.ixdavo.ifationcommunity.app.interfaces;

/**
 * Item callback: the item, a position or a map of values, as the caller defines.
 */
public interface OnItemListener {
    void call(Object obj);
}
