/*
 * Caches child views per item view: the first lookup of an id runs findViewById and stores the
 * result in a SparseArray kept as the view's tag, so later lookups reuse it.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view,int id){
		/**
		 * SparseArray比HashMap更省内存，在某些条件下性能更好，
		 * 只能存储key为int类型的数据，用来存放View以减少findViewById的次数
		 */
		SparseArray<View> viewHolder=(SparseArray<View>) view.getTag();
		// The cache takes over the view's tag, so callers must not put anything else in that tag.
		if(viewHolder == null){
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if(childView == null){
			childView= view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
