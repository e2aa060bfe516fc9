package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the saved HDL data ("hdl_keydata"): one HDLDataBean per house. Stored with Java
 * serialization, so every nested bean is Serializable too.
 */
public class HDLBaseBean implements Serializable {

    private List<HDLDataBean> data;

    public List<HDLDataBean> getData() {
        return data;
    }

    public void setData(List<HDLDataBean> data) {
        this.data = data;
    }
}
