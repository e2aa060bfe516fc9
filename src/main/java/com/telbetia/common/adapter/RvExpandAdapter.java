/*
 * Shows a two-level expandable list in which each father row can be expanded to show its children
 * directly below it. setList flattens the fathers and their children into mList as ExpandBean
 * wrappers, listing children only for expanded fathers. Every position the RecyclerView asks about
 * indexes into that flat list. Clicking a father toggles its state, splices its children into or
 * out of mList and sends the matching range notification. Expand states are kept in mExpandCache
 * keyed by father, so they carry over to a later setList with equal father keys.
 */
package com.telbetia.common.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.common.bean.Spec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：展开的 RecyclerView 的 Adapter </p>
 *
 * @param <Father> 父类型
 * @param <Child>  子类型
 */
public abstract class RvExpandAdapter<Father, Child>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_FATHER = 1;
    private static final int ITEM_CHILD = 2;
    private final String TAG = "jue_yue";
    /**
     * sources
     */
    private List<Father> mFatherList;
    /**
     * Keyed by father. A father with no entry, or an empty list, gets an empty child list.
     */
    private Map<Father, List<Child>> mChildListMap;

    /**
     * expand or collapse cache
     */
    private Map<Father, Boolean> mExpandCache;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 父项与已展开子项组成的扁平列表
     */
    private List<ExpandBean> mList = new ArrayList<>();

    public RvExpandAdapter() {
        mExpandCache = new HashMap<>();
    }

    /**
     * Rebuilds mList from scratch and sends no notification of its own. Each father's state is
     * read from mExpandCache, so an expanded father stays expanded across calls, while a new
     * father starts collapsed and is stored for the click handler to flip.
     */
    public void setList(List<Father> fatherList, Map<Father, List<Child>> childListMap) {
        this.mFatherList = fatherList;
        this.mChildListMap = childListMap;

        mList.clear();
        if (null != fatherList) {
            final int size = fatherList.size();
            for (int i = 0; i < size; i++) {
                final Father father = fatherList.get(i);
                // 记录展开状态
                Boolean expandCache = mExpandCache.get(father);
                //展开状态写入缓存，默认折叠
                final boolean expand = null != expandCache && expandCache;
                mExpandCache.put(father, expand);

                ExpandBean fatherBean =
                        new ExpandBean(father, ITEM_FATHER);
                fatherBean.setExpand(expand);

                // Children are wrapped once here and shared by the father bean and mList, so later
                // removals compare the same wrapper objects.
                List<ExpandBean> childList = new ArrayList<>();
                if (null != childListMap) {
                    List<Child> list = childListMap.get(father);
                    if (null != list && !list.isEmpty()) {
                        for (Child child : list) {
                            ExpandBean childBean =
                                    new ExpandBean(child, ITEM_CHILD);
                            childBean.setFather(fatherBean);
                            childList.add(childBean);
                        }
                    }
                }

                fatherBean.setChildList(childList);
                mList.add(fatherBean);
                if (expand) {
                    mList.addAll(childList);
                }
            }
        }
    }

    /**
     * 获取内部使用的数据列表
     */
    public List<ExpandBean> getList() {
        // Returns a copy, so callers can change it without disturbing the adapter's positions.
        List<ExpandBean> list = new ArrayList<>();
        list.addAll(mList);
        return list;
    }

    /**
     * 获取父类里的子类数量
     *
     * @param father 列表数据
     * @return 如果未在列表找到 father，则返回 -1；否则返回 大于等于0 的整数
     */
    public int size(Father father) {
        for (ExpandBean bean : mList) {
            // Matches by reference, so an equal but distinct father object is not found and the
            // method returns -1.
            if (bean.getBean() == father) {
                return bean.getChildList().size();
            }
        }
        return -1;
    }

    /**
     * Acts on the first visible row holding this exact child object and shifts later positions up
     * by one. A child under a collapsed father is not in mList, so nothing changes.
     */
    public void notifyItemChildRemoved(Child child) {
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            final ExpandBean bean = mList.get(i);
            if (bean.getBean() == child) {
                // The child is also dropped from its father's child list, so a later expand does
                // not bring it back.
                bean.getFather().getChildList().remove(bean);
                mList.remove(i);
                log(String.format("移除：%s\t%s", i, ((Spec) child).getName()));
                notifyItemRangeRemoved(i, 1);
                break;
            }
        }
    }

    public void notifyItemFatherRemoved(Father father) {
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            final ExpandBean bean = mList.get(i);
            if (bean.getBean() == father) {
                List<ExpandBean> childList = bean.getChildList();
                // The loop breaks right after these removals, so changing mList inside it does not
                // disturb the iteration.
                mList.remove(bean);
                mList.removeAll(childList);
                // 折叠状态下子项不在列表中，只移除了父项
                notifyItemRangeRemoved(i, bean.isExpand() ? childList.size() + 1 : 1);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_FATHER) {
            return onCreateGroupViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                       int position) {
        final ExpandBean bean = mList.get(position);
        if (bean.getViewType() == ITEM_FATHER) {
            @SuppressWarnings("unchecked")
            final Father father = (Father) bean.getBean();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cache is written from the bean's state before the toggle, so the cache
                    // and the bean both end at the new value.
                    mExpandCache.put(father, !bean.isExpand());
                    if (bean.isExpand()) {
                        //折叠
                        setGroupCollapsed(bean);
                    } else {
                        //展开
                        setGroupExpanded(bean);
                    }
                    // Rebinds the same holder so the father row shows its new state without a
                    // change notification for that row.
                    onBindGroupViewHolder(holder, father, bean.expand);
                }
            });
            onBindGroupViewHolder(holder, father, bean.expand);
            // These log lines use the Spec name when the item is a Spec instance.
            log(String.format("父类：%s\t%s", position,
                    father instanceof Spec ? ((Spec) father).getName() : father));
        } else {
            @SuppressWarnings("unchecked")
            Child child = (Child) bean.getBean();
            ExpandBean parent = bean.getFather();
            // Each child bean keeps a link to its father bean, so the child row is bound together
            // with its father's data.
            onBindChildViewHolder(holder, child, parent.<Father>getBean());
            log(String.format("子类：%s\t%s", position,
                    child instanceof Spec ? ((Spec) child).getName() : child));
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent,
                                                                       int viewType);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                                       int viewType);

    protected abstract void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder,
                                                  Father father,
                                                  boolean expand);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder,
                                                  Child child,
                                                  Father father);

    @Override
    public final int getItemViewType(int position) {
        // The value is ITEM_FATHER or ITEM_CHILD, which onCreateViewHolder uses to route to the
        // group or child factory.
        return mList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 展开操作
     */
    private void setGroupExpanded(ExpandBean bean) {
        bean.setExpand(true);

        // If the father is no longer in mList, indexOf returns -1 and only the flag changes.
        final int indexOf = mList.indexOf(bean);
        if (indexOf != -1) {
            List<ExpandBean> childList = bean.getChildList();
            if (null != childList && !childList.isEmpty()) {
                // Example: a father at index 3 with 2 children inserts them at indexes 4 and 5,
                // and every later row moves down by 2.
                mList.addAll(indexOf + 1, childList);
                notifyItemRangeInserted(indexOf + 1, childList.size());
            }
        }
    }

    /**
     * 折叠操作
     */
    private void setGroupCollapsed(ExpandBean bean) {
        bean.setExpand(false);

        final int indexOf = mList.indexOf(bean);
        if (indexOf != -1) {
            List<ExpandBean> childList = bean.getChildList();
            if (null != childList && !childList.isEmpty()) {
                mList.removeAll(childList);
                // An expanded father's children sit directly after it, so removing them frees
                // exactly the range from indexOf + 1 through indexOf + size.
                notifyItemRangeRemoved(indexOf + 1, childList.size());
            }
        }
    }

    private void log(String logText) {
        Log.v(TAG, logText);
    }

    /**
     * Wraps one row: the father or child object and its row type. A father bean also holds its
     * expand flag and child beans, and a child bean holds a link back to its father bean.
     */
    public static final class ExpandBean {
        private boolean expand;
        private int viewType;
        private Object bean;
        private List<ExpandBean> childList;
        private ExpandBean father;

        private ExpandBean(Object bean, int viewType) {
            this.bean = bean;
            this.viewType = viewType;
        }

        private void setExpand(boolean expand) {
            this.expand = expand;
        }

        private void setFather(ExpandBean father) {
            this.father = father;
        }

        private void setChildList(List childList) {
            this.childList = childList;
        }

        /**
         * Unchecked cast to the type the caller asks for, so a wrong type fails only where the
         * result is used.
         */
        public <Bean> Bean getBean() {
            return (Bean) bean;
        }

        private ExpandBean getFather() {
            return father;
        }

        public List<ExpandBean> getChildList() {
            return childList;
        }

        private boolean isExpand() {
            return expand;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
