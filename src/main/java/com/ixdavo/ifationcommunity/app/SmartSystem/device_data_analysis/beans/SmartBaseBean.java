package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the saved smart-home data ("smart_keydata"): one SmartDataBean per house. Stored with Java
 * serialization, so every nested bean is Serializable too.
 */
public class SmartBaseBean implements Serializable {

    private List<SmartDataBean> data;

    public List<SmartDataBean> getData() {
        return data;
    }

    public void setData(List<SmartDataBean> data) {
        this.data = data;
    }
}
