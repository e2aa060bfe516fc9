/*
 * Renders a horizontal or grid list of users a device is shared with as RecyclerView rows, each
 * showing a circular avatar loaded through the application's Volley image loader and a name. When
 * the list is set with type "1", two blank entries are appended so that the last two rows become
 * an "add user" button and a "delete mode" button. Clicks go back to the owning screen through
 * DevShareListener, and the isDel flag controls whether each user row shows its own delete badge.
 */
package com.videogo.ui.cameralist;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.videogo.entity.DevShareEntity;

import java.util.List;
import java.util.Map;

/**
 * 分享给选中的人 适配器
 */
public class DevShareAdapter extends RecyclerView.Adapter<DevShareAdapter.ShareViewHolder> {

    /**
     * Callbacks to the host screen; the index passed to delShareUser is the adapter position,
     * which is also the index into the list returned by getList.
     */
    public interface DevShareListener {
        void addShareUser();

        void delShareUser(int index);

        void onDelButton();
    }

    private Context context;

    /**
     * The caller's own list object is kept and modified in place (setList appends to it), so the
     * caller sees the two placeholder entries too.
     */
    private List<DevShareEntity.ShareListBean> list;

    //为"1"时列表末尾追加添加和删除按钮
    private String type;

    /**
     * Read only while binding, so a change through setDel shows on screen only after the rows are
     * rebound.
     */
    private boolean isDel;
    private DevShareListener devShareListener;

    public DevShareAdapter(Context context, DevShareListener devShareListener) {
        this.context = context;
        this.devShareListener = devShareListener;
    }

    /**
     * With type "1" the list must be non-null and modifiable; for example, 3 users become 5
     * entries, where position 3 is the add button and position 4 is the delete button.
     */
    public void setList(List<DevShareEntity.ShareListBean> list, String type) {
        this.list = list;
        this.type = type;
        if (type != null && "1".equals(type)) {
            list.add(new DevShareEntity.ShareListBean());
            list.add(new DevShareEntity.ShareListBean());
        }
        notifyDataSetChanged();
    }

    /**
     * When type is "1" the returned list includes the two trailing placeholder beans.
     */
    public List<DevShareEntity.ShareListBean> getList() {
        return list;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dev_share, parent, false);
        ShareViewHolder shareViewHolder = new ShareViewHolder(view);
        return shareViewHolder;
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        // The button rows are recognised by position from the end, so they depend on the two
        // placeholders added in setList staying last.
        if ("1".equals(type) && position == list.size() - 1) {
            holder.itemName.setVisibility(View.GONE);
            holder.headImg.setImageResource(R.mipmap.app_tenement_delfolk);
            holder.itemDelShareUser.setVisibility(View.GONE);
        } else if ("1".equals(type) && position == list.size() - 2) {
            holder.itemName.setVisibility(View.GONE);
            holder.headImg.setImageResource(R.mipmap.app_tenement_addfolk);
            holder.itemDelShareUser.setVisibility(View.GONE);
        } else {
            //显示删除按钮
            if (isDel) {
                holder.itemDelShareUser.setVisibility(View.VISIBLE);
                holder.itemDelShareUser.setTag(position);
                holder.itemDelShareUser.setOnClickListener(DeleleteListener);
            } else {
                holder.itemDelShareUser.setVisibility(View.GONE);
            }

            holder.itemName.setVisibility(View.VISIBLE);
            holder.itemName.setText(list.get(position).getName());
            // The default avatar is used both while loading and when the request fails.
            UbiApplication.imageLoader.get(list.get(position).getHeadImage(), ImageLoader.getImageListener(holder.headImg,
                    R.mipmap.default_useravatar, R.mipmap.default_useravatar));
        }
        // In type "1" every avatar gets the click listener, but only the two button positions
        // trigger a callback; taps on user avatars are ignored.
        if ("1".equals(type)) {
            holder.headImg.setTag(position);
            holder.headImg.setOnClickListener(listener);
        }
    }

    //点击头像
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position stored during the most recent bind, so it stays correct when
            // a holder is reused.
            int tag = (int) view.getTag();
            Map<String, Object> map = new ArrayMap<>();
            if (tag == (list.size() - 1)) {
                devShareListener.onDelButton();
            } else if (tag == (list.size() - 2)) {
                devShareListener.addShareUser();
            }
        }
    };

    //删除租客
    private View.OnClickListener DeleleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            devShareListener.delShareUser(tag);
        }
    };


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private CircleImageView headImg;
        private ImageView itemDelShareUser;

        public ShareViewHolder(View itemView) {
            super(itemView);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemDelShareUser = (ImageView) itemView.findViewById(R.id.item_del_share_user);
        }
    }
}
