/*
 * Shows door-entry cameras in a ListView, one row per camera with its name over a fixed door
 * background image. Rows are recycled through a ViewHolder kept in the row's tag, and the click
 * listener is attached only once, when a row is first inflated. Each bind writes the current
 * position into the tags of the clickable views, so a single shared click listener can read the
 * row index and pass it on. That listener routes clicks by view id to one of the three
 * OnItemClickListener callbacks, which lets the host screen open settings, start playback or show
 * the message list for that camera.
 */
package com.videogo.ui.cameralist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraListBean;

import java.util.ArrayList;
import java.util.List;

public class DoorCameraListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount is safe before any data arrives.
     */
    private List<DoorCameraListBean.Detail> cameraInfo;

    private OnItemClickListener listener;


    public DoorCameraListAdapter(Context context) {
        this.context = context;
        cameraInfo = new ArrayList<DoorCameraListBean.Detail>();
    }

    /**
     * Replaces the current list with the given reference instead of appending to it; passing null
     * leaves the adapter with zero rows.
     */
    public void add(List<DoorCameraListBean.Detail> resources) {
        cameraInfo = resources;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets this adapter, the clicked view and the row position, which can be passed
     * to getItem to get the camera.
     */
    public interface OnItemClickListener {
        public void onItemSetingClick(BaseAdapter adapter, View view, int position);

        public void onItemPlayClick(BaseAdapter adapter, View view, int position);

        public void onItemMsgClick(BaseAdapter adapter, View view, int position);
    }

    @Override
    public int getCount() {
        if (cameraInfo != null && cameraInfo.size() > 0) {
            return cameraInfo.size();
        } else {
            return 0;
        }
    }

    @Override
    public DoorCameraListBean.Detail getItem(int position) {
        return cameraInfo.get(position);
    }

    /**
     * The position itself serves as the id, so ids are not stable when the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row; several fields
     * are never assigned or read in getView.
     */
    private class ViewHolder {
        public ImageView iconIv;
        public ImageView playBtn;
        public ImageButton alarmListBtn;
        public ImageView onlineBtn;
        public TextView cameraNameTv;
        public ImageButton deleteBtn;
        public ImageButton cameraDelBtn;
        public ImageButton setDeviceBtn,
                remoteplaybackBtn, deviceVideoBtn, devicePicBtn;
        public ImageButton deviceDefenceBtn;
        public ImageView offlineBgBtn;
        public View itemIconArea;
        public View deviceDefenceRl;
        public RelativeLayout remoteplaybackRl;
        public RelativeLayout rlIconArea;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list has no recycled view to give back; otherwise
        // the cached holder is taken from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cameralist_small_item, null);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.playBtn = (ImageView) convertView.findViewById(R.id.item_play_btn);
            holder.onlineBtn = (ImageView) convertView.findViewById(R.id.item_online);
            holder.cameraNameTv = (TextView) convertView.findViewById(R.id.camera_name_tv);
            holder.cameraDelBtn = (ImageButton) convertView.findViewById(R.id.camera_del_btn);
            holder.alarmListBtn = (ImageButton) convertView.findViewById(R.id.tab_alarmlist_btn);
            holder.setDeviceBtn = (ImageButton) convertView.findViewById(R.id.tab_setdevice_btn);
            holder.offlineBgBtn = (ImageView) convertView.findViewById(R.id.offline_bg);
            // itemIconArea and rlIconArea are looked up with the same id, so both refer to the
            // same view; likewise cameraDelBtn and deleteBtn.
            holder.itemIconArea = convertView.findViewById(R.id.item_icon_area);
            holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.camera_del_btn);
            holder.devicePicBtn = (ImageButton) convertView.findViewById(R.id.tab_devicepicture_btn);
            holder.deviceVideoBtn = (ImageButton) convertView.findViewById(R.id.tab_devicevideo_btn);
            holder.deviceDefenceRl = convertView.findViewById(R.id.tab_devicedefence_rl);
            holder.deviceDefenceBtn = (ImageButton) convertView.findViewById(R.id.tab_devicedefence_btn);
            holder.remoteplaybackRl = (RelativeLayout) convertView.findViewById(R.id.tab_remoteplayback_rl);
            holder.rlIconArea = (RelativeLayout) convertView.findViewById(R.id.item_icon_area);
            // Only these three views get the shared listener, which matches the three ids handled
            // in clickListener.
            holder.itemIconArea.setOnClickListener(clickListener);
            holder.alarmListBtn.setOnClickListener(clickListener);
            holder.setDeviceBtn.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //隐藏新消息提醒
        View noticeMsgTv = convertView.findViewById(R.id.msg_notice_point);
        noticeMsgTv.setVisibility(View.GONE);

        // The tags must be refreshed on every bind, because a recycled row would otherwise report
        // the position it held before.
        holder.itemIconArea.setTag(position);
        holder.alarmListBtn.setTag(position);
        holder.setDeviceBtn.setTag(position);

        DoorCameraListBean.Detail temp = getItem(position);
        if (temp != null) {

            // The playback area stays INVISIBLE rather than GONE, so it still keeps its space in
            // the layout.
            holder.remoteplaybackRl.setVisibility(View.INVISIBLE);

            holder.cameraNameTv.setText(temp.getCamera_name());
            //是门口机
            holder.rlIconArea.setBackgroundResource(R.mipmap.app_door_background);
        }
        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (listener != null) {
                // For example, tapping the settings button on the third row reads tag 2 and calls
                // onItemSetingClick with position 2.
                int pos = (int) v.getTag();
                int id = v.getId();
                switch (id) {
                    case R.id.tab_setdevice_btn: //监控点设置
                        listener.onItemSetingClick(DoorCameraListAdapter.this, v, pos);
                        break;
                    case R.id.item_icon_area: //监控点播放
                        listener.onItemPlayClick(DoorCameraListAdapter.this, v, pos);
                        break;
                    case R.id.tab_alarmlist_btn: //消息列表
                        listener.onItemMsgClick(DoorCameraListAdapter.this, v, pos);
                        break;
                }
            }
        }
    };
}
