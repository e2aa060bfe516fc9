/*
 * Fills a grid of household-member cells from an AllFolkParams bean. When the bean's type is 1,
 * the last two entries of its users list are treated as action cells, an add cell and a
 * remove-mode toggle, instead of members. Tapping the add cell starts AddFolkActivity for a result
 * with request code 1 and passes the whole bean. Tapping the toggle shows or hides a delete badge
 * on each cell and collapses or restores the item_search view inside f_convertView. A confirmed
 * delete is not carried out here: it is handed to the OnItemListener as a map.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AddFolkActivity;
import com.ixdavo.ifationcommunity.app.activity.MyTenementActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllFolkResponseBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.ViewParamsControlor;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class FolkListAdapter extends BaseAdapter{
    /**
     * Whether delete badges are shown; showDel flips it and redraws the grid.
     */
    private boolean isShow;
    /**
     * Height of item_search, taken once at construction and applied again each time remove mode is
     * opened.
     */
    private int search_H;
    /**
     * True while itemList holds a filtered search result; closing remove mode then puts usersTemp
     * back.
     */
    private boolean hasSearch;
    private AllFolkResponseBean.AllFolkParams itemList = null;
    private MyTenementActivity context;
    private OnItemListener itemListener;
    ViewParamsControlor viewParamsControlor = new ViewParamsControlor();
    /**
     * View outside the grid that contains item_search; the toggle cell resizes that child view.
     */
    private View f_convertView;
    /**
     * List that replaces the shown users when remove mode closes during a search.
     */
    private List<AllFolkResponseBean.AllFolkParams.AllFolkUsers> usersTemp;

    public FolkListAdapter(MyTenementActivity context, AllFolkResponseBean.AllFolkParams itemList,OnItemListener itemListener,View f_convertView) {
        this.context = context;
        this.itemList = itemList;
        this.itemListener = itemListener;
        this.f_convertView = f_convertView;
        // Must run after f_convertView is assigned, because it looks up item_search inside that
        // view.
        measureH();
    }

    @Override
    public int getCount() {
        // A null bean or an empty users list yields no cells.
        if (itemList == null || itemList.getUsers().size() <= 0 )
            return 0;
        else
            return itemList.getUsers().size();
    }

    @Override
    public AllFolkResponseBean.AllFolkParams.AllFolkUsers getItem(int position) {
        return itemList.getUsers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public void showDel(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    /**
     * Replaces the bean and the restore list together, then redraws.
     */
    public void setList(AllFolkResponseBean.AllFolkParams itemList,List<AllFolkResponseBean.AllFolkParams.AllFolkUsers> usersTemp,boolean hasSearch){
        this.itemList = itemList;
        this.usersTemp = usersTemp;
        this.hasSearch = hasSearch;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a holder only for a new cell; recycled cells reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_folklist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The badge is set from the mode first, and the type-1 action cells below hide it again.
        if (isShow) {
            holder.item_del.setVisibility(View.VISIBLE);
        } else {
            holder.item_del.setVisibility(View.GONE);
        }

        if (itemList.getType() == 1) {
            // With at most two users, position 0 shows the add icon and every other position shows
            // the remove icon.
            if (itemList.getUsers().size() <= 2) {
                if (position == 0) {
                    holder.item_head.setImageResource(R.mipmap.app_tenement_addfolk);
                    holder.item_del.setVisibility(View.GONE);
                } else {
                    holder.item_head.setImageResource(R.mipmap.app_tenement_delfolk);
                    holder.item_del.setVisibility(View.GONE);
                }
            } else {
                // Here the last user slot is the remove toggle and the one before it is the add
                // cell; their names are cleared so recycled text does not show.
                if (position == itemList.getUsers().size() - 1) {
                    holder.item_head.setImageResource(R.mipmap.app_tenement_delfolk);
                    holder.item_del.setVisibility(View.GONE);
                    holder.item_name.setText("");
                } else if (position == itemList.getUsers().size() - 2){
                    holder.item_head.setImageResource(R.mipmap.app_tenement_addfolk);
                    holder.item_del.setVisibility(View.GONE);
                    holder.item_name.setText("");
                } else {
                    // A member with a null username gets the launcher icon instead of a network
                    // load of its url at 200x200.
                    if(itemList.getUsers().get(position).getUsername() != null){
                        UbiApplication.imageLoader.get(itemList.getUsers().get(position).getUrl(),
                                ImageLoader.getImageListener(holder.item_head, R.mipmap.ic_launcher, R.mipmap.ic_launcher), 200, 200);
                    } else {
                        holder.item_head.setImageResource(R.mipmap.ic_launcher);
                    }

                    holder.item_name.setText(itemList.getUsers().get(position).getNickname());
                }

            }
        } else {
            // Only when the bean's type is not 1 does every entry count as a member; no action
            // cells exist then.
            if(itemList.getUsers().get(position).getUsername() != null){
                UbiApplication.imageLoader.get(itemList.getUsers().get(position).getUrl(),
                        ImageLoader.getImageListener(holder.item_head, R.mipmap.ic_launcher, R.mipmap.ic_launcher), 200, 200);
            }
            holder.item_name.setText(itemList.getUsers().get(position).getNickname());
        }

        // The listener is rebuilt on every bind so that it captures this cell's current position.
        holder.item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemList.getType() == 1) {
                    if (position == itemList.getUsers().size() - 1) {
                        System.out.println("删除");
                        // Closing remove mode collapses item_search to height 0, hides the badges,
                        // and restores the unfiltered list if a search was active.
                        if(isShow) {
                            viewParamsControlor.settParamsH(f_convertView.findViewById(R.id.item_search),0);
                            showDel(false);
                            if(hasSearch){
                                hasSearch = false;
                                itemList.setUsers(usersTemp);
                                setList(itemList,usersTemp,hasSearch);
                            }
                        }else{
                            // Opening remove mode gives item_search back the height measured at
                            // construction.
                            viewParamsControlor.settParamsH(f_convertView.findViewById(R.id.item_search),search_H);
                            showDel(true);
                        }
                    } else if (position == itemList.getUsers().size() - 2){
                        System.out.println("添加");
                        Bundle bundle = new Bundle();
                        // The whole bean goes to AddFolkActivity; the result returns to the
                        // activity under request code 1.
                        bundle.putSerializable("data", itemList);
                        Intent intent = new Intent(context, AddFolkActivity.class);
                        intent.putExtras(bundle);
                        context.startActivityForResult(intent, 1);
                    }
                }
            }
        });

        holder.item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name shown in the prompt falls back from nickname to username to "", so a
                // nickname of "" with username "abc" shows "abc".
                String removeName = itemList.getUsers().get(position).getNickname();
                if(removeName == null || removeName.equals("")){
                    removeName = itemList.getUsers().get(position).getUsername();
                    if(removeName == null){
                        removeName = "";
                    }
                }
                TwoBtnDialogFrag twoBtnDialogFrag = new TwoBtnDialogFrag(context, R.mipmap.emptydialog_bg, "是否删除“"+removeName+"”", Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int resultCode, Object extendData) {
                        // Only result code 0 from the dialog reports the delete, as type 1 with
                        // the bean and the position.
                        if(resultCode == 0){
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("type",1);
                            map.put("data",itemList);
                            map.put("position",position);
                            itemListener.call(map);
                        }
                    }
                });

                twoBtnDialogFrag.showDialog();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private CircleImageView item_head;
        private TextView item_name;
        private ImageView item_del;

        public ViewHolder (View view){
            item_head = (CircleImageView) view.findViewById(R.id.item_head);
            item_name = (TextView) view.findViewById(R.id.item_name);
            item_del = (ImageView) view.findViewById(R.id.item_del);
        }

    }

    /**
     * Stores item_search's height so the toggle can restore it after collapsing it to 0.
     */
    private void measureH() {
        search_H = viewParamsControlor.getViewHeight(f_convertView.findViewById(R.id.item_search));
    }
}
