/*
 * Concrete scene adapter whose tap action is a short toast naming the tapped scene, while
 * ScreenAdapter does all list binding and selection tracking.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_adapter.oldadapters;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartScreensBean;

import java.util.List;

public class ZHScreenAdapter extends ScreenAdapter {
    public ZHScreenAdapter(Context context, List<SmartDataBean> smartDataBeans) {
        super(context, smartDataBeans);
    }

    @Override
    protected void sendScreenData(SmartScreensBean smartScreensBean) {
        // Uses the context field inherited from ScreenAdapter, so the toast appears in the context
        // the adapter was built with.
        Toast.makeText(context,"场景 “"+smartScreensBean.getName()+"” 被点击",Toast.LENGTH_SHORT).show();
    }
}
