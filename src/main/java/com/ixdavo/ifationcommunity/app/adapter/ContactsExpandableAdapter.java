/*
 * Drives a two-level contacts list. Groups are ContactsListBean entries that show a name and an
 * expand or collapse icon, and the children of a group are the entries of its getData list.
 * setList swaps the data and redraws the list. Each child row loads its first detail's image URL
 * through the app-wide Volley ImageLoader. The row's label is the card name, or failing that the
 * first detail's nickname, or else nothing. Group views and child views both reuse convertView,
 * with a holder kept in its tag.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.List;

public class ContactsExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ContactsListBean> listBean;
    public ContactsExpandableAdapter(Context context){
        this.context = context;
    }
    public void setList(List<ContactsListBean> list){
        this.listBean = list;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        // A null or empty list gives 0 groups, so the child methods are called only for groups
        // that exist.
        return listBean!=null&&listBean.size()>0?listBean.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose data is null or empty has 0 children.
        return listBean.get(groupPosition).getData()!=null&&
                listBean.get(groupPosition).getData().size()>0? listBean.get(groupPosition).getData().size():0;
    }

    @Override
    public ContactsListBean getGroup(int groupPosition) {

        return listBean.get(groupPosition);
    }

    @Override
    public ContactsListBean.ContactsDataBean getChild(int groupPosition, int childPosition) {

        return listBean.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // The holder is created once per inflated view and kept in its tag, so recycled views skip
        // findViewById.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_group_contacts,null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }


        // The icon shows whether the group is currently expanded, and it is updated on every bind.
        if (isExpanded){
            groupHolder.img_group.setImageResource(R.mipmap.app_contactson);
        }
        else{
            groupHolder.img_group.setImageResource(R.mipmap.app_contactsoff);
        }
        ContactsListBean bean= getGroup(groupPosition);

        groupHolder.groupText.setText(bean.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_child_contacts,null);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (ItemHolder) convertView.getTag();
        }

        ContactsListBean.ContactsDataBean bean = getChild(groupPosition,childPosition);
        if (bean!=null){
            if (bean.getDetail()!=null&&bean.getDetail().size()>0){
                // Volley's ImageListener shows ic_launcher while the image loads and again if the
                // load fails. The image is decoded at a maximum of 200 by 200.
                UbiApplication.imageLoader.get(bean.getDetail().get(0).getUrl(),
                        ImageLoader.getImageListener(itemHolder.itemImage, R.mipmap.ic_launcher, R.mipmap.ic_launcher), 200, 200);
            }
            else{
                // A child with no details still resets the image, so a recycled row does not keep
                // another contact's picture.
                itemHolder.itemImage.setImageResource(R.mipmap.ic_launcher);
            }
            // Example: an empty card name with a first detail nicknamed "N" shows "N". With
            // neither, the text is cleared, so no earlier row's text remains.
            if (bean.getCardname()!=null&&!bean.getCardname().equals("")){
                itemHolder.itemText.setText(bean.getCardname());
            }
            else if (bean.getDetail()!=null&&bean.getDetail().size()>0){
                itemHolder.itemText.setText(bean.getDetail().get(0).getNickname());
            }
            else{
                itemHolder.itemText.setText("");
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the ExpandableListView delivers child clicks to its
        // listeners.
        return true;
    }

/**
 * Holds a child row's round avatar and name views, found once when the row is inflated.
 */
class ItemHolder{
    public CircleImageView itemImage;
    public TextView itemText;

    public ItemHolder(View view){
        itemImage=(CircleImageView)view.findViewById(R.id.img_child);
        itemText=(TextView) view.findViewById(R.id.text_child);
    }
}
    /**
     * Holds a group row's name text and its expand or collapse icon.
     */
    class GroupHolder{
        public TextView groupText;
        public ImageView img_group;
        public GroupHolder(View view){
            groupText=(TextView) view.findViewById(R.id.text_group);
            img_group=(ImageView) view.findViewById(R.id.img_group);
        }
    }
}
