package com.vallavel.listener;

import com.vallavel.adapter.HdlModelSetAdapter;

/**
 * Click and long click on a row of the scene mode selection list.
 */
public interface ItemOnClickModelSetListener {

    void itemOnClick(HdlModelSetAdapter.ModelSetViewHolder mModelSetViewHolder, int position);

    void itemOnClickLong();
}
