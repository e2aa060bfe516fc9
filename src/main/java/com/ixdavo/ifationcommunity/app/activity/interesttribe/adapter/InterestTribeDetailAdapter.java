/*
 * Binds a list of interest tribe posts into a RecyclerView, one row per InterestTribeDetailBean,
 * showing author, type label, text, a picture grid, time and like and comment counts. Row taps,
 * like, comment and the delete or modify menu are not handled here; each is passed with the bean
 * and its row index to the OnClick callback given to the constructor. The owner pushes data
 * through setData, setChange adjusts a bean's like count and delItem drops a row, and each of
 * these rebinds all rows. setType decides whether the edit menu area may appear on the user's own
 * posts.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter;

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

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class InterestTribeDetailAdapter extends RecyclerView.Adapter {

    /**
     * Display mode. Only "1" lets the edit area appear (see onBindViewHolder), and any other
     * value, including the default "0", keeps it hidden.
     */
    private String type = "0";

    /**
     * Callbacks for every user action in a row. Each receives the bound bean and the row index
     * captured when the row was bound.
     */
    public interface OnClick{
        void delItem(InterestTribeDetailBean item, int position);
        void modifyItem(InterestTribeDetailBean item, int position);
        void addLike(InterestTribeDetailBean item, int position);
        void comment(InterestTribeDetailBean item, int position);
        void onDetailClick(InterestTribeDetailBean item, int position);
    }
    private OnClick onClick;

    /**
     * 设置点赞状态
     * @param bean
     * @param position
     */
    public void setChange(InterestTribeDetailBean bean, int position){
        // The direction comes from the bean's current isPraise: 1 adds one and any other value
        // subtracts one, so the flag must already hold the new state. Example: isPraise 1 with
        // sumPraise 4 gives 5, and isPraise 0 with 4 gives 3. position is not used.
        if (bean.getIsPraise() == 1){
            bean.setSumPraise(bean.getSumPraise()+1);
        }else {
            bean.setSumPraise(bean.getSumPraise()-1);
        }
        // Rebinds every row, so the new count reaches the visible text.
        notifyDataSetChanged();
    }

    /**
     * 删除某条数据
     * @param bean
     */
    public void delItem(InterestTribeDetailBean bean){
        // List.remove(Object) drops the first element equal to bean. If none matches, the list is
        // unchanged but rows are still rebound, which re-captures each row's index for the
        // callbacks.
        mList.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * The value is only stored. No notification is sent, so rows already on screen keep their old
     * edit-area visibility until their next bind.
     */
    public void setType(String type){
        this.type = type;
    }


    /**
     * Caches the row's child views once per inflated layout, so each bind avoids repeated
     * findViewById lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout ly_item;

        private LinearLayout ly_choose_item;

        //标题
        private TextView tv_item_name;

        //类型
        private TextView tv_housing_type;

        //内容
        private TextView tv_item_content;

        //图片容器
        private RecyclerView ry_image_item;

        //时间
        private TextView tv_item_time;

        //选择
        private ImageView iv_choose;

        //点赞
        private ImageView iv_make_like;

        //点赞数量
        private TextView tv_make_like_count;

        //评论
        private ImageView iv_comment;

        //评论数
        private TextView iv_comment_count;

        //头像
        private CircleImageView head_img;

        //名称
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ly_item=itemView.findViewById(R.id.ly_item);
            ly_choose_item=itemView.findViewById(R.id.ly_choose_item);
            tv_item_name=itemView.findViewById(R.id.tv_item_name);
            tv_item_content=itemView.findViewById(R.id.tv_item_content);
            ry_image_item=itemView.findViewById(R.id.ry_image_item);
            tv_item_time=itemView.findViewById(R.id.tv_item_time);
            iv_choose=itemView.findViewById(R.id.iv_choose);
            iv_make_like=itemView.findViewById(R.id.iv_make_like);
            tv_make_like_count=itemView.findViewById(R.id.tv_make_like_count);
            iv_comment=itemView.findViewById(R.id.iv_comment);
            iv_comment_count=itemView.findViewById(R.id.iv_comment_count);
            tv_housing_type=itemView.findViewById(R.id.tv_housing_type);
            head_img=itemView.findViewById(R.id.head_img);
            tv_name=itemView.findViewById(R.id.tv_name);

        }
    }


    private Context mContext;

    //集合
    private List<InterestTribeDetailBean> mList = new ArrayList<InterestTribeDetailBean>();

    public InterestTribeDetailAdapter(Context context, OnClick onClick) {
        mContext = context;
        this.onClick=onClick;
    }

    public void setData(List<InterestTribeDetailBean> list) {
        // Empties the previously held list object in place before the reference is swapped, so a
        // list handed in by an earlier call is cleared for its owner as well. A null argument is
        // accepted, and getItemCount then reports 0.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }

        // The adapter keeps the caller's list itself, so later changes by the caller or by delItem
        // act on the same list.
        mList = list;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_interesrtribe_detail_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder created by onCreateViewHolder is this
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder)holder;
        InterestTribeDetailBean bean = mList.get(position);
        if (bean == null){
            return;

        }

        //点击条目
        viewHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // bean and position are fixed when the row is bound. Every list change in this
                // adapter calls notifyDataSetChanged, so rows are rebound and the captured index
                // is renewed.
                onClick.onDetailClick(bean,position);
            }
        });


        // The edit area shows only when type is "1" and the post's getSysJyh equals the logged-in
        // username held in NewMainActivity.loginBean. Setting GONE otherwise also hides the area
        // again on a recycled row.
        if (type.equals("1")&& bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())){
            viewHolder.ly_choose_item.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ly_choose_item.setVisibility(View.GONE);
        }

        //类型
        if (bean.getTypeId()==0){
            // A typeId of 0 is labeled 活动 on yellow, and 1 is labeled 讨论 on blue.
            viewHolder.tv_housing_type.setText("活动");
            viewHolder.tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));
        }else if (bean.getTypeId()==1){
            viewHolder.tv_housing_type.setText("讨论");
            viewHolder.tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        }
        //图片列表
        if (bean.getPicture()==null||bean.getPicture().isEmpty()){
            viewHolder.ry_image_item.setVisibility(View.GONE);
        }else {
            // 复用的条目可能之前被隐藏
            viewHolder.ry_image_item.setVisibility(View.VISIBLE);

            // A new three-column grid layout manager and a new ImageAdapter are created on every
            // bind. They replace whatever a recycled row held.
            GridLayoutManager mGridLayoutManager=new GridLayoutManager(mContext,3);
            viewHolder.ry_image_item.setLayoutManager(mGridLayoutManager);
            //分割字符串
            String str = bean.getPicture();
            // Pictures arrive as one comma-separated string, so "a.jpg,b.jpg" gives two cells.
            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," also gives two, while
            // "a.jpg,,b.jpg" keeps an empty middle entry and gives three.
            String [] arr = str.split(",");
            ImageAdapter mImageAdapter=new ImageAdapter(mContext);
            mImageAdapter.setData(arr);

            viewHolder.ry_image_item.setAdapter(mImageAdapter);
        }

        //内容
        if (bean.getDescDetail()!=null){
            viewHolder.tv_item_content.setText(bean.getDescDetail());
        }else {
            // Blanking the text keeps this recycled row from showing another post's content.
            viewHolder.tv_item_content.setText("");
        }

        //头像
        if (bean.getHeadImage()!=null){
            Glide.with(mContext).load(bean.getHeadImage()).into(viewHolder.head_img);
        }else {
            // The cast picks Glide's load(String) overload. Loading a null model makes Glide clear
            // any avatar a recycled row was showing.
            Glide.with(mContext).load((String) null).into(viewHolder.head_img);
        }

        //昵称
        if (bean.getNickName()!=null){
            viewHolder.tv_name.setText(bean.getNickName());
        }else {
            viewHolder.tv_name.setText("");
        }

        //时间
        if (bean.getGmtCreate()!=null){
            viewHolder.tv_item_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        }


        //标题
        if (bean.getTitle()!=null){
            viewHolder.tv_item_name.setText(bean.getTitle());
        }else {
            viewHolder.tv_item_name.setText("");
        }

        //点赞数
        viewHolder.tv_make_like_count.setText(""+bean.getSumPraise());

        //评论数
        viewHolder.iv_comment_count.setText(""+bean.getSumComment());


        //点赞
        viewHolder.iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.addLike(bean,position);
            }
        });

        //评论
        viewHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.comment(bean,position);
            }
        });

        //选择
        viewHolder.ly_choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is anchored to iv_choose, not to the tapped area itself.
                showCheckDialog(viewHolder.iv_choose,bean,position);
            }
        });
    }

    /**
     * Pops up the del/modify menu and forwards the choice, with the bean and row index, to
     * OnClick. The adapter itself neither removes nor edits anything here, so the owner must call
     * delItem for the row to disappear.
     */
    private void showCheckDialog(ImageView imageView, final InterestTribeDetailBean bean, final int position) {
        //创建弹出式菜单对象
        PopupMenu popup = new PopupMenu(mContext, imageView);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater menuInflater = popup.getMenuInflater();
        //填充菜单
        menuInflater.inflate(R.menu.popupcheckmenu, popup.getMenu());

        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item){
                switch (item.getItemId()) {
                    case R.id.del:
                        onClick.delItem(bean,position);
                        break;
                    case R.id.modify:
                        onClick.modifyItem(bean,position);
                        break;
                    default:break;

                }

                return false;
            }
        });
        //显示
        popup.show();
    }


    @Override
    public int getItemCount() {
        // Treats a null list, which setData(null) allows, as empty.
        return mList==null||mList.size()<1? 0:mList.size();
    }
}
