/*
 * Read-only, Serializable payment list entry with an order id, month, pay status and a list of
 * named option costs in the nested OptionsBean.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;
import java.util.List;

public class PropertyPayListBean implements Serializable {

    private String orderId;
    private String xqName;
    private int month;
    private int payStatus;
    /**
     * options is null when unset; OptionsBean is Serializable so the elements can go through Java
     * serialization with the bean.
     */
    private List<OptionsBean> options;

    public String getOrderId() {
        return orderId;
    }

    public String getXqName() {
        return xqName;
    }

    public int getMonth() {
        return month;
    }

    public int getPayStatus() {
        return payStatus;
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
