/*
 * Holds the data for adding a scene whose device entries carry extra attributes, in three nested
 * serializable beans: the outer bean keeps account, house and scene fields plus a list of
 * SceneConfigBean entries, each entry describes one device and its command, and each entry may
 * point to one Attributes bean with lighting, delay, voice, alarm and volume settings. Every
 * accessor reads or writes one field directly, with no copying, validation or parsing, so all
 * values stay exactly as the strings callers put in. The toString methods nest, so printing the
 * outer bean prints every entry and its attributes too.
 */
package com.ixdavo.smart.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增带额外属性的情景
 */
public class AddSceneWithExtraAttributes implements Serializable{
    private String accountId;
    private String token;
    private String houseId;

    private String sceneName;
    private String imgType;
    private String colorType;//灯光色系

    private String description;
    private String sceneId;
    /**
     * Starts as an empty ArrayList, so getSceneConfigList never returns null unless
     * setSceneConfigList is given null, and callers can add entries straight to the returned list.
     */
    private List<SceneConfigBean> sceneConfigList=new ArrayList<>();

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the bean's own list, not a copy, so adding or removing entries through it changes
     * what this bean holds, serializes and prints.
     */
    public List<SceneConfigBean> getSceneConfigList() {
        return sceneConfigList;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through this
     * bean. Passing null replaces the empty default, and getSceneConfigList then returns null. For
     * Java serialization the list object itself must be serializable, as ArrayList is.
     */
    public void setSceneConfigList(List<SceneConfigBean> sceneConfigList) {
        this.sceneConfigList = sceneConfigList;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public String toString() {
        // Null string fields print as the word null inside quotes, e.g. sceneName='null'. The list
        // uses ArrayList formatting, so an empty list prints sceneConfigList=[] and a one-entry
        // list prints sceneConfigList=[SceneConfigBean{...}].
        return "AddSceneWithExtraAttributes{" +
                "accountId='" + accountId + '\'' +
                ", token='" + token + '\'' +
                ", houseId='" + houseId + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", imgType='" + imgType + '\'' +
                ", colorType='" + colorType + '\'' +
                ", description='" + description + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", sceneConfigList=" + sceneConfigList +
                '}';
    }

    /**
     * Implements Serializable itself because Java serialization of the outer bean walks into every
     * list entry; a non-serializable entry type would make writing the outer bean fail.
     */
    public static class SceneConfigBean implements Serializable{
        private String deviceId;//设备id(设备唯一标识，非配置)
        private String deviceStatus;//是否在线
        /**
         * Null until setExtraAttributes is called. An entry without extra settings leaves it null,
         * and toString then prints extraAttributes=null without quotes, because this field is an
         * object rather than a string.
         */
        private Attributes extraAttributes;//设备丰富扩展属性

        private String deviceName;//设备名称
        private String deviceType;//设备类型
        private String zoneName;//区域名称
        private String cmd;//命令
        private String value;//开关值
        private String deviceNum;//设备编号
        private String deviceChannel;//设备通道号

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public Attributes getExtraAttributes() {
            return extraAttributes;
        }

        /**
         * Stores the caller's Attributes object by reference, so one Attributes instance set on
         * two entries is shared, and a change made through either entry shows in both.
         */
        public void setExtraAttributes(Attributes extraAttributes) {
            this.extraAttributes = extraAttributes;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public String getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(String deviceChannel) {
            this.deviceChannel = deviceChannel;
        }

        @Override
        public String toString() {
            // extraAttributes is printed through Attributes.toString, so its ten settings appear
            // nested inside this output.
            return "SceneConfigBean{" +
                    "deviceId='" + deviceId + '\'' +
                    ", deviceStatus='" + deviceStatus + '\'' +
                    ", extraAttributes=" + extraAttributes +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", zoneName='" + zoneName + '\'' +
                    ", cmd='" + cmd + '\'' +
                    ", value='" + value + '\'' +
                    ", deviceNum='" + deviceNum + '\'' +
                    ", deviceChannel='" + deviceChannel + '\'' +
                    '}';
        }

        /**
         * Every setting is a String, including numeric ones such as the minute count in delayTime
         * and the 0/1 flags. The bean does no range or format check, so a value like "abc" or "-5"
         * is stored and passed on unchanged.
         */
        public static class Attributes implements Serializable{
            /**
             * 灯光亮度
             */
            private String dimmer;
            private String colorAxisx;
            private String colorAxisy;
            private String saturation;//色温色饱和度
            private String colorTemperature;
            /**
             * 延时时间，分钟
             */
            private String delayTime;
            /**
             * 语音播报开关，0：关，1：开
             */
            private String voiceFlag;
            /**
             * 警报灯开关，0：关，1：开
             */
            private String alarmLampFlag;
            private String alarmTime;
            /**
             * 声音音量
             */
            private String soundVolume;

            public String getDimmer() {
                return dimmer;
            }

            public void setDimmer(String dimmer) {
                this.dimmer = dimmer;
            }

            public String getColorAxisx() {
                return colorAxisx;
            }

            public void setColorAxisx(String colorAxisx) {
                this.colorAxisx = colorAxisx;
            }

            public String getColorAxisy() {
                return colorAxisy;
            }

            public void setColorAxisy(String colorAxisy) {
                this.colorAxisy = colorAxisy;
            }

            public String getSaturation() {
                return saturation;
            }

            public void setSaturation(String saturation) {
                this.saturation = saturation;
            }

            public String getColorTemperature() {
                return colorTemperature;
            }

            public void setColorTemperature(String colorTemperature) {
                this.colorTemperature = colorTemperature;
            }

            public String getDelayTime() {
                return delayTime;
            }

            public void setDelayTime(String delayTime) {
                this.delayTime = delayTime;
            }

            public String getVoiceFlag() {
                return voiceFlag;
            }

            public void setVoiceFlag(String voiceFlag) {
                this.voiceFlag = voiceFlag;
            }

            public String getAlarmLampFlag() {
                return alarmLampFlag;
            }

            public void setAlarmLampFlag(String alarmLampFlag) {
                this.alarmLampFlag = alarmLampFlag;
            }

            public String getAlarmTime() {
                return alarmTime;
            }

            public void setAlarmTime(String alarmTime) {
                this.alarmTime = alarmTime;
            }

            public String getSoundVolume() {
                return soundVolume;
            }

            public void setSoundVolume(String soundVolume) {
                this.soundVolume = soundVolume;
            }

            @Override
            public String toString() {
                // Prints all ten settings in declaration order; any setting never set appears as
                // 'null'.
                return "Attributes{" +
                        "dimmer='" + dimmer + '\'' +
                        ", colorAxisx='" + colorAxisx + '\'' +
                        ", colorAxisy='" + colorAxisy + '\'' +
                        ", saturation='" + saturation + '\'' +
                        ", colorTemperature='" + colorTemperature + '\'' +
                        ", delayTime='" + delayTime + '\'' +
                        ", voiceFlag='" + voiceFlag + '\'' +
                        ", alarmLampFlag='" + alarmLampFlag + '\'' +
                        ", alarmTime='" + alarmTime + '\'' +
                        ", soundVolume='" + soundVolume + '\'' +
                        '}';
            }
        }
    }
}
