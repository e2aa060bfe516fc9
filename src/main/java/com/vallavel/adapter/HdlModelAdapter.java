/*
 * Shows HDLScreensBean entries as tappable tiles, each with a name and a remotely loaded image.
 * Tapping a tile of type 1 sends an HTTP request through UbiHttpPosts. Tapping any other tile
 * passes its command to OnClickItemListenerModel and marks that tile as selected. On each bind,
 * the selected index isPosition decides whether a tile loads its getImg or its getImgoff image.
 */
package com.vallavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.smart.protocol.OnTcpResultListener;
import com.vallavel.entity.HDLScreensBean;
import com.vallavel.listener.OnClickItemListenerModel;

import java.util.List;

public class HdlModelAdapter extends RecyclerView.Adapter<HdlModelAdapter.ModelViewHolder>{

    private Context context;
    private List<HDLScreensBean> list;
    private OnClickItemListenerModel itemListener;
    /**
     * The value -1 means no tile is chosen. Positions start at 0, so every tile shows its off
     * image until the first non-type-1 tap.
     */
    private int isPosition=-1;

    public HdlModelAdapter(Context context, List<HDLScreensBean> list,OnClickItemListenerModel itemListener) {
        this.context = context;
        this.list = list;
        this.itemListener=itemListener;
    }

    /**
     * isPosition is kept as it is, so it refers to the same index in the new list.
     */
    public void setList(List<HDLScreensBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tile is inflated with a null parent, so the layout_ attributes on the item layout's
        // root are not applied inside the RecyclerView.
        View view=LayoutInflater.from(context).inflate(R.layout.item_hdl_model,null);
        ModelViewHolder holder=new ModelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ModelViewHolder holder, final int position) {
        holder.itemName.setText(list.get(position).getName());
        // After a tap on position 2, isPosition is 2, so binding position 2 requests getImg while
        // every other position requests getImgoff. While loading, the tile shows
        // hdl_defualt_model, and on failure it shows error_close.
        if(isPosition==position){
            // If starting the load throws, the tile shows the default model image instead.
            try {
              UbiApplication.imageLoader.get(list.get(position).getImg(), ImageLoader.getImageListener(holder.itemImg, R.mipmap.hdl_defualt_model, R.mipmap.error_close));
            }catch(Exception e){
                holder.itemImg.setImageResource(R.mipmap.hdl_defualt_model);
            }
        }else{
            try {
                UbiApplication.imageLoader.get(list.get(position).getImgoff(), ImageLoader.getImageListener(holder.itemImg, R.mipmap.hdl_defualt_model, R.mipmap.error_close));
            }catch(Exception e){
                holder.itemImg.setImageResource(R.mipmap.hdl_defualt_model);
            }
        }
        // The listener is set again on every bind with the final position captured at that moment,
        // so a recycled holder always acts on its current row.
        holder.itemLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type-1 tile sends its id and house id to the server with an empty reply
                // callback. It leaves isPosition unchanged, so such tiles never take the on image.
                if(list.get(position).getType()==1) {
                    UbiHttpPosts.getInstance().httpControlIxdavoSence(list.get(position).getId(), list.get(position).getHouseId(), new OnResultListener() {
                        @Override
                        public void onCall(int code, Object o) {
                        }
                    });
                }else {
                    // The command goes to the listener first. Then the selection moves, and
                    // notifyDataSetChanged rebinds every tile, so the previously selected one
                    // returns to its off image.
                    itemListener.onClickItem(list.get(position).getCmd());
                    isPosition=position;
                    notifyDataSetChanged();
                }
        }
    }
        );
    }

    @Override
    public int getItemCount(){
        if(list!=null&&list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }


    static class ModelViewHolder extends RecyclerView.ViewHolder{
        public ImageView itemImg;
        private TextView itemName;
        private LinearLayout itemLayout;
        public ModelViewHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     *发送指令
     */
    private OnTcpResultListener controlListener = new OnTcpResultListener() {
        @Override
        public void onSuccess(String cmd) {
        }

        @Override
        public void onError(String errorMsg, int code) {
            super.onError(errorMsg, code);
        }
    };
}
