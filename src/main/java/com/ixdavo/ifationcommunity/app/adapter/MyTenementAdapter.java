/*
 * Lists a user's households in a ListView, one row per AllFolkParams. Each row has a member count,
 * a cancel action and a five-column member grid fed by a FolkListAdapter that is rebuilt on every
 * bind. A per-row search filters that grid by phone or nickname. map_user holds the unfiltered
 * user list per position, and hasSearchs marks positions whose users are currently filtered.
 * getView and searchFolk both read these maps to save or restore the full list, so each search
 * starts from all members. Cancel taps and grid events reach the OnItemListener supplied with the
 * activity.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.MyTenementActivity;
import com.ixdavo.ifationcommunity.app.community.fragment.BaseViewHolder;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllFolkResponseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.util.ViewParamsControlor;
import com.ixdavo.ifationcommunity.widget.NoScrollGridView;
import com.ixdavo.ifationcommunity.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的家庭 table的适配器
 *
 */

public class MyTenementAdapter extends BaseAdapter {

    private MyTenementActivity context;
    private List<AllFolkResponseBean.AllFolkParams> list;
    private OnItemListener itemListener;
    ViewParamsControlor viewParamsControlor = new ViewParamsControlor();
    /**
     * Unfiltered user list per row position, first stored by searchFolk.
     */
    private Map<Integer, List<AllFolkResponseBean.AllFolkParams.AllFolkUsers>> map_user = new HashMap<>();
    /**
     * Per position, whether that row's users are currently the filtered result of a search.
     */
    private Map<Integer, Boolean> hasSearchs = new HashMap<>();

    public MyTenementAdapter(MyTenementActivity context, OnItemListener itemListener) {
        super();
        this.context = context;
        this.itemListener = itemListener;
    }

    /**
     * Clearing the flags matters because both maps are keyed by position. With a flag false, the
     * next getView stores the new row's users in map_user instead of restoring the old row's saved
     * list.
     */
    public void setList(List<AllFolkResponseBean.AllFolkParams> list) {
        // Resets every position key that has been stored.
        for (Integer key : hasSearchs.keySet()) {
            hasSearchs.put(key, false);
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getView never runs before setList
        // supplies data.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public AllFolkResponseBean.AllFolkParams getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_mytenement, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        viewParamsControlor.settParamsH(convertView.findViewById(R.id.item_search), 0);
        final AllFolkResponseBean.AllFolkParams item = getItem(position);
        if (item != null) {
            holder.item_xqname.setText(item.getXqname() + " " + item.getGroupid());
            // Type 1 is an owner row, and its count leaves out two entries, so 5 users show 成员(3人)
            // and 2 or fewer show 0. Other rows count every user but show 0 when there is only
            // one.
            if (item.getType() == 1) {  //1,业主
                holder.item_usertype.setText("业主");
                holder.item_cancel.setText("");
                if (item.getUsers() != null && item.getUsers().size() > 2) {
                    holder.item_number.setText("成员" + "(" + (item.getUsers().size() - 2) + "人" + ")");// 2是自己跟业主的
                } else {
                    holder.item_number.setText("成员" + "(" + 0 + "人" + ")");
                }
            } else {
                holder.item_usertype.setText("成员");
                holder.item_cancel.setText("注销");
                if (item.getUsers() != null && item.getUsers().size() > 1) {
                    holder.item_number.setText("成员" + "(" + (item.getUsers().size()) + "人" + ")");
                } else {
                    holder.item_number.setText("成员" + "(" + 0 + "人" + ")");
                }
            }

            // 保持原始数据
            if (map_user.get(position) != null) {
                // Only positions searchFolk has already saved reach here. A filtered row gets its
                // full list put back, so the grid rebuilt below shows every member again. An
                // unfiltered row refreshes the saved copy with its current users, which picks up
                // data from setList.
                if (Boolean.TRUE.equals(hasSearchs.get(position))) {
                    list.get(position).setUsers(map_user.get(position));
                } else {
                    map_user.put(position, list.get(position).getUsers());
                }
            }

            // A new grid adapter is made on every bind, so the touch and search listeners below
            // act on the current row's adapter.
            final FolkListAdapter itemAdapter = new FolkListAdapter(context, list.get(position), itemListener, convertView);
            holder.item_gridview.setAdapter(itemAdapter);
            holder.item_gridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any press on the grid first calls showDel(false) on the grid adapter;
                    // returning false leaves the event to the grid itself.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (itemAdapter != null) {
                            itemAdapter.showDel(false);
                        }
                    }
                    return false;
                }
            });

            // Must run after setAdapter, because the height is computed from the adapter's item
            // count.
            setListViewHeightBasedOnChildren(holder.item_gridview);

            holder.item_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    // Type 2 with the row position tells the listener this is a cancel request for
                    // that household.
                    params.put("type", 2);
                    params.put("position", position);
                    itemListener.call(params);
                }
            });

            final EditText ed = holder.item_search_ev;

            holder.item_search_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field only shows a toast asking for a nickname or phone number, and
                    // no search runs.
                    if (ed.getText() != null && !ed.getText().toString().equals("")) {
                        searchFolk(ed.getText().toString(), position, itemAdapter, list.get(position));
                    } else {
                        Tools.showToast(context, "请输入成员昵称或者手机号码");
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_xqname;
        private TextView item_cancel;
        private TextView item_usertype;
        private TextView item_number;
        private EditText item_search_ev;
        private TextView item_search_tv;
        private NoScrollGridView item_gridview;

        public ViewHolder(View view) {
            item_xqname = (TextView) BaseViewHolder.get(view, R.id.item_xqname);
            item_cancel = (TextView) BaseViewHolder.get(view, R.id.item_cancel);
            item_usertype = (TextView) BaseViewHolder.get(view, R.id.item_usertype);
            item_number = (TextView) BaseViewHolder.get(view, R.id.item_number);
            item_search_ev = (EditText) BaseViewHolder.get(view, R.id.item_search_ev);
            item_search_tv = (TextView) BaseViewHolder.get(view, R.id.item_search_tv);
            item_gridview = (NoScrollGridView) BaseViewHolder.get(view, R.id.item_gridview);
        }
    }

    //动态设置GridView的高度
    public void setListViewHeightBasedOnChildren(NoScrollGridView gridView) {
        // The height is the per-item height times the row count for five columns, which is the
        // count divided by 5 rounded up. For example, 7 members give 7 / 5 + 1 = 2 rows, and 10
        // give exactly 2. Without an adapter the method returns early and leaves the height as it
        // is.
        ListAdapter gridAdapter = gridView.getAdapter();
        if (gridAdapter == null) {
            return;
        }
        int totalHeight = 0;

        int gg = WidgetUtils.getGridViewItemHight(gridAdapter, gridView);
        int zg = 0;
        if (gridAdapter.getCount() % 5 != 0) {
            zg = (gridAdapter.getCount() / 5) + 1;
        } else {
            zg = (gridAdapter.getCount() / 5);
        }
        totalHeight = gg * zg;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // The cast needs the grid's layout params to be margin params; setMargins puts 10 pixels
        // on each side.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

    // 查询成员
    private void searchFolk(String txt, int position, FolkListAdapter itemAdapter, AllFolkResponseBean.AllFolkParams items) {

        // items is the same object as list.get(position). The first search saves its full user
        // list, and each later search puts that list back first, so every search filters all
        // members rather than the previous result.
        if (map_user.get(position) == null) {
            map_user.put(position, list.get(position).getUsers());
        } else {
            list.get(position).setUsers(map_user.get(position));
        }

        List<AllFolkResponseBean.AllFolkParams.AllFolkUsers> folk_list = new ArrayList<>();
        // A match is a substring test on phone or nickname. With users [u1, u2, u3, u4, u5] and
        // text found only in u1's phone, folk_list is [u1], and the step below turns it into [u1,
        // u4, u5].
        for (int i = 0; i < items.getUsers().size(); i++) {
            if (items.getUsers().get(i).getPhone().contains(txt) || items.getUsers().get(i).getNickname().contains(txt)) {
                folk_list.add(items.getUsers().get(i));
            }
        }
        // Only owner rows with at least one match are filtered. The last two users of the full
        // list are kept even if they do not match, the row is flagged as searched, and the grid
        // adapter gets both the filtered list and the saved full list. Any other case shows the
        // not-found toast and leaves the row's users unchanged.
        if (items.getType() == 1 && folk_list.size() > 0) {
            AllFolkResponseBean.AllFolkParams.AllFolkUsers secondLast = items.getUsers().get(items.getUsers().size() - 2);
            AllFolkResponseBean.AllFolkParams.AllFolkUsers last = items.getUsers().get(items.getUsers().size() - 1);
            if (!folk_list.contains(secondLast)) folk_list.add(secondLast);
            if (!folk_list.contains(last)) folk_list.add(last);
            items.setUsers(folk_list);
            hasSearchs.put(position, true);
            itemAdapter.setList(items, map_user.get(position), hasSearchs.get(position));
        } else {
            Tools.showToast(context, "查询不到该成员");
        }
    }

}
