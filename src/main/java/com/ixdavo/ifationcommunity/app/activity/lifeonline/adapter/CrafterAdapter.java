/*
 * Binds a list of CrafterMainBean posts to rows that show the author's avatar and name, a type
 * label, title, text, relative time, an image grid and like and comment counts. Each tap on a row
 * is passed to the host through the OnClick interface, with the bean and the position it was bound
 * at. The host calls setData to replace the list, setChange after it has changed a post's like
 * state, and delItem after a delete. When setType("1") has been called, posts written by the
 * logged-in user also show a menu with modify and delete actions.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CrafterAdapter extends RecyclerView.Adapter {
    /**
     * The list starts empty and non-null, but setData can replace it with any list the caller
     * passes, including null.
     */
    private List<CrafterMainBean> mList = new ArrayList<>();
    private Context mContext;
    private OnClick onClick;
    /**
     * The owner's modify/delete control is shown only when this is "1"; the default "0" hides it
     * on every row.
     */
    private String type="0";

    public CrafterAdapter(Context context, OnClick onClick) {
        mContext = context;
        this.onClick=onClick;
    }

    public void setData(List<CrafterMainBean> list) {
        // The clear empties the old list object itself, so a list the caller passed earlier is
        // emptied as well.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }
    /**
     * The caller must already have changed isPraise; a value of 1 adds one to the count and any
     * other value takes one away. For example, sumPraise 4 with isPraise 1 becomes 5.
     */
    public void setChange(CrafterMainBean msgBean, int currentPosition) {
        if (msgBean.getIsPraise()==1){
            msgBean.setSumPraise(msgBean.getSumPraise()+1);
        }else {
            msgBean.setSumPraise(msgBean.getSumPraise()-1);
        }
        notifyDataSetChanged();
    }

    public void delItem(CrafterMainBean msgBean) {
        // List.remove drops the first element equal to msgBean; if none matches, the list stays
        // the same but the rows are still rebound.
        mList.remove(msgBean);
        notifyDataSetChanged();
    }
    public void setType(String type){
        this.type=type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_crafter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // A null entry in the list leaves its row as it was last bound.
        final CrafterMainBean bean = mList.get(position);
        if (bean==null) {
            return;
        }

        holder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position is fixed when the row is bound; notifyDataSetChanged after setData,
                // setChange or delItem rebinds the rows, so the callbacks get current indexes
                // again.
                onClick.onDetailClick(bean,position);
            }
        });
        // The control appears only in type "1" and when the post's author sysJyh equals the
        // logged-in username.
        if (type.equals("1")&&bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())){
            holder.ly_choose_item.setVisibility(View.VISIBLE);
        }else {
            holder.ly_choose_item.setVisibility(View.GONE);
        }
        // typeId 0 and 1 each set their own label text and background color.
        if (bean.getTypeId()==0){
            holder.tv_housing_type.setText("能工巧匠");
            holder.tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));
        }else if (bean.getTypeId()==1){
            holder.tv_housing_type.setText("求助");
            holder.tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        }
        if (bean.getPicture()!=null&&!bean.getPicture().isEmpty()){
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.ry_image_item.setLayoutManager(manager);
            // The picture field is a comma-separated list shown in three columns; "a.jpg,b.jpg"
            // gives two cells in a row.
            String[] imageArr=bean.getPicture().split(",");
            ImageAdapter adapter = new ImageAdapter(mContext);
            adapter.setData(imageArr);
            holder.ry_image_item.setAdapter(adapter);
        }else {
            // The adapter is cleared so that a recycled row does not keep the images of an earlier
            // post.
            holder.ry_image_item.setAdapter(null);
        }
        if (bean.getDescDetail()!=null){
            holder.tv_item_content.setText(bean.getDescDetail());
        }else {
            holder.tv_item_content.setText("");
        }
        if (bean.getHeadImage()!=null){
            Glide.with(mContext).load(bean.getHeadImage()).into(holder.head_img);
        }else {
            // Loading a null model cancels any earlier request on this view and leaves it empty.
            Glide.with(mContext).load(bean.getHeadImage()).into(holder.head_img);
        }
        if (bean.getNickName()!=null){
            holder.tv_name.setText(bean.getNickName());
        }else {
            holder.tv_name.setText("");
        }
        if (bean.getGmtCreate()!=null){
            // gmtCreate is converted to a timestamp by DateUtil and then shown as a relative time.
            holder.tv_item_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        }else {
            holder.tv_item_time.setText("");
        }
        if (bean.getTitle()!=null){
            holder.tv_item_name.setText(bean.getTitle());
        }else {
            holder.tv_item_name.setText("");
        }
        // Both counts are turned into strings by appending an empty string, so setText takes them
        // as text and not as resource ids.
        holder.tv_make_like_count.setText(bean.getSumPraise()+"");
        holder.iv_comment_count.setText(bean.getSumComment()+"");
        holder.iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.addLike(bean,position);
            }
        });
        holder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.comment(bean,position);
            }
        });
        holder.ly_choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckDialog(holder.iv_choose,bean,position);
            }
        });
        holder.head_img.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClick.toApplyPage(bean,position);
            }
        });
    }

    private void showCheckDialog(ImageView iv_choose, final CrafterMainBean bean, final int position) {
        // The popup menu is anchored to the row's choose icon and built from
        // R.menu.popupcheckmenu.
        PopupMenu popup = new PopupMenu(mContext, iv_choose);
        popup.getMenuInflater().inflate(R.menu.popupcheckmenu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.modify:
                        //修改
                        onClick.modifyItem(bean,position);
                        break;
                    case R.id.del:
                        //删除
                        onClick.delItem(bean,position);
                        break;
                }
                // Returning false reports that the click was not consumed; the chosen action has
                // already been passed to the host.
                return false;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0, so a null list passed to setData is safe here.
        return (null != mList && mList.size() >= 1) ? mList.size() : 0;
    }

    /**
     * Holds the row's views, which are looked up once when the row layout is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item, ly_choose_item;
        private TextView tv_item_name, tv_item_content, tv_item_time, tv_make_like_count, iv_comment_count, tv_housing_type,tv_name;
        private RecyclerView ry_image_item;
        private ImageView iv_choose, iv_make_like, iv_comment;
        private CircleImageView head_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ly_item = itemView.findViewById(R.id.ly_item);
            ly_choose_item = itemView.findViewById(R.id.ly_choose_item);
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
            head_img = itemView.findViewById(R.id.head_img);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Callbacks the host implements; each receives the bean and the position of the row that was
     * tapped.
     */
    public interface OnClick{
        void onDetailClick(CrafterMainBean bean, int position);
        void addLike(CrafterMainBean bean, int position);
        void comment(CrafterMainBean bean, int position);
        void toApplyPage(CrafterMainBean bean, int position);
        void delItem(CrafterMainBean bean, int position);
        void modifyItem(CrafterMainBean bean, int position);
    }
}
