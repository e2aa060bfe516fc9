/*
 * Air-conditioner row whose click handler only gives local feedback and sends nothing to the
 * device. The power button toggles isPowerOn, swaps the button image and shows an on or off toast
 * with the device name. The temperature buttons only show a toast.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.aircontrol;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;

import java.util.List;
import java.util.Map;

public class KNXAirControl extends HolderAC {

    public KNXAirControl(Context context,  Map<Integer, List<SmartDevicesBean>> datas) {
        super(context,datas);
    }


    // 点击事件
    @Override
    protected void  setEvent(int viewId, int groupPosition, int childPosition) {
        // Any view id other than the three buttons matches no case and has no effect.
        switch (viewId){
            case R.id.air_switch:// 电源开关
                // The flag flips before the check, so from the initial false the first click shows
                // the on image and the second shows the off image.
                isPowerOn = !isPowerOn;
                if (isPowerOn) {
                    btn_power.setImageResource(R.mipmap.hdl_on);
                    Toast.makeText(context, datas.get(groupPosition).get(childPosition).getName()+" 开",Toast.LENGTH_SHORT).show();
                }else {
                    btn_power.setImageResource(R.drawable.jy_airco_close);
                    Toast.makeText(context,datas.get(groupPosition).get(childPosition).getName()+" 关", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.air_up:// 升温
                Toast.makeText(context, datas.get(groupPosition).get(childPosition).getName()+" 升温",Toast.LENGTH_SHORT).show();
                break;
            case R.id.air_down:// 降温
                Toast.makeText(context,datas.get(groupPosition).get(childPosition).getName()+" 降温", Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
