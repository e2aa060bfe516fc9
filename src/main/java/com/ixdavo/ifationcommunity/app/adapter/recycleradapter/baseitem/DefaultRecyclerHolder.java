/*
 * Base RecyclerView holder that calls initView once at construction. On each setData it stores the
 * item, makes a click listener tied to that position and lets the subclass show the data. Clicks
 * on views wired to smartOnClick reach setEvent with the view id and the position.
 */
package com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdavo.ifationcommunity.app.SmartSystem.interfaces.CommonListener;

/**
 * 默认Holder
 */
public abstract class DefaultRecyclerHolder<T> extends RecyclerView.ViewHolder {
	protected Context context;
	/**
	 * Holds the same view as the inherited itemView field.
	 */
	public View itemView;
	protected T data;
	protected ScreenOnClick smartOnClick;
	protected CommonListener commonListener;

	public DefaultRecyclerHolder(View view, Context context, CommonListener commonListener) {
		super(view);
		this.context = context;
		this.itemView = view;
		this.commonListener = commonListener;
		// Called from the constructor, before subclass field initializers run.
		initView(itemView);
	}

	public void setData(int position, T data) {
		this.data = data;
		// A new listener is made on each bind, so views keep the old position until showData gives
		// them this new listener.
		this.smartOnClick = new ScreenOnClick(position);
		showData(position, data);
	}

	protected abstract void setEvent(int id, int position);

	protected abstract void showData(int position, T data);

	public abstract void initView(View view);

	private class ScreenOnClick implements View.OnClickListener {

		private int position;

		private ScreenOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			setEvent(v.getId(), position);
		}
	}

}
