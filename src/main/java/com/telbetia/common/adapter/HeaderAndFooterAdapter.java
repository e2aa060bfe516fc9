/*
 * Places any number of header views before a base adapter's real items and footer views after
 * them, all in one RecyclerView. Positions run headers first, then real items, then footers.
 * getItemViewType encodes header and footer indexes as offsets from two large base values, so
 * onCreateViewHolder can map a view type back to its stored view. Subclasses supply real rows
 * through the getReal and onCreateReal/onBindReal hooks, which receive positions with the headers
 * already subtracted.
 */
package com.telbetia.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderAndFooterAdapter<Bean> extends BaseAdapter<Bean> {

    /**
     * Real view types must stay below this value, or onCreateViewHolder treats them as headers or
     * footers.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final List<View> mHeaderViewList = new ArrayList<>();
    private final List<View> mFooterViewList = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return getRealItemCount() + mHeaderViewList.size() + mFooterViewList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return BASE_ITEM_TYPE_HEADER + position;
        } else if (isFootView(position)) {
            // Example: with 2 headers, 5 real items and 1 footer, position 7 gives 200000 + 7 - 5
            // - 2 = 200000, which is footer index 0.
            return BASE_ITEM_TYPE_FOOTER + position - getRealItemCount() -
                    mHeaderViewList.size();
        }
        return getRealViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because every footer type is also at least the header base.
        if (viewType >= BASE_ITEM_TYPE_FOOTER) {
            final View view = mFooterViewList.get(viewType - BASE_ITEM_TYPE_FOOTER);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType >= BASE_ITEM_TYPE_HEADER) {
            final View view = mHeaderViewList.get(viewType - BASE_ITEM_TYPE_HEADER);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateRealViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are fixed views, so only real items are bound. With 2 headers,
        // position 2 binds real item 0.
        if (!isHeaderView(position) && !isFootView(position)) {
            onBindRealViewHolder(holder, position - mHeaderViewList.size());
        }
    }

    /**
     * This method returns the cell type to the renderer.
     */
    protected int getRealViewType(int position) {
        return 0;
    }

    /**
     * Get the real number of cells
     */
    protected int getRealItemCount() {
        return super.getItemCount();
    }

    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

    protected void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Each added header shifts every real item's and footer's adapter position by one.
     */
    public void addHeaderView(View headerView) {
        mHeaderViewList.add(headerView);
    }

    public void addFooterView(View footView) {
        mFooterViewList.add(footView);
    }

    private boolean isFootView(int position) {
        return position >= mHeaderViewList.size() + getRealItemCount();
    }

    private boolean isHeaderView(int position) {
        return position < mHeaderViewList.size();
    }
}
