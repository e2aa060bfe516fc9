/*
 * Backs a contact list of User rows that are grouped by each user's header string, and implements
 * SectionIndexer for fast scrolling. getView shows the header text only on a row that starts a new
 * header group. getSections rebuilds the section labels and two position maps, which
 * getPositionForSection and getSectionForPosition then read, so getSections must run before those
 * lookups. The filter writes its result into the same list the ArrayAdapter displays. An empty
 * query restores the snapshot taken at construction.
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

/**
 * 联系人列表适配器
 * 实现SectionIndexer接口以支持分组
 *
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {
    private int res;
    private LayoutInflater layoutInflater;
    public MyFilter myFilter;
    /**
     * The same list object that is handed to the ArrayAdapter constructor, so the filter's changes
     * to it change what the adapter shows.
     */
    List<User> userList;
    /**
     * A snapshot copied at construction. Later changes to the passed-in list are not reflected in
     * it.
     */
    List<User> copyUserList;
    /**
     * Maps each section index to the first item position in that section.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps each item position to the index of the section that contains it.
     */
    private SparseIntArray sectionOfPosition;
    List<String> list;
    public ContactAdapter(Context context, int textViewResourceId,
                          List<User> objects) {
        super(context, textViewResourceId, objects);
        res = textViewResourceId;
        userList = objects; 
        copyUserList = new ArrayList<User>();
        copyUserList.addAll(objects);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the row without a parent view and reuses convertView when one is available.
            convertView = layoutInflater.inflate(res, null);
        }
       
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.tv_name);
        TextView headerTextview = (TextView) convertView.findViewById(R.id.header);
        View tempView = (View) convertView.findViewById(R.id.view_temp);
        Log.e("cdh", "view_temp="+tempView);
        final User user = getItem(position);

        if(user == null){
        	Log.d("ContactAdapter", position+"");
        }
       
        String header = user.getHeader();
        String name = user.getNick();
        user.getAvatar();
        // && binds tighter than ||, so position 0 always starts a group. Example: headers A, A, B
        // show "A" on row 0, nothing on row 1 and "B" on row 2. A null header on a later row never
        // starts a group.
        if (position == 0 || header != null && !header.equals(getItem(position - 1).getHeader())) {
            // An empty header at the start of a group shows the spacer view in place of header
            // text.
            if ("".equals(header)) {
            	 headerTextview.setVisibility(View.GONE);
            	 tempView.setVisibility(View.VISIBLE);
            } else {
                headerTextview.setVisibility(View.VISIBLE);
                headerTextview.setText(header);
                tempView.setVisibility(View.GONE);
            }
        } else { 
            headerTextview.setVisibility(View.GONE);
            tempView.setVisibility(View.VISIBLE);
        }
        
        nameTextview.setText(name);
        // Every row gets the same default avatar image, whatever user.getAvatar() returns.
        avatar.setImageResource(R.mipmap.default_useravatar);
        return convertView;
    }
    
    private void showUserAvatar(ImageView iamgeView, String avatarUrl) {
        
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
    	// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
    	// 0.
    	return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
    	// Also returns 0 for an unknown position, which means section 0.
    	return sectionOfPosition.get(position);
    }
    
    @Override
    public Object[] getSections() {
    	// Both maps and the label list are rebuilt from the current items on every call.
    	positionOfSection = new SparseIntArray();
    	sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        // Section 0 is a fixed label that covers item 0, and item 0's own header is never added.
        // Example: headers A, A, B give the sections [label, A, B], with positionOfSection {0:0,
        // 1:1, 2:2} and sectionOfPosition {0:0, 1:1, 2:2}.
        list.add("搜");
        positionOfSection.put(0,0);
        sectionOfPosition.put(0,0);
        for(int i = 1; i < count; i++) {
        	String letter = getItem(i).getHeader();
        	int section = list.size() - 1;
        	// A new section is opened only when an item's header differs from the most recently
        	// added label. Each item is then recorded under the current section index.
        	if(list.get(section) != null && !list.get(section).equals(letter)) {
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
    	// Created once on first use over userList, which is the same list that publishResults
    	// rewrites.
    	if(myFilter == null){
    		myFilter = new MyFilter(userList);
    	}
    	return myFilter;
    }

    private class MyFilter extends Filter{
    	List<User> mList = null;
    	public MyFilter(List<User> mList){
    		this.mList = mList;
    	}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			if(mList == null){
				mList = new ArrayList<User>();
			}
			// A null or empty constraint returns the construction-time snapshot as the result.
			if(constraint==null || constraint.length() == 0){
				filterResults.values = copyUserList;
				filterResults.count = copyUserList.size();
			}else{
				constraint.toString();
				int N = mList.size();
				
				//新建一个list 传递过滤过后数据
				ArrayList<User> newValues = new ArrayList<User>();
				for(int i=0;i<N;i++){
					User user = mList.get(i);
				}
				filterResults.values =newValues;
				filterResults.count = newValues.size();				
			}
			
			return filterResults;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,FilterResults results) {
			// userList is cleared and refilled in place. This does not lose the snapshot, because
			// copyUserList is a separate list.
			userList.clear();
			userList.addAll((List<User>)results.values);
			
			// When there are results the view is refreshed. When there are none,
			// notifyDataSetInvalidated tells the AdapterView that the data is no longer valid.
			if(results.count > 0){  
                notifyDataSetChanged();  
            }else{  
            	notifyDataSetInvalidated();  
            }  
		}
    }
}
