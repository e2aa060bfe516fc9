/*
 * Shows the comments on a housing post. setData installs the list, and each row gets the comment
 * text, a relative time, an avatar and the sender's name. A long press opens a two-button
 * confirmation dialog. Only when that dialog reports code 0 is the comment passed to OnItemClick;
 * the caller can then drop it with deleteItem.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HousingDetailAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so the adapter can be attached before any data arrives; setData later replaces
     * it with the caller's list.
     */
    private List<HousingMainBean.CommentBean> mList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private Context mContext;

    public interface OnItemClick {
        void onItemClick(HousingMainBean.CommentBean bean);
    }

    public HousingDetailAdapter(Context context, OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
        mContext = context;
    }

    public void setData(List<HousingMainBean.CommentBean> list) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to bean, and redraws even when the list is null or the bean is
     * not found.
     */
    public void deleteItem(HousingMainBean.CommentBean bean){

        if (mList != null){
            mList.remove(bean);
        }

        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_housing_detail, parent, false);
        return new MyViewHolder(view);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_layout;//父控件
        private ImageView item_head;//头像
        private TextView item_from_name;//回复人
        private TextView tv_time;//时间
        private TextView item_content;//回复内容

        public MyViewHolder(View view) {
            super(view);
            ly_layout = view.findViewById(R.id.ly_layout);
            item_head = view.findViewById(R.id.item_head);
            item_from_name = view.findViewById(R.id.item_from_name);
            tv_time = view.findViewById(R.id.tv_time);
            item_content = view.findViewById(R.id.item_content);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final HousingMainBean.CommentBean bean = mList.get(position);
        myViewHolder.item_content.setText(bean.getCommentInfo());
        // gmtCreate is first turned into a timestamp by DateUtil.dateToStamp, and
        // TimeUtil.getRelativeTime2 then formats that stamp into the text shown.
        myViewHolder.tv_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        Glide.with(mContext).load(bean.getHeadImage()).into(myViewHolder.item_head);

        if (bean.getFromSysName() != null){

            myViewHolder.item_from_name.setText(bean.getFromSysName());

        }

        myViewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A fresh dialog is built on each long press from the context given to the
                // constructor, so the gesture alone never hands the comment to the callback.
                new TwoBtnDialogFrag(mContext, R.mipmap.emptydialog_bg, mContext.getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener(){

                        @Override
                        public void onCall(int code, Object data) {

                            // Any other code leaves the comment in place; the callback does not
                            // remove it either, and the caller decides what to do.
                            if (code == 0){

                                mOnItemClick.onItemClick(bean);

                            }

                        }
                    }).showDialog();

                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Guards against a null list, returning 0 rows in that case as well as for an empty one.
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }
}
