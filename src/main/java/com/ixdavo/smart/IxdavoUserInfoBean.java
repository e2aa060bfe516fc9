/*
 * Holds a signed-in user's account data in memory: login email and password, token, role, IoT
 * credentials, notification switches, per-kind data version numbers and a device icon map, with a
 * nested GatewayInfo for the bound gateway. Each field has a getter and setter that store and
 * return the value with no check, so null, zero and negative values stay as given. Because the
 * bean is Serializable, it goes through Java serialization together with its icon map and
 * GatewayInfo. A GatewayInfo also holds a hidden reference to its enclosing bean, so serializing
 * one writes the other.
 */
package com.ixdavo.smart;

import java.io.Serializable;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes it, and bytes written before the change then fail
 * to read back with InvalidClassException.
 */
public class IxdavoUserInfoBean implements Serializable {

    private String email;//登录帐号
    private String password;//登录密码
    private String token;//用户token信息
    private String nickname;//昵称 （登录成功返回）
    /**
     * An int, so a bean that was never given an id reports 0 rather than null; every int field
     * here starts at 0 the same way.
     */
    private int accountId;//用户id
    /**
     * Kept as a String, so the role values 1, 2 and 3 compare with equals against "1", "2" or "3",
     * not with == against ints.
     */
    private String roleType;//权限关系：1超级管理员，2普通管理员，3 普通用户
    private int isAddGateway;//是否关联网关0：没有，1：关联过
    /**
     * Stays null until setGatewayInfo is called, so getGatewayInfo can return null on a new bean.
     */
    private GatewayInfo gatewayInfo;
    private String phone;
    private String mobile;
    private String subAccountId;//修改密码用
    /**
     * These three IoT fields are separate from the same-named fields in GatewayInfo; setting one
     * copy does not change the other.
     */
    private String iotDeviceSecret;//IOT设备密码
    private String iotDeviceName;//云账号 设备用户名
    private String iotProductKey;//product Key
    private int isMasterAccount;//是否是主账号

    private int notifyStatus; //消息通知状态
    private int voiceStatus; //声音通知状态
    private int shockStatus; //振动通知状态

    private int houseVersion;//房屋版本
    private int gatewayDeviceVersion;//网关设备版本
    private int wifiDeviceVersion;//wifi设备版本
    private int sceneVersion;//情景版本
    private int linkageVersion;//联动版本


    /**
     * Starts as an empty map whichever constructor runs. getDeviceIconMap returns this same map
     * object, so changes made through it change the bean. setDeviceIconMap stores the map it is
     * given, including null.
     */
    private HashMap<String, String> deviceIconMap = new HashMap<>();
    /**
     * Both start unset (0 and null), and toString leaves them out.
     */
    private int iotPort;
    private String iotDeviceDomain;

    public int getIotPort() {
        return iotPort;
    }

    public void setIotPort(int iotPort) {
        this.iotPort = iotPort;
    }

    public String getIotDeviceDomain() {
        return iotDeviceDomain;
    }

    public void setIotDeviceDomain(String iotDeviceDomain) {
        this.iotDeviceDomain = iotDeviceDomain;
    }


    /**
     * Leaves every field at its default, apart from the empty icon map.
     */
    public IxdavoUserInfoBean() {

    }


    /**
     * Sets only the login pair; token, role, gateway and the rest stay unset until their setters
     * run.
     */
    public IxdavoUserInfoBean(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getIsAddGateway() {
        return isAddGateway;
    }

    public void setIsAddGateway(int isAddGateway) {
        this.isAddGateway = isAddGateway;
    }

    public GatewayInfo getGatewayInfo() {
        return gatewayInfo;
    }

    public void setGatewayInfo(GatewayInfo gatewayInfo) {
        this.gatewayInfo = gatewayInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(String subAccountId) {
        this.subAccountId = subAccountId;
    }


    public String getIotDeviceSecret() {
        return iotDeviceSecret;
    }

    public void setIotDeviceSecret(String iotDeviceSecret) {
        this.iotDeviceSecret = iotDeviceSecret;
    }

    public String getIotDeviceName() {
        return iotDeviceName;
    }

    public void setIotDeviceName(String iotDeviceName) {
        this.iotDeviceName = iotDeviceName;
    }


    public String getIotProductKey() {
        return iotProductKey;
    }

    public void setIotProductKey(String iotProductKey) {
        this.iotProductKey = iotProductKey;
    }

    public HashMap<String, String> getDeviceIconMap() {
        return deviceIconMap;
    }

    public void setDeviceIconMap(HashMap<String, String> deviceIconMap) {
        this.deviceIconMap = deviceIconMap;
    }

    public int getIsMasterAccount() {
        return isMasterAccount;
    }

    public void setIsMasterAccount(int isMasterAccount) {
        this.isMasterAccount = isMasterAccount;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getShockStatus() {
        return shockStatus;
    }

    public void setShockStatus(int shockStatus) {
        this.shockStatus = shockStatus;
    }

    public int getHouseVersion() {
        return houseVersion;
    }

    public void setHouseVersion(int houseVersion) {
        this.houseVersion = houseVersion;
    }

    public int getGatewayDeviceVersion() {
        return gatewayDeviceVersion;
    }

    public void setGatewayDeviceVersion(int gatewayDeviceVersion) {
        this.gatewayDeviceVersion = gatewayDeviceVersion;
    }

    public int getWifiDeviceVersion() {
        return wifiDeviceVersion;
    }

    public void setWifiDeviceVersion(int wifiDeviceVersion) {
        this.wifiDeviceVersion = wifiDeviceVersion;
    }

    public int getSceneVersion() {
        return sceneVersion;
    }

    public void setSceneVersion(int sceneVersion) {
        this.sceneVersion = sceneVersion;
    }

    public int getLinkageVersion() {
        return linkageVersion;
    }

    public void setLinkageVersion(int linkageVersion) {
        this.linkageVersion = linkageVersion;
    }

    @Override
    public String toString() {
        // The text includes password, token and iotDeviceSecret as stored. gatewayInfo is printed
        // through GatewayInfo.toString, which adds that gateway's secret too, and a null field
        // appears as the word null.
        return "IxdavoUserInfoBean{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", accountId=" + accountId +
                ", roleType='" + roleType + '\'' +
                ", isAddGateway=" + isAddGateway +
                ", gatewayInfo=" + gatewayInfo +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", subAccountId='" + subAccountId + '\'' +
                ", iotDeviceSecret='" + iotDeviceSecret + '\'' +
                ", iotDeviceName='" + iotDeviceName + '\'' +
                ", iotProductKey='" + iotProductKey + '\'' +
                ", isMasterAccount=" + isMasterAccount +
                ", notifyStatus=" + notifyStatus +
                ", voiceStatus=" + voiceStatus +
                ", shockStatus=" + shockStatus +
                ", houseVersion=" + houseVersion +
                ", gatewayDeviceVersion=" + gatewayDeviceVersion +
                ", wifiDeviceVersion=" + wifiDeviceVersion +
                ", sceneVersion=" + sceneVersion +
                ", linkageVersion=" + linkageVersion +
                ", deviceIconMap=" + deviceIconMap +
                '}';
    }

    /**
     * This is a non-static inner class, so every instance needs an enclosing IxdavoUserInfoBean. It
     * is created as bean.new GatewayInfo(), not new GatewayInfo() from outside.
     */
    public class GatewayInfo implements Serializable {
        /**
         * addressKey, inIp and outIp are three independent fields; nothing here keeps them in
         * step.
         */
        private String addressKey;//网关内网ip/传达地址；
        private String inIp; //网关内网ip
        private String outIp;  //外网ip
        /**
         * udid and gatewaySn are kept apart here, though IotAccountModifyThread sends a gateway
         * serial number under its JSON key "udid".
         */
        private String udid;//网关udid
        private String gatewaySn; //网关sn
        private String houseId;  //绑定网关所在的房间id
        private String gatewayId;  //网关记录id
        private String iotDeviceName;//IOT设备用户名
        private String iotProductKey;//productKey
        private String iotDeviceSecret;//IOT设备密码


        public String getAddressKey() {
            return addressKey;
        }

        public void setAddressKey(String addressKey) {
            this.addressKey = addressKey;
        }

        public String getInIp() {
            return inIp;
        }

        public void setInIp(String inIp) {
            this.inIp = inIp;
        }

        public String getOutIp() {
            return outIp;
        }

        public void setOutIp(String outIp) {
            this.outIp = outIp;
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public String getGatewaySn() {
            return gatewaySn;
        }

        public void setGatewaySn(String gatewaySn) {
            this.gatewaySn = gatewaySn;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getIotDeviceName() {
            return iotDeviceName;
        }

        public void setIotDeviceName(String iotDeviceName) {
            this.iotDeviceName = iotDeviceName;
        }

        public String getIotProductKey() {
            return iotProductKey;
        }

        public void setIotProductKey(String iotProductKey) {
            this.iotProductKey = iotProductKey;
        }

        public String getIotDeviceSecret() {
            return iotDeviceSecret;
        }

        public void setIotDeviceSecret(String iotDeviceSecret) {
            this.iotDeviceSecret = iotDeviceSecret;
        }

        @Override
        public String toString() {
            // Prints every GatewayInfo field, iotDeviceSecret included, with null fields shown as
            // the word null; it does not print the enclosing bean.
            return "GatewayInfo{" +
                    "addressKey='" + addressKey + '\'' +
                    ", inIp='" + inIp + '\'' +
                    ", outIp='" + outIp + '\'' +
                    ", udid='" + udid + '\'' +
                    ", gatewaySn='" + gatewaySn + '\'' +
                    ", houseId='" + houseId + '\'' +
                    ", gatewayId='" + gatewayId + '\'' +
                    ", iotDeviceName='" + iotDeviceName + '\'' +
                    ", iotProductKey='" + iotProductKey + '\'' +
                    ", iotDeviceSecret='" + iotDeviceSecret + '\'' +
                    '}';
        }
    }


}
