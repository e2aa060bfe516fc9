/*
 * Lists users as village choices grouped under header letters, with section indexing for fast
 * scrolling and a filter for search. getView shows a header only on the first row of each group
 * and shows a spacer view on the other rows. getSections builds the section names, starting with a
 * search entry, and fills the two position and section maps that getPositionForSection and
 * getSectionForPosition read, so it has to run before either of them. The filter works on the list
 * given to setList and copies the results back into it.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.User;

import java.util.ArrayList;
import java.util.List;

public class ChooseVillageAdapter extends ArrayAdapter<User> implements SectionIndexer {
    public MyFilter myFilter;

    /**
     * A separate copy of the constructor's list, used by the filter to restore the full list when
     * the keyword is empty.
     */
    List<User> copyUserList;
    /**
     * Set through setList; it is the list the filter reads and refills, while the rows themselves
     * come from the ArrayAdapter's own list.
     */
    List<User> userList;


    private LayoutInflater layoutInflater;
    private int res;
    /**
     * Section index to first row position, filled only by getSections.
     */
    private SparseIntArray positionOfSection;
    /**
     * Row position to section index, filled only by getSections.
     */
    private SparseIntArray sectionOfPosition;
    public ChooseVillageAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        this.res = resource;
        this.copyUserList = new ArrayList<>();
        this.copyUserList.addAll(objects);
        layoutInflater = LayoutInflater.from(context);
    }

    public void setList(List<User> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none can be recycled; its views are looked up again on every
        // bind because no holder is kept.
        if (convertView == null) {
            convertView = layoutInflater.inflate(res, null);
        }
        //获取控件
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        View viewTemp = convertView.findViewById(R.id.view_temp);
        Log.e("cdh","view_temp="+viewTemp);
        //获取对应位置的数据
        final User user = getItem(position);
        if (user == null) {
            Log.d("ContactAdapter", position + "");
        }
        //获取数据
        String headerNick = user.getHeader();
        String nickName = user.getNick();
        user.getAvatar();


        // Because && binds tighter than ||, a row shows a header when it is the first row or when
        // its non-null header differs from the previous row's: headers "A", "A", "B" show a header
        // on rows 0 and 2 only. An empty header string hides the header and shows the spacer
        // instead.
        if (position == 0 || headerNick != null && !headerNick.equals(getItem(position - 1).getHeader())) {
            if ("".equals(headerNick)) {
                header.setVisibility(View.GONE);
                viewTemp.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.VISIBLE);
                header.setText(headerNick);
                viewTemp.setVisibility(View.GONE);
            }
        } else {
            header.setVisibility(View.GONE);
            viewTemp.setVisibility(View.VISIBLE);
        }

        //显示数据
        name.setText(nickName);

        return convertView;
    }

    @Override
    public User getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section maps to row 0.
        return positionOfSection.get(section);
    }
    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }
    List<String> list;
    @Override
    public Object[] getSections() {
        // Both maps and the section list are rebuilt on every call, so they follow the current
        // rows.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<>();
        // Section 0 stands for the search box ("搜") and is tied to row 0.
        list.add("搜");  //表示搜索框
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // Starts at row 1, so the header of row 0 is ignored. For rows 1 to 4 with headers "A",
        // "A", "B", "B" the sections become ["搜", "A", "B"], positionOfSection {0:0, 1:1, 2:3} and
        // sectionOfPosition {0:0, 1:1, 2:1, 3:2, 4:2}.
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getHeader();
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Filter getFilter() {
        // Built once, using whatever userList holds at that moment; a later setList with a new
        // list object does not reach the existing filter.
        if (myFilter == null)
            myFilter = new MyFilter(userList);
        return myFilter;
    }

    private class MyFilter extends Filter {
        List<User> mList = null;

        public MyFilter(List<User> mList) {
            if (mList == null) {
                this.mList = null;
            } else {
                this.mList = mList;
            }
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence keyWord) {
            FilterResults results = new FilterResults();
            // A null list is replaced with an empty one so the loop below can run.
            if (mList == null) {
                mList = new ArrayList<>();
            }
            //如果搜索框为空，就恢复原始数据
            if (keyWord == null || keyWord.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                keyWord.toString();
                int count = mList.size();
                ArrayList<User> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    User data = mList.get(i);
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence charSequence, FilterResults results) {
            // The list is cleared and refilled in place; an empty result invalidates the data set,
            // while any other result just notifies a change.
            userList.clear();
            userList.addAll((List<User>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }





    private void showUserAvatar(ImageView iamageView, String avatarUrl) {

    }

}
