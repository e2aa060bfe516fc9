/*
 * Holds a device message as a plain mutable object. The outer bean records source and destination
 * device ids and a response topic string, and wraps a DataBean carrying a uuid, an action name and
 * device identification strings.
 */
package com.ixdavo.smart.bean;

/**
 * Implements neither Serializable nor Parcelable, unlike the other beans in this package, so it
 * cannot go through Java serialization or a Parcel as is; every field is null until set.
 */
public class MachDeviceBean {

    private DataBean data;
    private String fromDev;
    private String rspTopic;
    private String toDev;

    public String getToDev() {
        return toDev;
    }

    public void setToDev(String toDev) {
        this.toDev = toDev;
    }

    public String getFromDev() {
        return fromDev;
    }

    public void setFromDev(String fromDev) {
        this.fromDev = fromDev;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRspTopic() {
        return rspTopic;
    }

    public void setRspTopic(String rspTopic) {
        this.rspTopic = rspTopic;
    }

    /**
     * Static nested class, so a DataBean can be built without an outer instance; all of its fields
     * are strings and none is checked.
     */
    public static class DataBean {

        private String uuid;
        private String action;
        private String iotProductkey;
        private String iotDeviceName;
        private String devSN;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getIotProductkey() {
            return iotProductkey;
        }

        public void setIotProductkey(String iotProductkey) {
            this.iotProductkey = iotProductkey;
        }

        public String getIotDeviceName() {
            return iotDeviceName;
        }

        public void setIotDeviceName(String iotDeviceName) {
            this.iotDeviceName = iotDeviceName;
        }

        public String getDevSN() {
            return devSN;
        }

        public void setDevSN(String devSN) {
            this.devSN = devSN;
        }
    }
}
