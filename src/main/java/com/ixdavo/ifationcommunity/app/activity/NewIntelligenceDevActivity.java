/*
 * Shows the smart devices cached in shared preferences under "smart_keydata". They fill a
 * horizontal recycler and an expandable list, and two buttons switch the list between grouping by
 * area and grouping by device. A KNXSocket connection is opened only when the cache holds at least
 * one device and is closed in onDestroy. With no devices, only a not-found text is shown.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.SmartSockets.KNXSocket;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartBaseBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter.SmartExpandableAdapterByArea;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter.SmartExpandableAdapterByDevice;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter.SmartExpandableAdapterForCommon;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_adapter.SmartScreenAdapter;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_adapter.oldadapters.ZHScreenAdapter;
import com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem.RecyclerViewsFactory;
import com.ixdavo.ifationcommunity.app.sorkets.DefaultSocket;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

import java.util.List;

public class NewIntelligenceDevActivity extends BaseActivity {

    private TextView tv_alarm;
    private SmartBaseBean baseBean;
    private RecyclerView modelRecycler;
    private Button areaData;
    private Button deviceData;
    private ExpandableListView smartExLv;
    private SmartExpandableAdapterForCommon smartExpandableAdapterByArea;
    private SmartExpandableAdapterForCommon smartExpandableAdapterByDevice;

    private DefaultSocket knxSocket;

    private SmartScreenAdapter smartScreenAdapter;
    private ZHScreenAdapter zhScreenAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intelligence_new);
        // 初始化View
        initViews();
        // 获取键值对集合
        baseBean = (SmartBaseBean) SharedPreferencesUtil.readBinary(NewIntelligenceDevActivity.this, "smart_keydata");
        List<SmartDataBean> smartDataBeen = baseBean.getData();
        // 判空并且处理
        if(baseBean.getData() != null && smartDataBeen!= null && smartDataBeen.size() != 0) {
            initScreenLV(smartDataBeen);
            initExpandLV(smartDataBeen);
            setEvent(smartDataBeen);
            // 开启socket
            startSorket();
        } else {
            tv_alarm.setText("未找到智能设备");
        }
    }

    private void initViews() {
        tv_alarm = (TextView) findViewById(R.id.intelligence_alarm);
        modelRecycler = (RecyclerView) findViewById(R.id.model_recycler);
        areaData = (Button) findViewById(R.id.area_data);
        deviceData = (Button) findViewById(R.id.device_data);
        smartExLv = (ExpandableListView) findViewById(R.id.smart_expand_lv);
    }

    private void setEvent(final List<SmartDataBean> smartDataBeen) {
        SmartDataBean smartDataBean = smartDataBeen.get(0);
        areaData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons only swap adapters over the same device list; both adapters are
                // built once in initExpandLV.
                smartExLv.setAdapter(smartExpandableAdapterByArea);
            }
        });
        deviceData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartExLv.setAdapter(smartExpandableAdapterByDevice);
            }
        });
    }

    private void initScreenLV(List<SmartDataBean> smartDataBeen) {
        if(smartDataBeen.size()>0) {
            smartScreenAdapter = new SmartScreenAdapter(NewIntelligenceDevActivity.this, smartDataBeen);
            zhScreenAdapter = new ZHScreenAdapter(NewIntelligenceDevActivity.this, smartDataBeen);
            // The factory sets up the recycler for horizontal scrolling, and zhScreenAdapter is
            // attached to it.
            new RecyclerViewsFactory(NewIntelligenceDevActivity.this).getHorizontalRecyclerView(modelRecycler).setAdapter(zhScreenAdapter);
        }
    }

    private void initExpandLV(List<SmartDataBean> smartDataBeen) {
        if(smartDataBeen.size()>0) {
            smartExpandableAdapterByArea = new SmartExpandableAdapterByArea(NewIntelligenceDevActivity.this, smartDataBeen);
            smartExpandableAdapterByDevice = new SmartExpandableAdapterByDevice(NewIntelligenceDevActivity.this, smartDataBeen);
            smartExLv.setAdapter(smartExpandableAdapterByArea);//配置适配器
            //让增强列表中的所有分组的孩子都可见
            for(int x = 0; x < smartExpandableAdapterByArea.getGroupCount(); x++){
                smartExLv.expandGroup(x);
            }
        }
    }

    private void startSorket() {
        // Connects to a fixed host on port 8080.
        knxSocket = new KNXSocket(HostSetting.of("192.168.0.1"), 8080);
        knxSocket.conn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when no devices were found, since the socket is created only in that case.
        if(knxSocket != null) knxSocket.disConn();
    }
}
