/*
 * Backs a ListView of car records; each row shows the car number, a review status label, a delete
 * icon and a horizontal strip of pictures. setList and setDelImg change the data and refresh the
 * list. getView reads each bean's show flag to decide whether its delete icon is visible, splits
 * the picture string into a fresh PsRepairDetailAdapter for the row's inner RecyclerView, and
 * hands the bean of a tapped delete icon to OnDelItem.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyCarInfoBean;
import com.ixdavo.ifationcommunity.app.view.SpaceItemDecorationHorizontal;

import java.util.ArrayList;
import java.util.List;

public class PsCarinfoListAdapter extends BaseAdapter {
    private List<PropertyCarInfoBean> mList = new ArrayList<>();
    private Context mContext;
    private PsRepairDetailAdapter adapter;
    private String[] array = {"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1572719419,2720142763&fm=27&gp=0.jpg", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3036655927,3079302992&fm=27&gp=0.jpg"};
    private int count = 1;
    private PsCarinfoListAdapter.OnDelItem onDelItem;
    /**
     * The last value given to setDelImg; the rows themselves read the flag stored in each bean.
     */
    private boolean isDel = false;
    private List<ImageView> delView = new ArrayList<>();

    public PsCarinfoListAdapter(Context mContext, OnDelItem onDelItem) {
        this.mContext = mContext;
        this.onDelItem = onDelItem;
    }

    /**
     * mList.clear() empties whatever list is held at that moment, which after an earlier call is
     * the list the caller passed then. A non-null argument is then kept by reference, and a null
     * one leaves mList empty.
     */
    public void setList(List<PropertyCarInfoBean> list) {
        mList.clear();
        if (null != list)
            mList = list;
        notifyDataSetChanged();
    }

    /**
     * Writes the flag into every bean, so it stays with the data: setDelImg(true) shows the delete
     * icon on each row until false is passed. Beans in a list given to setList later keep their
     * own flags.
     */
    public void setDelImg(boolean del) {
        isDel = del;
        for (PropertyCarInfoBean bean : mList) {
            bean.setShow(isDel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != mList) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the only id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ps_carinfo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Visibility is set in both branches because a recycled row may carry the previous row's
        // state.
        if (mList.get(position).isShow()) {
            holder.itemDelete.setVisibility(View.VISIBLE);
        } else {
            holder.itemDelete.setVisibility(View.GONE);
        }

        if (mList.get(position).getCarNumber() != null)
            holder.textView4.setText(mList.get(position).getCarNumber());
        // 车辆的认证状态（0：审核中,1：审核通过，2：审核失败）
        int status = mList.get(position).getStatus();
        switch (status) {
            case 0:
                holder.textView5.setText("审核中");
                break;
            case 1:
                holder.textView5.setText("审核通过");
                break;
            case 2:
                holder.textView5.setText("审核失败");
                break;
        }
        // position is captured at bind time and the bean is looked up only when the icon is
        // tapped, so the list must not change without a refresh.
        holder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelItem.delItem(mList.get(position));
            }
        });
        // Picture holds comma-separated entries, e.g. "a.jpg,b.jpg" gives two images. A null
        // picture clears the recycler's adapter left from the row's previous use.
        if (mList.get(position).getPicture() != null) {
            String[] split = mList.get(position).getPicture().split(",");
            // A new layout manager and inner adapter are made on each bind, so a recycled row
            // never shows the pictures of the car it showed before.
            holder.itemRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            PsRepairDetailAdapter adapter = new PsRepairDetailAdapter(mContext, split);
            holder.itemRecycler.setAdapter(adapter);
        } else {
            holder.itemRecycler.setAdapter(null);
        }
        return convertView;
    }

    private class ViewHolder {
        private RecyclerView itemRecycler;
        private ImageView itemDelete;
        private TextView textView4;
        private TextView textView5;

        public ViewHolder(View view) {
            itemRecycler = (RecyclerView) view.findViewById(R.id.item_recycler);
            itemDelete = (ImageView) view.findViewById(R.id.item_delete);
            textView4 = (TextView) view.findViewById(R.id.textView4);
            textView5 = (TextView) view.findViewById(R.id.textView5);
            // The spacing decoration is added once per holder; adding it on every bind would stack
            // decorations and widen the gaps each time the row is reused.
            itemRecycler.addItemDecoration(new SpaceItemDecorationHorizontal(20, false));
        }
    }

    /**
     * Called with the bean whose delete icon was tapped; this adapter does not remove the item
     * itself.
     */
    public interface OnDelItem {
        void delItem(PropertyCarInfoBean bean);
    }
}
