/*
 * Base adapter for an ExpandableListView over a list of groups, where subclasses supply child
 * counts, child items and holders. When no convertView is given, the view methods create a holder.
 * Otherwise they ask the subclass for one by view type and fall back to the holder stored in the
 * view's tag, then bind it and return its view. setDatas swaps the list, runs a subclass hook,
 * then tells the list to redraw.
 */
package com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * ExpandableListView 默认adapter
 */
public abstract class DefaultExpandableAdapter<T> extends BaseExpandableListAdapter {

    protected Context context;
    protected List<T> datas;

    public DefaultExpandableAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * 更新数据
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        // The hook runs before notifyDataSetChanged, so any state it derives from the new list is
        // ready when views are rebound.
        doSomethingAfterSetData();
        notifyDataSetChanged();
    }

    protected abstract void doSomethingAfterSetData();

    @Override
    public int getGroupCount() {
        // A null or empty list counts as zero groups.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildCountByChilds(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getGroupCount, this does not check for null, so it relies on the list view only
        // asking for positions below the count.
        return datas.get(groupPosition);
    }

    public abstract int getChildCountByChilds(int groupPosition);

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildByChilds(groupPosition, childPosition);
    }

    public abstract Object getChildByChilds(int groupPosition, int childPosition);

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids do not follow items when the
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DefaultGroupHolder holder;
        if (convertView == null) {
            Log.i("getGroupView", "==create");
            holder = getGroupHolder(groupPosition);
        } else {
            Log.i("getGroupView", "reUse==");
            // getGroupType returns 0 unless a subclass overrides it, so with a single type every
            // reused view is looked up with the same type.
            holder = getGroupConvertView(convertView, getGroupType(groupPosition));
            if (holder == null) {
                // The holder's constructor set the tag to the holder, so this cast works when the
                // convertView came from this adapter.
                holder = (DefaultGroupHolder) convertView.getTag();
            }
        }

        holder.setData(groupPosition);

        return holder.getConvertView();
    }

    protected abstract DefaultGroupHolder getGroupConvertView(View convertView, int groupType);

    /**
     * 返回GroupHolder
     */
    public abstract DefaultGroupHolder getGroupHolder(int groupPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DefaultChildHolder holder;
        if (convertView == null) {
            Log.i("getChildView", "==create");
            holder = getChildHolder(groupPosition, childPosition);
        } else {
            Log.i("getChildView", "reUse==");
            holder = getChildConvertView(convertView, getChildType(groupPosition, childPosition));
            if (holder == null) {
                holder = (DefaultChildHolder) convertView.getTag();
            }
        }
        // The first argument is the subclass's item index, not groupPosition, and it reaches both
        // the click listener and setData as their group argument. For example, if getItemIndex
        // maps group 2 child 1 to 5, setData receives (5, 1).
        holder.initViewDatas(getItemIndex(groupPosition, childPosition), childPosition);

        return holder.getConvertView();
    }

    /**
     * 返回ChildHolder
     */
    protected abstract DefaultChildHolder getChildConvertView(View convertView, int childType);

    public abstract DefaultChildHolder getChildHolder(int groupPosition, int index);


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so child clicks have to come through the holder's own
        // listeners.
        return false;
    }


    protected abstract int getItemIndex(int groupPosition, int childPosition);

    protected abstract int getViewType(int groupPosition, int childPosition);

}
