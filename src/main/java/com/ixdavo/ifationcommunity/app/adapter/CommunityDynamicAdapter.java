/*
 * Drives the community post feed in a RecyclerView: each row shows the author, house name with a
 * relative time, the text, the praise and comment counts, the avatar and a three-column grid of
 * pictures. Every tap is passed to the OnClickListener with the bean and its position: the row
 * opens details, the avatar goes to titleImg or titleMsg depending on whether the logged-in user
 * wrote the post, and two icons handle likes and the other row action. When type is 1 and the post
 * belongs to the logged-in user, a menu icon shows a popup that offers delete or modify. setChange
 * and delItem change the data and redraw every row.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityDynamicAdapter extends RecyclerView.Adapter<CommunityDynamicAdapter.ItemViewHolder> {
    private Context mContext;
    private List<CommunityDynamicBean> mLists = new ArrayList<>();
    /**
     * Only the value 1 allows the owner menu icon to appear.
     */
    private int type = 0;
    private OnClickListener onClickListener = null;

    public CommunityDynamicAdapter(Context context, OnClickListener onClickListener) {
        mContext = context;
        this.onClickListener = onClickListener;
    }

    /**
     * 动态数据赋值
     *
     * @param lists
     */
    public void setList(List<CommunityDynamicBean> lists) {
        // The old list is cleared in place before the reference is replaced, so a list the caller
        // handed in earlier is emptied too, including when that same list object is passed again.
        if (mLists != null && mLists.size() > 0) {
            mLists.clear();
        }
        mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * 删除某一项内容
     *
     * @param object
     */
    public void delItem(CommunityDynamicBean object) {
        // Removes by equals and redraws every row, since positions after the removed one shift.
        mLists.remove(object);
        notifyDataSetChanged();
    }

    /**
     * 修改数据
     *
     * @param object
     */
    public void setChange(CommunityDynamicBean object, int position) {
        // isPraise "1" means the post has just been liked, so the count goes up, and anything else
        // lowers it: sumPraise 4 with isPraise "1" becomes 5.
        if (object.getIsPraise().equals("1")) {
            object.setSumPraise(object.getSumPraise() + 1);
        } else {
            object.setSumPraise(object.getSumPraise() - 1);
        }
        notifyDataSetChanged();
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_community_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final CommunityDynamicBean bean = mLists.get(position);
        holder.itemTitle.setText(bean.getNickName());
        // gmtCreate is converted to a timestamp and then to relative text, after the house name
        // and a space.
        holder.itemTime.setText(bean.getHouseName() + " " + TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        holder.itemContent.setText(bean.getDescDetail());
        // Appending "" makes these Strings; passing an int to setText would be read as a string
        // resource id.
        holder.textView14.setText(bean.getSumPraise() + "");
        holder.textView15.setText(bean.getSumComment() + "");

        // With no avatar, Glide is still given a null model so a recycled row does not keep the
        // previous author's image.
        if (bean.getHeadImage() != null && !bean.getHeadImage().equals("")) {
            Glide.with(mContext).load(bean.getHeadImage()).into(holder.itemHead);
        } else {
            Glide.with(mContext).load((String) null).into(holder.itemHead);
        }
        holder.imageView20.setOnClickListener(v -> {
            onClickListener.onClickListener(bean, position);
        });

        holder.imageView19.setOnClickListener(v -> {
            onClickListener.addLike(bean, position);
        });
        // A post counts as the user's own when sysJyh equals the logged-in username, which needs
        // both NewMainActivity.loginBean and sysJyh to be set.
        if (type == 1 && bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
            holder.imageView12.setVisibility(View.VISIBLE);
        } else {
            holder.imageView12.setVisibility(View.GONE);
        }
        // The listener is set even when the icon is hidden; a hidden icon cannot be tapped.
        holder.imageView12.setOnClickListener(v -> {
            showCheckDialog(holder.imageView12, bean, position);
        });
        // The picture string is split on commas, so "a.jpg,b.jpg" gives two grid cells; a new
        // layout manager and ImageAdapter are made on every bind.
        if (bean.getPrcture() != null && !bean.getPrcture().isEmpty()) {
            holder.linearLayout2.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.linearLayout2.setLayoutManager(manager);
            String[] imag = bean.getPrcture().split(",");
            ImageAdapter imageAdapter = new ImageAdapter(mContext);
            imageAdapter.setData(imag);
            holder.linearLayout2.setAdapter(imageAdapter);
        } else {
            holder.linearLayout2.setVisibility(View.GONE);
        }

        //点击条目
        holder.cl_item.setOnClickListener(v -> {
            onClickListener.goDetail(bean, position);
        });

        //点击头像
        holder.itemHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())){
                    onClickListener.titleImg(bean,position);
                }else {
                    onClickListener.titleMsg(bean,position);
                }

            }
        });
    }

    /**
     * Builds the popup from R.menu.popupcheckmenu, anchored to the menu icon; the del item goes to
     * delItem, modify goes to modifyItem and any other item is ignored.
     */
    private void showCheckDialog(ImageView imageView12, CommunityDynamicBean bean, int position) {
        //加载自定义布局文件
        PopupMenu popupMenu = new PopupMenu(mContext, imageView12);
        popupMenu.getMenuInflater().inflate(R.menu.popupcheckmenu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.del:
                        onClickListener.delItem(bean, position);
                        break;
                    case R.id.modify:
                        onClickListener.modifyItem(bean, position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setList.
        if (mLists == null || mLists.size() < 1) {
            return 0;
        }
        return mLists.size();
    }

    /**
     * textView14 and textView15 hold the praise and comment counts, imageView19 and imageView20
     * carry the like and onClickListener taps, and imageView12 is the owner menu icon.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView itemHead;
        private TextView itemTitle, itemTime, itemContent, textView14, textView15;
        private ImageView imageView12, imageView19, imageView20;
        private RecyclerView linearLayout2;
        private ConstraintLayout cl_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cl_item = itemView.findViewById(R.id.cl_item);
            linearLayout2 = itemView.findViewById(R.id.linearLayout2);
            itemHead = itemView.findViewById(R.id.item_head);
            imageView12 = itemView.findViewById(R.id.imageView12);
            imageView19 = itemView.findViewById(R.id.imageView19);
            imageView20 = itemView.findViewById(R.id.imageView20);
            itemTitle = itemView.findViewById(R.id.item_from_name);
            itemTime = itemView.findViewById(R.id.item_time);
            itemContent = itemView.findViewById(R.id.item_content);
            textView14 = itemView.findViewById(R.id.textView14);
            textView15 = itemView.findViewById(R.id.textView15);
        }
    }

    /**
     * Every callback receives the bean and its adapter position.
     */
    public interface OnClickListener {
        /**
         * Fired by imageView20; goDetail comes from the whole row, titleImg and titleMsg from the
         * avatar, addLike from imageView19, and delItem and modifyItem from the popup menu.
         */
        void onClickListener(CommunityDynamicBean object, int position);

        void goDetail(CommunityDynamicBean object, int position);

        void titleMsg(CommunityDynamicBean object, int position);

        void titleImg(CommunityDynamicBean object, int position);

        void addLike(CommunityDynamicBean object, int position);

        void delItem(CommunityDynamicBean object, int position);

        void modifyItem(CommunityDynamicBean object, int position);
    }
}
