/*
 * Expandable list adapter in which titles gives one group per entry, and contents, at the same
 * index, gives that group's child strings. Group rows show a title in the tv_title layout. Child
 * rows show text beside a radio button in the tv_radio layout. Each row view keeps its widgets in
 * a holder stored as the view's tag, so recycled views skip findViewById. Ids are the positions
 * themselves and are reported as stable.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

import java.util.ArrayList;

/**
 * @说明: 仪表盘社区概况
 *
 */

public class ComunitySituationAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String[]> contents;
    private String[] titles;

    /**
     * contents needs at least as many arrays as titles has entries; otherwise contents.get throws
     * for the later groups.
     */
    public ComunitySituationAdapter(Context context, String[] title, ArrayList<String[]> contents){
        this.context = context;
        this.contents = contents;
        this.titles = title;
    }

    @Override
    public int getGroupCount() {
        return titles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contents.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents.get(groupPosition)[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart at 0 in each group, so the first child of group 0 and the first child of
     * group 1 both get id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new holder is built on every call, but it is thrown away when a recycled view supplies
        // its own holder from the tag.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_title, null);
            groupViewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.textView.setText(titles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_radio, null);
            childViewHolder.textView = (TextView) convertView.findViewById(R.id.textView1);
            childViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton1);
            // Only a newly inflated view at child position 0 is checked; a recycled view keeps
            // whatever check state it already had, because the else branch never touches the radio
            // button.
            if (childPosition == 0) {
                childViewHolder.radioButton.setChecked(true);
            }
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.textView.setText(contents.get(groupPosition)[childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView textView;

    }

    private class ChildViewHolder {
        TextView textView;
        RadioButton radioButton;
    }
}
