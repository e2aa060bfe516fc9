/*
 * Curtain row that turns each open, close or stop click into a KNX command request. setEvent shows
 * a toast with the device name and fills one command bean with a code and a value. It then wraps
 * the bean via createKNXCommands with the device id and a fixed device type, and posts it through
 * the UbiHttpPosts singleton. The result callbacks are empty, so the toast appears whether or not
 * the request succeeds.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.curtain;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.knxbeans.KNXCommandBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KNXCurtain extends HolderCurtain {
    public KNXCurtain(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    protected void setEvent(int viewId, int groupPosition, int childPosition) {
        // A fresh list and bean are built on each click and only one case runs, so each request
        // carries exactly one command.
        final List<KNXCommandBean.CommandsBean> commands=new ArrayList<>();
        KNXCommandBean.CommandsBean bean=new KNXCommandBean.CommandsBean();
        switch (viewId){
            case R.id.curtain_open:
                Toast.makeText(context,datas.get(groupPosition).get(childPosition).getName()+" 开",Toast.LENGTH_SHORT).show();
                commands.clear();
                // Open and close share the code curtain_switch and differ only by value: 1 for
                // open, 0 for close.
                bean.setCode("curtain_switch");
                bean.setValue("1");
                commands.add(bean);
                UbiHttpPosts.getInstance().http_knx_command(createKNXCommands(datas.get(groupPosition).get(childPosition),commands), new OnResultListener() {
                    @Override
                    public void onCall(int i, Object o) {

                    }
                });
                break;
            case R.id.curtain_close:
                Toast.makeText(context,datas.get(groupPosition).get(childPosition).getName()+" 关",Toast.LENGTH_SHORT).show();
                commands.clear();
                bean.setCode("curtain_switch");
                bean.setValue("0");
                commands.add(bean);
                UbiHttpPosts.getInstance().http_knx_command(createKNXCommands(datas.get(groupPosition).get(childPosition),commands), new OnResultListener() {
                    @Override
                    public void onCall(int i, Object o) {

                    }
                });
                break;
            case R.id.curtain_stop:
                Toast.makeText(context,datas.get(groupPosition).get(childPosition).getName()+" 停",Toast.LENGTH_SHORT).show();
                commands.clear();
                // Stop uses its own code, curtain_stop, with value 0.
                bean.setCode("curtain_stop");
                bean.setValue("0");
                commands.add(bean);
                UbiHttpPosts.getInstance().http_knx_command(createKNXCommands(datas.get(groupPosition).get(childPosition),commands), new OnResultListener() {
                    @Override
                    public void onCall(int i, Object o) {

                    }
                });
                break;
        }
    }
    /**
     * Builds the request body from the device's numeric id as a string (id 12 becomes "12"), a
     * constant device type, and the given command list.
     */
    private KNXCommandBean createKNXCommands(SmartDevicesBean data, List<KNXCommandBean.CommandsBean>commands){
        KNXCommandBean knxCommandBean=new KNXCommandBean();
        knxCommandBean.setDevId(String.valueOf(data.getId()));
        knxCommandBean.setDevType("56ziA4neKrXX1FbaHL");
        knxCommandBean.setCommands(commands);
        return knxCommandBean;
    }
}
