/*
 * Binds one DeviceItemBean row of the synchronized-device list to an editable name, a zone picker
 * and, for two device types, control buttons. It reads and writes the bean held in the shared
 * datas list at its position, so edits and zone choices go straight into that list. Floor and zone
 * defaults come from the static IntelligenceDevActivity.mIxdavoFloorBean, always its first house
 * and first floor. Control taps build a DeviceManagerTcp from the static user info and send an on,
 * off or stop command, and the results go to the listener passed in.
 */
package com.ixdavo.smart.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.adapter.DFHolader;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.ixdavo.smart.bean.DeviceItemBean;
import com.ixdavo.smart.bean.IxdavoFloorBean;
import com.ixdavo.smart.config.Cmd;
import com.ixdavo.smart.protocol.DeviceManagerTcp;
import com.ixdavo.smart.protocol.OnTcpResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IxdavoSmartSynDevHolder_Common extends DFHolader<DeviceItemBean> {
    private EditText ixdavo_dev_name;
    private LinearLayout selectFloor;
    private TextView tv_floorname;
    private Switch light_switch;

    /**
     * Receives the outcome of every control command this row sends; supplied by the adapter.
     */
    private OnTcpResultListener tcpResultListener;
    /**
     * Stays null when initPopup returns early, which turns a tap on the floor selector into a
     * no-op.
     */
    private ChooseVillagePopupWindow popupWindow;
    private List<DeviceItemBean> datas;
    private int position;

    /**
     * Set only for curtain rows of type 0202; null for every other type.
     */
    private TextView tv_open, tv_close, tv_stop;

    /**
     * Requires IntelligenceDevActivity.mIxdavoFloorBean with at least one house and one floor.
     * Every row is placed on the first floor of the first house.
     */
    public IxdavoSmartSynDevHolder_Common(Context context, List datas, int position, OnTcpResultListener tcpResultListener) {
        super(context);
        this.datas = datas;
        this.position = position;
        this.tcpResultListener = tcpResultListener;
        // Turns the first floor's numeric id into text by string concatenation, because the bean
        // stores floorId as a String.
        this.datas.get(position).setFloorId(IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getFloorId()+"");
        // Both calls use view and tv_floorname, so they must run after initView has filled those
        // fields.
        setTestControlView();
        initPopup();
    }

    @Override
    protected void initView() {
        view = View.inflate(context, R.layout.ixdavo_syndevitmes_common, null);
        ixdavo_dev_name = view.findViewById(R.id.ixdavo_dev_name);
        Log.i("pos_temp position",""+position);
        // Copies every edit into the bean at this row's position, so the list later holds the name
        // typed here.
        ixdavo_dev_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                datas.get(position).setDeviceName(ixdavo_dev_name.getText().toString());
            }
        });
        selectFloor = view.findViewById(R.id.dev_select_floor);
        selectFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    // Anchors the picker at the bottom centre of the row's root layout.
                    popupWindow.showAtLocation(IxdavoSmartSynDevHolder_Common.this.view.findViewById(R.id.ixdavo_syndev_layout), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                }
            }
        });
        tv_floorname = view.findViewById(R.id.tv_floorname);
    }

    /**
     * 初始化popup Window
     */
    private void initPopup() {

        // Preselects the first zone only when the first floor's zone list exists and is non-empty;
        // otherwise tv_floorname and zoneId keep the values they already had.
        if (null!=IntelligenceDevActivity.mIxdavoFloorBean&&IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList() != null && IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().size() > 0) {
            tv_floorname.setText(IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().get(0).getZoneName());
            datas.get(position).setZoneId(IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().get(0).getZoneId() + "");
        }


        ArrayList<Map<String, String>> items = new ArrayList<>();
        // A null zone list ends setup here with no popup; an empty list passes and yields a popup
        // with no entries.
        if (IntelligenceDevActivity.mIxdavoFloorBean == null || IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList() == null) {
            return;
        }
        for (int i = 0; i < IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().size(); i++) {
            Map<String, String> item = new HashMap<>();
            // Each picker entry is a one-key map under "name", built in zone-list order, so a
            // picked index maps straight back to the same zone.
            item.put("name", IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().get(i).getZoneName());
            items.add(item);
        }
        // The cast needs the holder's context to be an Activity; any other Context throws
        // ClassCastException.
        popupWindow = new ChooseVillagePopupWindow((Activity) context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_floorname.setText(IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().get(position).getZoneName());
                datas.get(IxdavoSmartSynDevHolder_Common.this.position).setZoneId(""+IntelligenceDevActivity.mIxdavoFloorBean.getHouseList().get(0).getFloorList().get(0).getZoneList().get(position).getZoneId());
                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();
                }
            }
        }, items, false);
    }

    private void setTestControlView() {

        // Only types 0100 and 0202 get controls; every other type shows neither control group.
        if (datas.get(position).getDeviceType().equals("0100")) {
            view.findViewById(R.id.ixdavo_type_lights).setVisibility(View.VISIBLE);
            light_switch = view.findViewById(R.id.light_switch);
            light_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle sends one command at once: checked sends on, unchecked sends
                    // off.
                    startControl(isChecked);
                }
            });

        } else if (datas.get(position).getDeviceType().equals("0202")) {
            view.findViewById(R.id.ixdavo_type_curtain).setVisibility(View.VISIBLE);
            tv_open=view.findViewById(R.id.ixdavo_camps_open);
            tv_close=view.findViewById(R.id.ixdavo_camps_close);
            tv_stop=view.findViewById(R.id.ixdavo_camps_stop);
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startControl(true,false);
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startControl(false,false);
                }
            });
            tv_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open flag does not matter here, since a true stop flag always selects
                    // CMD_STOP.
                    startControl(true,true);
                }
            });
        }
    }
    /**
     * Picks the command by precedence, stop first and then open: (true, true) gives CMD_STOP,
     * (true, false) gives CMD_ON and (false, false) gives CMD_OFF. The type string is parsed as a
     * decimal int, so 0202 becomes 202, and a type containing letters such as 0D07 throws
     * NumberFormatException. Each call builds a new DeviceManagerTcp.
     */
    private void startControl(boolean open,boolean stop){
        new DeviceManagerTcp(context, IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(), IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(), tcpResultListener).ctrDev(Integer.parseInt(datas.get(position).getDeviceType()), datas.get(position).getDeviceNum(), datas.get(position).getDeviceChannel(), stop?  Cmd.CMD_STOP:open?Cmd.CMD_ON:Cmd.CMD_OFF);
    }
    /**
     * Same command path as the two-flag form, without the stop case.
     */
    private void startControl(boolean open){
        new DeviceManagerTcp(context, IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(), IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(), tcpResultListener).ctrDev(Integer.parseInt(datas.get(position).getDeviceType()), datas.get(position).getDeviceNum(), datas.get(position).getDeviceChannel(), open? Cmd.CMD_ON:Cmd.CMD_OFF);
    }
    @Override
    protected void setData(DeviceItemBean synchronousDevBean) {
        // Setting the text fires the TextWatcher, which writes the name straight back into datas
        // at this row's position.
        ixdavo_dev_name.setText(synchronousDevBean.getDeviceName());
    }
}
