/*
 * Light row whose click handler toggles isPowerOn, swaps the power image between the on and off
 * icons and shows a toast with the device name. It sends no command to the device.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.light;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;

import java.util.List;
import java.util.Map;

public class KNXLight extends HolderLight {
    public KNXLight(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    protected void setEvent(int viewId, int groupPosition, int childPosition) {
        switch (viewId) {
            case R.id.light_img:

                // The flag is toggled before the test, so from false the first click shows the on
                // icon and the second shows the off icon.
                isPowerOn = !isPowerOn;
                if (isPowerOn) {
                    btn_power.setImageResource(R.mipmap.hdl_on);
                    Toast.makeText(context, datas.get(groupPosition).get(childPosition).getName() + " 开灯", Toast.LENGTH_SHORT).show();
                } else {
                    btn_power.setImageResource(R.mipmap.hdl_off);
                    Toast.makeText(context, datas.get(groupPosition).get(childPosition).getName() + " 关灯", Toast.LENGTH_SHORT).show();
                }


        }
    }
}
