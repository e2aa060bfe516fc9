/*
 * Shows HDLModelQueryBean entries followed by two action tiles. setList appends two empty beans,
 * so the last two positions never carry data. onBindViewHolder shows a name and an image for
 * ordinary rows and only an icon for the last two: add for the second-to-last and delete for the
 * last. Clicks on that icon report 1 for the last row and 2 for any other through
 * HdlSetItemOnClickListener.
 */
package com.vallavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.vallavel.entity.HDLModelQueryBean;
import com.vallavel.listener.HdlSetItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class HdlModelListAdapter extends RecyclerView.Adapter<HdlModelListAdapter.ModelListViewHolder>{

    private Context context;
    private List<HDLModelQueryBean> list;
    private HdlSetItemOnClickListener clickListener;
    /**
     * The list stays null until setList is called, and getItemCount returns 0 until then.
     */
    public HdlModelListAdapter(Context context,HdlSetItemOnClickListener clickListener) {
        this.context=context;
        this.clickListener=clickListener;
    }

    /**
     * A null or empty input is replaced by a new list. Otherwise the caller's own list is modified
     * and grows by two on every call.
     */
    public void setList(List<HDLModelQueryBean> list) {
        if(list==null||list.size()<=0){
            list=new ArrayList<>();
        }
        // These are placeholders for the add tile and the delete tile. For example, three real
        // models give size 5, with add at index 3 and delete at index 4.
        list.add(new HDLModelQueryBean());
        list.add(new HDLModelQueryBean());
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public ModelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tile is inflated against the parent with attachToRoot false, so the item layout's
        // root params are honored without attaching twice.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hdl_model_set, parent, false);
        ModelListViewHolder holder=new ModelListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ModelListViewHolder holder, final int position) {
        if(list!=null&&list.size()>0){
            // The tail positions are checked first, so the placeholder beans, whose fields are
            // unset, never reach the name and image code below.
            if(position==list.size()-1) {
                holder.itemModel.setImageResource(R.mipmap.hdl_delete_model);
                holder.itemName.setVisibility(View.GONE);
                holder.itemImg.setVisibility(View.GONE);
                holder.itemModel.setVisibility(View.VISIBLE);
            }else if(position==list.size()-2){
                holder.itemModel.setImageResource(R.mipmap.hdl_add_model);
                holder.itemName.setVisibility(View.GONE);
                holder.itemImg.setVisibility(View.GONE);
                holder.itemModel.setVisibility(View.VISIBLE);
            }else{
                holder.itemModel.setVisibility(View.GONE);
                holder.itemName.setVisibility(View.VISIBLE);
                holder.itemImg.setVisibility(View.VISIBLE);
                // Names longer than five characters are cut to their first four plus "...". A
                // six-character name shows four characters and the ellipsis, and a name of five or
                // fewer shows in full.
                if(list.get(position).getName()!=null&&list.get(position).getName().length()>5){
                    holder.itemName.setText(list.get(position).getName().substring(0,4)+"...");
                }else {
                    holder.itemName.setText(list.get(position).getName());
                }
                // Ordinary rows always load the off image, with the default model image as
                // placeholder and error_close on failure.
                UbiApplication.imageLoader.get(list.get(position).getImgoff(), ImageLoader.getImageListener(holder.itemImg, R.mipmap.hdl_defualt_model, R.mipmap.error_close));
            }
            // The listener sits on itemModel, which is GONE for ordinary rows, so only the two
            // tail tiles show it. The index check maps delete to 1 and add to 2.
            holder.itemModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(position==list.size()-1){
                        clickListener.OnClickSetModle(1);
                    }else{
                        clickListener.OnClickSetModle(2);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if(list!=null&&list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }


    static class ModelListViewHolder extends RecyclerView.ViewHolder{
        private ImageView itemImg;
        private ImageView itemModel;
        private TextView itemName;
        public ModelListViewHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemModel = (ImageView) itemView.findViewById(R.id.item_model);
        }
    }
}
