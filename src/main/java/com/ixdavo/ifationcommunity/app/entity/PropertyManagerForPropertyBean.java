/*
 * Read-only, Serializable record of a charge with its month, total, creation time and a list of
 * named option costs held in the nested OptionsList.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;
import java.util.List;

public class PropertyManagerForPropertyBean implements Serializable {

    private int pcId;
    private int month;
    /**
     * costTotal is a String while each option cost is a double; nothing here sums the options into
     * it.
     */
    private String costTotal;
    private String createTime;
    private String paySystemJyh;
    /**
     * OptionsList also implements Serializable; without that, serializing this bean would throw
     * NotSerializableException on reaching an option.
     */
    private List<OptionsList> options;

    public int getPcId() {
        return pcId;
    }

    public int getMonth() {
        return month;
    }

    public String getCostTotal() {
        return costTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPaySystemJyh() {
        return paySystemJyh;
    }

    public List<OptionsList> getOptions() {
        return options;
    }

    public static class OptionsList implements Serializable {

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
