/*
 * Base for child-row holders in an expandable list. The constructor stores the context and data,
 * has the subclass build its view, and tags that view with the holder so the adapter can recover
 * it when the view is reused. Each bind makes a fresh click listener that carries the positions
 * and forwards clicks to setEvent.
 */
package com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem;

import android.content.Context;
import android.view.View;

/**
 * 默认Holder
 */
public abstract class DefaultChildHolder<T> {

	protected Context context;
	protected View view;
	protected T datas;
	protected SmartDeviceListener smartOnClick;

	protected DefaultChildHolder(Context context, T datas) {
		this.context = context;
		this.datas = datas;
		// This runs before subclass field initializers, and it must assign view or the setTag call
		// below throws.
		initChildView();
		view.setTag(this);
	}

	public View getConvertView() {
		return view;
	}

	public void initViewDatas(int groupPosition,int childPosition) {
		this.smartOnClick = new SmartDeviceListener(groupPosition,childPosition);
		setData(groupPosition,childPosition);
	}

	public abstract void setData(int groupPosition, int childPosition);

	public abstract void initChildView();

	protected abstract void setEvent(int id,int groupPosition,int childPosition);

	public class SmartDeviceListener implements View.OnClickListener {

		private int index;
		private int childPosition;

		public SmartDeviceListener(int index,int childPosition) {
			this.index = index;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			// The clicked view's id lets one listener serve several views in the row.
			setEvent(v.getId(),index,childPosition);
		}
	}

}
