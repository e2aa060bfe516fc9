/*
 * Lists HDLModelQueryBean entries with a checkbox each and switches between view mode and edit
 * mode. Selection state lives in a static SparseArray keyed by position. setList rebuilds it all
 * false, each bind reads it, and getIsSelected and setIsSelected expose it. Because the array is
 * static, every instance shares it. Row clicks hand the holder and position to
 * ItemOnClickModelSetListener, and after setList the adapter itself never writes the map.
 */
package com.vallavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.vallavel.entity.HDLModelQueryBean;
import com.vallavel.listener.ItemOnClickModelSetListener;

import java.util.List;

public class HdlModelSetAdapter extends RecyclerView.Adapter<HdlModelSetAdapter.ModelSetViewHolder>{

    private Context context;
    private List<HDLModelQueryBean> list;
    private ItemOnClickModelSetListener listener;
    /**
     * This array is replaced whole by setList or setIsSelected, and every adapter instance sees
     * the replacement.
     */
    private static SparseArray<Boolean> isSelected;
    public boolean isEdit;//判断当前是否可编辑
    public HdlModelSetAdapter(Context context,ItemOnClickModelSetListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * list must be non-null, because its size is read at once. Every position starts unchecked, so
     * loading a list drops any earlier ticks.
     */
    public void setList(List<HDLModelQueryBean> list) {
        this.list = list;
        isSelected=new SparseArray<Boolean>();
        for(int i=0;i<list.size();i++){
            isSelected.put(i,false);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row is how all checkboxes appear or vanish together.
     */
    public void setEdit(boolean isEdit){
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }

    @Override
    public ModelSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_hdl_modelset, parent, false);
        ModelSetViewHolder holder=new ModelSetViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ModelSetViewHolder holder, final int position) {
        holder.itemText.setText(list.get(position).getName());
        // A disabled row does not perform clicks, so the item listener fires only in edit mode.
        if(isEdit){
            holder.itemCheck.setVisibility(View.VISIBLE);
            holder.itemLayout.setEnabled(true);
        }else{
            holder.itemCheck.setVisibility(View.GONE);
            holder.itemLayout.setEnabled(false);
        }
        // A load starts only for a row whose off image is non-null.
        if(list!=null && list.get(position).getImgoff()!=null) {
            UbiApplication.imageLoader.get(list.get(position).getImgoff(), ImageLoader.getImageListener(holder.itemImg, R.mipmap.hdl_defualt_model, R.mipmap.error_close));
        }
        // The Boolean from the map is unboxed here. A position with no entry, possible after
        // setIsSelected with a smaller array, gives null and throws NullPointerException.
        holder.itemCheck.setChecked(isSelected.get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemOnClick(holder,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(list!=null&&list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }

    public static SparseArray<Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(SparseArray<Boolean> isSelected) {
        HdlModelSetAdapter.isSelected = isSelected;
    }

    public static class  ModelSetViewHolder extends RecyclerView.ViewHolder {
        public CheckBox itemCheck;
        private LinearLayout itemLayout;
        private ImageView itemImg;
        private TextView itemText;
        public ModelSetViewHolder(View itemView) {
            super(itemView);
            itemCheck = (CheckBox) itemView.findViewById(R.id.item_check);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);
            itemText = (TextView) itemView.findViewById(R.id.item_text);
            itemLayout=(LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * This method only sends notifications and does not touch list or isSelected. RecyclerView
     * expects the entry to be gone from the data already, so that counts match after the removal.
     */
    public void removeItem(int position){
        notifyDataSetChanged();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }
}
