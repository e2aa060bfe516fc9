/*
 * Applies a horizontal LinearLayoutManager to a given RecyclerView and returns the same view, so
 * its items scroll sideways.
 */
package com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewsFactory {

	private Context context;

	public RecyclerViewsFactory(Context context) {
		this.context = context;
	}

	/**
	 * 横向显示RecyclerView
	 */
	public RecyclerView getHorizontalRecyclerView(RecyclerView recyclerView) {
		// Each call makes a new layout manager, because one layout manager can be attached to only
		// one RecyclerView.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		return recyclerView;
	}
}
