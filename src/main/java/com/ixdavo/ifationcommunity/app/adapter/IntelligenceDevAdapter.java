/*
 * Fills a list of device-category cells from integer type codes. Codes 0 to 5 map to an icon and a
 * label: security monitoring, door-station monitoring, smart control, air quality, door-lock
 * control and more devices. Types 0 and 1 also show an alarm dot when a flag in the "Login"
 * SharedPreferences is true, and that flag is read again on every bind. A refresh therefore picks
 * up flag changes. setList replaces the codes and redraws.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.viewholders.IV_TV_ViewHolder;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceDevAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> devTypes;

    public IntelligenceDevAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getCount returns 0 before setList is called.
        devTypes = new ArrayList<>();
    }

    public void setList(List<Integer> devTypes) {
        this.devTypes = devTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return devTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IV_TV_ViewHolder viewHolder;
        // A new cell gets its image, label and alarm-dot views looked up once and stored as a tag;
        // recycled cells reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.iv_tv_horizontal, null);
            viewHolder = new IV_TV_ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.alarmNoticePiont = (ImageView) convertView.findViewById(R.id.alarm_notice_piont);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IV_TV_ViewHolder) convertView.getTag();
        }

        if (devTypes != null) {
            // Only types 0 and 1 set the alarm dot. Other types keep it hidden.
            viewHolder.alarmNoticePiont.setVisibility(View.GONE);
            if (devTypes.get(position) == 0) {
                // The flag is read with a default of false, so a missing key leaves the dot
                // hidden.
                boolean isMonitorAlarm = (boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(), "Login", "SP_IsDevAlarmMsg", false);
                if (isMonitorAlarm) {
                    viewHolder.alarmNoticePiont.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.alarmNoticePiont.setVisibility(View.GONE);
                }
                holderFactory(viewHolder, R.mipmap.tiny_camera, "安防监控");
            } else if (devTypes.get(position) == 1) {
                // The door-station cell uses its own flag, SP_IsDoorAlarmMsg, in the same
                // preferences file.
                boolean isDoorAlarm = (boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().
                        getApplicationContext(), "Login", "SP_IsDoorAlarmMsg", false);
                if (isDoorAlarm) {
                    viewHolder.alarmNoticePiont.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.alarmNoticePiont.setVisibility(View.GONE);
                }
                holderFactory(viewHolder, R.mipmap.tiny_door, "门口机监控");
            } else if (devTypes.get(position) == 2) {
                holderFactory(viewHolder, R.mipmap.tiny_curtain, "智能控制");
            } else if (devTypes.get(position) == 3) {
                holderFactory(viewHolder, R.mipmap.tiny_air, "空气质量");
            } else if (devTypes.get(position) == 4) {
                holderFactory(viewHolder, R.mipmap.tiny_lock, "门锁控制");
            } else if (devTypes.get(position) == 5) {
                // A code outside 0 to 5 matches no branch, so a recycled cell keeps its previous
                // icon and label, with only the dot reset to hidden.
                holderFactory(viewHolder, R.mipmap.dev_more, "更多设备");
            }
        }
        return convertView;
    }

    /**
     * Sets the cell's icon and label; both cell views come from the holder built in getView.
     */
    private void holderFactory(IV_TV_ViewHolder holder, int resId, String text) {
        holder.imageView.setImageResource(resId);
        holder.textView.setText(text);
    }
}
