/*
 * Plain bean that pairs a ReadDevStatusBean payload with the fromDev and toDev strings; every
 * field is null until its setter runs, and the getters return fields unchanged.
 */
package com.ixdavo.smart.bean;

/**
 * Same envelope as MachDeviceBean (fromDev, toDev, data), with a ReadDevStatusBean as data.
 */
public class IotDevStatusHeader {

    private ReadDevStatusBean data;
    private String fromDev;
    private String toDev;

    public ReadDevStatusBean getData() {
        return data;
    }

    public void setData(ReadDevStatusBean data) {
        this.data = data;
    }

    public String getFromDev() {
        return fromDev;
    }

    public void setFromDev(String fromDev) {
        this.fromDev = fromDev;
    }

    public String getToDev() {
        return toDev;
    }

    public void setToDev(String toDev) {
        this.toDev = toDev;
    }
}
