package com.vallavel.listener;

/**
 * Click on the "set" entries of the scene mode list; type 1 edits the current modes, 2 adds.
 */
public interface HdlSetItemOnClickListener {

    void OnClickSetModle(int type);
}
