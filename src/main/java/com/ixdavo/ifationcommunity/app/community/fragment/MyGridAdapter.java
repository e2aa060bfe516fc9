/*
 * A fixed grid of four entries for the smart-home section: each label in img_text is drawn with
 * the icon at the same index of imgs, on the grid_item layout.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

//智慧化 GridView的Adapter
public class MyGridAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * getCount reads only this array, so imgs must keep the same length or getView would index
     * past its end.
     */
    public String[] img_text = {"空调", "窗帘", "门锁", "摄像头"};
    public int[] imgs = {R.mipmap.tiny_air, R.mipmap.tiny_curtain,
            R.mipmap.tiny_lock, R.mipmap.tiny_camera};

    public MyGridAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position, so a click handler gets the index back and looks the
        // entry up itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as it is; its icon and text are set again below, so no old
        // entry stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }

        TextView tv_item = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv_item = BaseViewHolder.get(convertView, R.id.iv_item);

        iv_item.setBackgroundResource(imgs[position]);
        tv_item.setText(img_text[position]);

        return convertView;
    }
}
