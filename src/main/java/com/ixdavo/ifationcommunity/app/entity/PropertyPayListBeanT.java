/*
 * Read-only, Serializable payment entry shaped like PropertyPayListBean plus house name,
 * description and creation time; its nested OptionsBean is a separate class, so a list of one
 * OptionsBean type cannot be assigned to the other.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;
import java.util.List;

public class PropertyPayListBeanT implements Serializable {

    private String orderId;
    private String xqName;
    private String houseName;
    private int month;
    private int payStatus;
    private String desc;
    private String createTime;
    /**
     * Null when unset; the nested OptionsBean implements Serializable so serializing the outer
     * bean does not fail on its elements.
     */
    private List<OptionsBean> options;

    public String getOrderId() {
        return orderId;
    }

    public String getXqName() {
        return xqName;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getMonth() {
        return month;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean implements Serializable {

        private String optionsName;
        private double cost;

        public String getOptionsName() {
            return optionsName;
        }

        public double getCost() {
            return cost;
        }
    }
}
