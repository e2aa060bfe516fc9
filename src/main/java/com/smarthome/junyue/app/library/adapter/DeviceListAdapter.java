/*
 * Lists the user's devices with each device's name and online status, and routes taps on each row.
 * setData keeps a null-free copy of the given devices, and getView binds one row per entry,
 * reusing inflated rows through a Holder stored as the view tag. A tap on the row's icon area goes
 * to the OnItemClickListenerYun given to the constructor. The settings button opens
 * SettingDeviceActivity with the device as the "deviceinfo" extra. Both listeners are set again on
 * every bind, so a recycled row acts on the entry it currently shows.
 */
package com.smarthome.junyue.app.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.dongsdk.DeviceInfo;
import com.smarthome.junyue.app.library.R;
import com.smarthome.junyue.app.library.activity.SettingDeviceActivity;

import java.util.ArrayList;

/**
 * 设备列表Adapter
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DeviceInfo> mDeviceInfoList = new ArrayList<>();

    /**
     * The listener must be non-null if icons are tapped, because the icon-area click handler calls
     * it directly.
     */
    public DeviceListAdapter(Context context, OnItemClickListenerYun onItemClickListenerYun) {
        mContext = context;
        this.onItemClickListenerYun = onItemClickListenerYun;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the internal list, skipping nulls, so [d1, null, d2] yields two rows. The
     * passed list itself is not kept, so later changes to it do not show here.
     */
    public void setData(ArrayList<DeviceInfo> deviceInfoList) {
        mDeviceInfoList.clear();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo != null) {
                mDeviceInfoList.add(deviceInfo);
            }
        }
    }

    public ArrayList<DeviceInfo> getData() {
        return mDeviceInfoList;
    }

    @Override
    public int getCount() {
        return mDeviceInfoList.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return mDeviceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    /**
     * Caches every view of one row, but only cameraNameTv, onlineBtn, remoteplaybackRl,
     * setDeviceBtn and itemIconArea are used by this adapter. deleteBtn and cameraDelBtn resolve
     * the same id, and so do itemIconArea and rlIconArea.
     */
    private static class Holder {
        public ImageButton deviceDefenceBtn; // 设备布撤防
        public View deviceDefenceRl;
        public ImageButton deviceVideoBtn;   // 查看录像
        public ImageButton devicePicBtn; // 查看抓拍
        public ImageButton deleteBtn;    // 删除设备
        public ImageButton setDeviceBtn; // 设备设置
        public ImageButton alarmListBtn; // 告警列表
        public ImageButton cameraDelBtn;//设备名下删除按钮

        public ImageView iconIv, playBtn, onlineBtn, offlineBgBtn;
        public TextView cameraNameTv;
        public View itemIconArea;
        public RelativeLayout rlIconArea;
        public RelativeLayout remoteplaybackRl;

        public Holder(View view){
            iconIv = (ImageView) view.findViewById(R.id.item_icon);
            playBtn = (ImageView) view.findViewById(R.id.item_play_btn);
            onlineBtn = (ImageView) view.findViewById(R.id.item_online);
            cameraNameTv = (TextView) view.findViewById(R.id.camera_name_tv);
            cameraDelBtn = (ImageButton) view.findViewById(R.id.camera_del_btn);
            alarmListBtn = (ImageButton) view.findViewById(R.id.tab_alarmlist_btn);
            setDeviceBtn = (ImageButton) view.findViewById(R.id.tab_setdevice_btn);
            offlineBgBtn = (ImageView) view.findViewById(R.id.offline_bg);
            itemIconArea = (View) view.findViewById(R.id.item_icon_area);
            deleteBtn = (ImageButton) view.findViewById(R.id.camera_del_btn);
            devicePicBtn = (ImageButton) view.findViewById(R.id.tab_devicepicture_btn);
            deviceVideoBtn = (ImageButton) view.findViewById(R.id.tab_devicevideo_btn);
            deviceDefenceBtn = (ImageButton) view.findViewById(R.id.tab_devicedefence_btn);
            deviceDefenceRl = (View) view.findViewById(R.id.tab_devicedefence_rl);
            remoteplaybackRl = (RelativeLayout) view.findViewById(R.id.tab_remoteplayback_rl);
            rlIconArea = (RelativeLayout) view.findViewById(R.id.item_icon_area);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.device_list_adapter_item2, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The playback area is hidden on every bind, so it stays hidden on recycled rows too.
        holder.remoteplaybackRl.setVisibility(View.INVISIBLE);
        holder.cameraNameTv.setText(getData().get(position).deviceName);
        // Online devices get the online icon and all others get the offline one. Both branches set
        // the image, so a recycled row never keeps the previous device's icon.
        if (getData().get(position).isOnline) {
            holder.onlineBtn.setImageResource(R.mipmap.ezonline);
        } else {
            holder.onlineBtn.setImageResource(R.mipmap.ezoffline);
        }

        onClickListener(holder, getData().get(position));

        // The handler captures the position, not the device, and reads the list only when tapped.
        // If setData ran after this bind, the tap reports whatever device now sits at that
        // position.
        holder.itemIconArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerYun.onItemClick(getData().get(position));
            }
        });

        return convertView;
    }

    /**
     * Captures the device object itself, so the settings screen receives the device bound at this
     * moment. The activity is started on the context passed to the constructor.
     */
    private void onClickListener(Holder holder, final DeviceInfo device) {
        holder.setDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingDeviceActivity.class);
                intent.putExtra("deviceinfo", device);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Set once by the constructor and read by every icon-area click.
     */
    private OnItemClickListenerYun onItemClickListenerYun;

    public interface OnItemClickListenerYun {
        public void onItemClick(DeviceInfo deviceInfo);
    }
}
