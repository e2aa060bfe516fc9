package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One zone (room) of a house with its modules, one module per device type.
 */
public class HDLZonesBean implements Serializable {

    private String name;
    private List<HDLModulesBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HDLModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<HDLModulesBean> modules) {
        this.modules = modules;
    }
}
