/*
 * Builds rows for a list of DeviceItemBean by giving each position a holder, and passes every
 * holder the same controlListener for device-control results. The holder is chosen from the first
 * item's deviceType, not the row's own, so an empty list makes getHolder throw on datas.get(0).
 */
package com.ixdavo.smart.adapter;

import android.content.Context;

import com.ixdavo.ifationcommunity.app.adapter.DFAdapter;
import com.ixdavo.ifationcommunity.app.adapter.DFHolader;
import com.ixdavo.smart.bean.DeviceItemBean;
import com.ixdavo.smart.protocol.OnTcpResultListener;

import java.util.List;

/**
 * Adapter for the synchronized-device list. Every row, whatever its type, is built by
 * IxdavoSmartSynDevHolder_Common.
 */
public class IxdavoSmartSynDevAdapter extends DFAdapter<DeviceItemBean> {

    public IxdavoSmartSynDevAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected DFHolader getHolder(int position) {
        // The listed types and every other type all get IxdavoSmartSynDevHolder_Common; 0D07 falls
        // through to the final return.
        if (datas.get(0).getDeviceType().equals("0100") || datas.get(0).getDeviceType().equals("0104") ||datas.get(0).getDeviceType().equals("0202") || datas.get(0).getDeviceType().equals("1100")) {
            return new IxdavoSmartSynDevHolder_Common(context, datas, position, controlListener);
        }else if(datas.get(0).getDeviceType().equals("0D07")){
        }
        return new IxdavoSmartSynDevHolder_Common(context, datas,position, controlListener);
    }

    /**
     * Shared by all holders this adapter creates; both callbacks only pass through to the
     * OnTcpResultListener defaults.
     */
    private  OnTcpResultListener controlListener=new OnTcpResultListener() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            super.onError(errorMessage, errorCode);
        }
    };

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }
}
