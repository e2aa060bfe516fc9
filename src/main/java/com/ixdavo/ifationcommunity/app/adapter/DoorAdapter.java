/*
 * Shows door entries in a grid, each with its name and a locally stored picture, and reports taps
 * on the picture by position to the OnItemListener. setList stores the doors, starts one download
 * per door with its index as the name into doorImgPath, and refreshes. getView later reads each
 * picture back as <position>.jpg. setState marks one position as just opened: that row shows an
 * opened-door icon and is disabled for 700 ms. A delayed task then clears state and restores the
 * door picture.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.community.fragment.BaseViewHolder;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.util.http.MyImageDownLoader;

import java.io.File;
import java.util.List;

public class DoorAdapter extends BaseAdapter {

    private Context mContext;
    private OnItemListener itemListener;
    private List<LoginBean.DoorBean> detail;
    private boolean state;
    private int doorid;
    /**
     * Pictures in this folder are keyed by list index, not by door, so a reordered list shows
     * whatever file sits at each index.
     */
    private String doorImgPath = Constants.HEADIMG_PATHPARENTS+"doorimg"+File.separator;
    private MyImageDownLoader imageDownLoader;

    public DoorAdapter(Context context, OnItemListener listener) {
        mContext = context;
        itemListener = listener;
        imageDownLoader = MyImageDownLoader.instance();
    }

    /**
     * The list must be non-null, since downloadDoorImg iterates it directly.
     */
    public void setList(List<LoginBean.DoorBean> detail) {
        this.detail = detail;
        downloadDoorImg();
        notifyDataSetChanged();
    }

    /**
     * doorid is a grid position, matched against position in getView, not a field of the bean.
     */
    public void setState(int doorid,boolean state) {
        this.doorid = doorid;
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (detail != null && detail.size() > 0) {
            return detail.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the door bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false applies the grid's layout parameters without attaching the
            // row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_door, parent, false);
        }
        TextView tv_door = (TextView) BaseViewHolder.get(convertView, R.id.tv_name);
        final CircleImageView iv_door = (CircleImageView) BaseViewHolder.get(convertView, R.id.iv_door);
        TextView iv_camera = (TextView) BaseViewHolder.get(convertView, R.id.tv_near);
        if (detail != null && detail.size() > 0) {
            // While state is true, picture loading is skipped for every row, so it cannot
            // overwrite the opened icon set below.
            if(!state){
                showDoorImg(iv_door,position);
            }
            // Any exception from the name lookup is swallowed, leaving the previous text on a
            // recycled row.
            try {
                tv_door.setText(detail.get(position).getName());
            }catch (Exception e){}

        }
        // e.g. after setState(2, true), row 2 shows jy_kaimen_xx and ignores taps until the
        // delayed task runs.
        if (state && doorid==position) {
            iv_door.setImageResource(R.mipmap.jy_kaimen_xx);
            iv_door.setEnabled(false);
            iv_door.setClickable(false);
            // Created during getView on the UI thread, so the delayed task runs on that thread and
            // may touch the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_door.setEnabled(true);
                    iv_door.setClickable(true);
                    // state is cleared without notifyDataSetChanged; this row's picture is
                    // restored directly instead.
                    state=false;
                    showDoorImg(iv_door,position);
                }
            }, 700);
        }
        iv_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the grid position, the same value callers pass back to setState as
                // doorid.
                itemListener.call(position);
            }
        });
        return convertView;
    }

    private void downloadDoorImg(){
        for(int i=0;i<detail.size();i++){
            // Downloads run for every door on each setList; the result is only logged, with flag 0
            // taken as success.
            imageDownLoader.downloadHeadImg(null, "https://api.vendor.example:8443/interface.php", doorImgPath,
                    detail.get(i).getImagename(),2, i+"", new OnResultListener() {

                        @Override
                        public void onCall(int flag, Object obj) {
                            if(flag == 0){
                                Log.i("downloadDoorImg", "下载成功");
                            }else{
                                Log.i("downloadDoorImg", "下载失败");
                            }
                        }
                    });
        }
    }

    private void showDoorImg(ImageView img,int position) {
        try {
            // Reads <position>.jpg from the door folder, e.g. position 3 reads doorimg/3.jpg; any
            // exception is printed and the view is left as it was.
            imageDownLoader.showLocalPhoto(doorImgPath + position + ".jpg", img,R.mipmap.jy_yaoshi_xx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
