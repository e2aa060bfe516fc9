package com.videogo.entity;

/**
 * A camera that a detector can be linked to (answer of the /ys bindable list).
 */
public class BindableListEntity {

    private String deviceSerial;
    private int channelNo;
    private String cameraName;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getCameraName() {
        return cameraName;
    }
}
