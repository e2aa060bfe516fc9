package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One zone (room) of a house with its modules, one module per device type.
 */
public class SmartZonesBean implements Serializable {

    private String name;
    private List<SmartModulesBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SmartModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<SmartModulesBean> modules) {
        this.modules = modules;
    }
}
