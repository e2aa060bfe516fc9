/*
 * Carries the settings for starting the IoT link: product key, local device name and secret,
 * gateway flag, app path, SDK type, serial number, local IP, and server URL and port. It is a
 * plain mutable holder with one getter and one setter per field and no checks. Every value stays
 * null, or 0 for the port, until its setter runs, so callers must fill it before reading.
 */
package com.ixdavo.smart;

public class IotInit {

    private String productKey;
    private String localDevName;
    private String localDevSecret;
    /**
     * Held as text rather than a boolean; the setter stores whatever string it is given.
     */
    private String sdkIsGateWay;
    private String appPath;
    private String sdkType;
    private String devSn;
    private String localIp;
    private String iotUrl;
    private int iotPort;

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getLocalDevName() {
        return localDevName;
    }

    public void setLocalDevName(String localDevName) {
        this.localDevName = localDevName;
    }

    public String getLocalDevSecret() {
        return localDevSecret;
    }

    public void setLocalDevSecret(String localDevSecret) {
        this.localDevSecret = localDevSecret;
    }

    public String getSdkIsGateWay() {
        return sdkIsGateWay;
    }

    public void setSdkIsGateWay(String sdkIsGateWay) {
        this.sdkIsGateWay = sdkIsGateWay;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getIotUrl() {
        return iotUrl;
    }

    public void setIotUrl(String iotUrl) {
        this.iotUrl = iotUrl;
    }

    public int getIotPort() {
        return iotPort;
    }

    /**
     * No range check: negative numbers or numbers above 65535 are stored as given.
     */
    public void setIotPort(int iotPort) {
        this.iotPort = iotPort;
    }
}
