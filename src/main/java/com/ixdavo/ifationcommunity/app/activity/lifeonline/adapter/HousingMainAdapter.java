/*
 * Lists housing posts and works in two modes, chosen by mType at construction. In mode 0 a tap on
 * a row opens it through OnViewClick.onItemClick. In mode 1 a choose icon is shown, and its popup
 * menu offers delete or modify. In both modes a row shows a title, description, colored type tag,
 * image grid, relative post time and like and comment counts; the like and comment icons report
 * the bean and its bind-time position to the listener. The listener does the actual work; the
 * adapter only adjusts counts in setChange and drops entries in delItem, each followed by a full
 * redraw.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索房源主页的适配器
 */

public class HousingMainAdapter extends RecyclerView.Adapter {
    private List<HousingMainBean> mList = new ArrayList<>();
    private Context mContext;
    private OnViewClick onViewClick;
    private int mType;   //0 代表正常需求界面  1表示房源选中界面,显示选择按钮

    public HousingMainAdapter(int type, Context context, OnViewClick onViewClick) {
        mContext = context;
        this.onViewClick = onViewClick;
        mType = type;
    }

    /**
     * Clears the previously held list object, then shares the caller's list, so delItem and
     * setChange act on that same list.
     */
    public void setData(List<HousingMainBean> list) {

        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();

    }

    /**
     * Expects the bean's isPraise to already hold the new state: 1 adds one like and any other
     * value removes one. For example, sumPraise 5 becomes 6 when isPraise is 1 and 4 otherwise.
     * The bean is changed in place, and all rows redraw.
     */
    public void setChange(HousingMainBean bean, int position) {
        if (bean.getIsPraise() == 1) {

            bean.setSumPraise(bean.getSumPraise() + 1);
        } else {
            bean.setSumPraise(bean.getSumPraise() - 1);

        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal entry; since every row is rebound afterwards, the positions captured
     * by the listeners are refreshed too.
     */
    public void delItem(HousingMainBean bean) {

        mList.remove(bean);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_housing_main_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // Returns 0 both for a null list and for an empty one.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final HousingMainBean bean = mList.get(position);

        // Mode 1 is the selection screen: the choose icon is made visible, and no row click
        // listener is set here.
        if (mType == 1){

            viewHolder.iv_choose.setVisibility(View.VISIBLE);
            viewHolder.iv_make_like.setClickable(false);
            viewHolder.iv_comment.setClickable(false);

        }else{

            viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onViewClick.onItemClick(bean, position);

                }
            });

        }


        if (bean.getTitle() != null) {

            viewHolder.tv_item_name.setText(bean.getTitle());

        }

        if (bean.getDescDetail() != null) {

            viewHolder.tv_item_content.setText(bean.getDescDetail());

        }

        // Type 0 gets one label on a yellow tag and type 1 another on a blue tag; any other id
        // gets a third label on the same blue.
        if (bean.getTypeId() == 0){

            viewHolder.tv_housing_type.setText("出租");

            viewHolder.tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));

        }else if(bean.getTypeId() == 1){

            viewHolder.tv_housing_type.setText("求租");

            viewHolder.tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));

        }else{

            viewHolder.tv_housing_type.setText("购置");

            viewHolder.tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));

        }

        // Both null and an empty string count as no pictures. Otherwise the comma-separated names
        // fill a three-column grid: for example, "1.jpg,2.jpg,3.jpg,4.jpg" gives one full row and
        // one cell on the next. Clearing the adapter stops a recycled row from keeping old images.
        if (bean.getPicture() != null && !bean.getPicture().isEmpty()) {

            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            viewHolder.ry_image_item.setLayoutManager(manager);
            String[] strings = bean.getPicture().split(",");
            ImageAdapter imageAdapter = new ImageAdapter(mContext);
            imageAdapter.setData(strings);
            viewHolder.ry_image_item.setAdapter(imageAdapter);

        } else {

            viewHolder.ry_image_item.setAdapter(null);

        }

        if (bean.getGmtCreate() != null) {

            viewHolder.tv_item_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));

        }


        // Counts are appended to an empty string so setText gets text rather than an int, which
        // TextView would treat as a resource id.
        viewHolder.tv_make_like_count.setText(bean.getSumPraise() + "");

        viewHolder.iv_comment_count.setText(bean.getSumComment() + "");

        viewHolder.iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onViewClick.addLike(bean, position);

            }
        });

        viewHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onViewClick.comment(bean, position);

            }
        });

        // This listener is set in both modes, though only mode 1 makes the icon visible here.
        viewHolder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCheckDialog(viewHolder.iv_choose,bean,position);

            }
        });

    }

    /**
     * Builds a popup anchored to the choose icon from the popupcheckmenu resource. The del and
     * modify items go to the matching listener method with the bean and its position, and other
     * item ids do nothing.
     */
    private void showCheckDialog(ImageView view, final HousingMainBean bean,final  int p) {

        PopupMenu popupMenu = new PopupMenu(mContext,view);

        MenuInflater inflater = popupMenu.getMenuInflater();

        inflater.inflate(R.menu.popupcheckmenu,popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()){

                    case R.id.del:

                        onViewClick.delItem(bean,p);
                        break;

                    case R.id.modify:

                        onViewClick.modifyItem(bean,p);

                        break;
                }

                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

        popupMenu.show();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly_item;//Item分布有序线性布局
        private TextView tv_item_name;//Item名称
        private TextView tv_item_content;//Item内容
        private RecyclerView ry_image_item;//Item图片展示
        private TextView tv_item_time;//发帖时间
        private ImageView iv_choose;//选择按钮
        private ImageView iv_make_like;//点赞按钮
        private TextView tv_make_like_count;//点赞总数
        private ImageView iv_comment;//评论按钮
        private TextView iv_comment_count;//评论总数
        private TextView tv_housing_type;//帖子类型

        public ViewHolder(View itemView) {
            super(itemView);

            ly_item = itemView.findViewById(R.id.ly_item);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_item_content = itemView.findViewById(R.id.tv_item_content);
            ry_image_item = itemView.findViewById(R.id.ry_image_item);
            tv_item_time = itemView.findViewById(R.id.tv_item_time);
            iv_choose = itemView.findViewById(R.id.iv_choose);
            iv_make_like = itemView.findViewById(R.id.iv_make_like);
            tv_make_like_count = itemView.findViewById(R.id.tv_make_like_count);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_comment_count = itemView.findViewById(R.id.iv_comment_count);
            tv_housing_type = itemView.findViewById(R.id.tv_housing_type);
        }
    }

    /**
     * Every callback gets the bean and the position it had when its row was last bound.
     */
    public interface OnViewClick {

        void onItemClick(HousingMainBean b, int i);

        void addLike(HousingMainBean b, int i);

        void comment(HousingMainBean b, int i);

        void modifyItem(HousingMainBean b, int i);

        void delItem(HousingMainBean b, int i);

    }

}
