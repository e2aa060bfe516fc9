/*
 * Base RecyclerView adapter over a list that hands holder creation and binding to subclasses,
 * while setDatas replaces the list, runs a hook and redraws.
 */
package com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerVIew 默认adapter
 */
public abstract class DefaultRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected Context context;
	protected List<T> datas;

	protected DefaultRecyclerAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * 更新数据
	 */
	public void setDatas(List<T> datas) {
		if (this.datas != null) {
			// The old list is emptied before the swap, so if the same list object is passed back
			// it is cleared and the adapter then shows no items.
			this.datas.clear();
		}
		this.datas = datas;
		doSomethingAfterSetData();
		notifyDataSetChanged();
	}

	protected abstract void doSomethingAfterSetData();

	@Override
	public int getItemViewType(int position) {
		// Every position is its own view type, so onCreateViewHolder receives the position as
		// viewType and a holder is only reused for the same position.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return getDefaultRecyclerHolder(viewGroup, viewType);
	}

	public abstract DefaultRecyclerHolder getDefaultRecyclerHolder(ViewGroup viewGroup, int viewType);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		setOnBindViewHolder(viewHolder, position);
	}

	public abstract void setOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

	@Override
	public int getItemCount() {
		// datas must not be null here.
		return datas.size();
	}

}
