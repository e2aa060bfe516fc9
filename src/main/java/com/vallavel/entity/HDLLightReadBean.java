package com.vallavel.entity;

/**
 * Address of a light module whose status is read: subnet id and device id. Kept in a Set so each
 * module is read once, hence equals/hashCode over both ids.
 */
public class HDLLightReadBean {

    private Integer subnetID;
    private Integer deviceID;

    public Integer getSubnetID() {
        return subnetID;
    }

    public void setSubnetID(Integer subnetID) {
        this.subnetID = subnetID;
    }

    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HDLLightReadBean)) return false;
        HDLLightReadBean other = (HDLLightReadBean) o;
        return (subnetID == null ? other.subnetID == null : subnetID.equals(other.subnetID))
                && (deviceID == null ? other.deviceID == null : deviceID.equals(other.deviceID));
    }

    @Override
    public int hashCode() {
        return 31 * (subnetID == null ? 0 : subnetID.hashCode()) + (deviceID == null ? 0 : deviceID.hashCode());
    }
}
