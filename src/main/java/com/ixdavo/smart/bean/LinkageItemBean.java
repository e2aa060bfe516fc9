/*
 * Holds one linkage record together with its condition and task lists as plain serializable data.
 * A parent bean carries identifiers, a name, numeric type and flag values and two lists, while two
 * static nested classes describe each condition entry and each task entry. No method here computes
 * or validates anything: every accessor reads or writes a single field, and each of the three
 * toString methods renders all of its class's fields. The parent's output embeds the nested lists
 * through their own toString. All three classes implement java.io.Serializable, so a whole record,
 * lists included, is written as one object graph.
 */
package com.ixdavo.smart.bean;

import com.ixdavo.smart.AddDeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so each class's serialization id
 * is computed from its structure. Adding, removing or retyping a field therefore makes instances
 * serialized before the change unreadable.
 */
public class LinkageItemBean implements Serializable {

    /**
     * id is an int while linkageId is a String; nothing here relates the two, and they stay 0 and
     * null until set.
     */
    private int id;
    private String linkageId;
    private int linkageNum;
    private int linkageType;
    /**
     * Held as a plain string beside linkageConditionList; no code in this class parses it or
     * rebuilds it from the list, so keeping the two consistent is up to the caller.
     */
    private String conditionIds;       //条件id
    private String taskIds;       //执行任务id
    private int imgType;
    /**
     * Kept as an int rather than a boolean, and the setter stores any value; nothing here limits
     * it to 0 and 1.
     */
    private int isEnable;
    private String linkageName;
    /**
     * Both lists start as empty ArrayLists, so a newly built bean returns non-null lists and
     * callers can add entries straight through the getters; only an explicit setter call with null
     * makes them null.
     */
    private List<LinkageConditionList> linkageConditionList = new ArrayList<>();
    private List<LinkageTaskList> linkageTaskList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getLinkageNum() {
        return linkageNum;
    }

    public void setLinkageNum(int linkageNum) {
        this.linkageNum = linkageNum;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * bean's contents.
     */
    public List<LinkageConditionList> getLinkageConditionList() {
        return linkageConditionList;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here; passing null replaces the initial empty list, and toString then prints
     * linkageConditionList=null.
     */
    public void setLinkageConditionList(List<LinkageConditionList> linkageConditionList) {
        this.linkageConditionList = linkageConditionList;
    }

    public List<LinkageTaskList> getLinkageTaskList() {
        return linkageTaskList;
    }

    /**
     * Same reference-keeping rule as the condition list setter: no copy is made and null is
     * accepted.
     */
    public void setLinkageTaskList(List<LinkageTaskList> linkageTaskList) {
        this.linkageTaskList = linkageTaskList;
    }

    public String getConditionIds() {
        return conditionIds;
    }

    public void setConditionIds(String conditionIds) {
        this.conditionIds = conditionIds;
    }

    public String getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(String taskIds) {
        this.taskIds = taskIds;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name prints as 'null' inside the
        // quotes. The two lists are appended through ArrayList's toString, which calls each
        // entry's toString, so one call renders the whole record; an untouched bean ends with
        // linkageConditionList=[], linkageTaskList=[].
        return "LinkageItemBean{" +
            "id=" + id +
            ", imgType=" + imgType +
            ", isEnable=" + isEnable +
            ", linkageName='" + linkageName + '\'' +
            ", linkageId='" + linkageId + '\'' +
            ", linkageNum=" + linkageNum +
            ", linkageType=" + linkageType +
            ", conditionIds='" + conditionIds + '\'' +
            ", taskIds='" + taskIds + '\'' +
            ", linkageConditionList=" + linkageConditionList +
            ", linkageTaskList=" + linkageTaskList +
            '}';
    }

    /**
     * Static nested class, so a task needs no enclosing LinkageItemBean and can be created and
     * serialized on its own. It is one flat shape mixing device, scene, colour, alarm and delay
     * fields. Which fields are filled is up to the caller, since nothing here checks them against
     * taskType.
     */
    public static class LinkageTaskList implements Serializable {

        private String colorTemperature;
        private int deviceStatus;
        private String dimmer;
        /**
         * The other int fields default to 0, but relationId starts at -1, so a task whose relation
         * was never set differs from one set to 0. The condition class keeps its relationId as a
         * String instead, so moving a value between the two needs a conversion by the caller.
         */
        private int relationId = -1;
        private String saturation;
        private int taskType;
        /**
         * All seven are strings and start as null; delayTime in particular is text, not a number,
         * and nothing here parses it.
         */
        private String deviceName, delayTime, sceneName, description, deviceIcon, zoneName, deviceType;
        private int deviceNum, deviceChannel;
        /**
         * Colour, command and alarm values are all kept as strings, so any numeric range checks
         * have to happen where the values are produced or used.
         */
        private String colorAxisX, colorAxisY, cmd, value, voiceFlag, alarmLampFlag, alarmTime, soundVolume;
        private String deviceId, sceneNum, sceneId;
        /**
         * Held as a typed object, whereas LinkageConditionList keeps its extra attributes as a
         * JSON string. Java serialization of a task with this field set also requires the
         * referenced object's runtime class to be serializable.
         */
        private AddDeviceBean.ExtraAttribute extraAttributes;
        /**
         * Raw text that nothing in this class parses or checks.
         */
        private String sceneDeviceJson;
        /**
         * Starts as an empty string rather than null, so toString prints deviceRightDesc='' for an
         * untouched task; the setter can still store null.
         */
        private String deviceRightDesc = "";

        /**
         * Leaves every field at its declared default: taskType 0, relationId -1, deviceRightDesc
         * empty, all other strings null.
         */
        public LinkageTaskList() {
        }

        /**
         * Sets only taskType. For example, new LinkageTaskList(2) still has relationId -1,
         * deviceNum 0 and deviceName null.
         */
        public LinkageTaskList(int taskType) {
            this.taskType = taskType;
        }

        public String getColorTemperature() {
            return colorTemperature;
        }

        public void setColorTemperature(String colorTemperature) {
            this.colorTemperature = colorTemperature;
        }

        public String getSceneDeviceJson() {
            return sceneDeviceJson;
        }

        public void setSceneDeviceJson(String sceneDeviceJson) {
            this.sceneDeviceJson = sceneDeviceJson;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public String getDimmer() {
            return dimmer;
        }

        public void setDimmer(String dimmer) {
            this.dimmer = dimmer;
        }

        public int getRelationId() {
            return relationId;
        }

        /**
         * Accepts any int, including -1 to return to the unset default.
         */
        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public String getSaturation() {
            return saturation;
        }

        public void setSaturation(String saturation) {
            this.saturation = saturation;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public int getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(int deviceChannel) {
            this.deviceChannel = deviceChannel;
        }

        public String getColorAxisX() {
            return colorAxisX;
        }

        public void setColorAxisX(String colorAxisX) {
            this.colorAxisX = colorAxisX;
        }

        public String getColorAxisY() {
            return colorAxisY;
        }

        public void setColorAxisY(String colorAxisY) {
            this.colorAxisY = colorAxisY;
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

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSceneNum() {
            return sceneNum;
        }

        public void setSceneNum(String sceneNum) {
            this.sceneNum = sceneNum;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public AddDeviceBean.ExtraAttribute getExtraAttributes() {
            return extraAttributes;
        }

        /**
         * Stores the reference without copying it, so the caller and this task share the same
         * attribute object.
         */
        public void setExtraAttributes(AddDeviceBean.ExtraAttribute extraAttributes) {
            this.extraAttributes = extraAttributes;
        }

        public String getDeviceRightDesc() {
            return deviceRightDesc;
        }

        public void setDeviceRightDesc(String deviceRightDesc) {
            this.deviceRightDesc = deviceRightDesc;
        }

        @Override
        public String toString() {
            // Renders every field in declaration order; extraAttributes appears through its own
            // toString, and unset strings print as 'null' in quotes.
            return "LinkageTaskList{" +
                "colorTemperature='" + colorTemperature + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", dimmer='" + dimmer + '\'' +
                ", relationId=" + relationId +
                ", saturation='" + saturation + '\'' +
                ", taskType=" + taskType +
                ", deviceName='" + deviceName + '\'' +
                ", delayTime='" + delayTime + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", description='" + description + '\'' +
                ", deviceIcon='" + deviceIcon + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceNum=" + deviceNum +
                ", deviceChannel=" + deviceChannel +
                ", colorAxisX='" + colorAxisX + '\'' +
                ", colorAxisY='" + colorAxisY + '\'' +
                ", cmd='" + cmd + '\'' +
                ", value='" + value + '\'' +
                ", voiceFlag='" + voiceFlag + '\'' +
                ", alarmLampFlag='" + alarmLampFlag + '\'' +
                ", alarmTime='" + alarmTime + '\'' +
                ", soundVolume='" + soundVolume + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", sceneNum='" + sceneNum + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", sceneDeviceJson='" + sceneDeviceJson + '\'' +
                ", extraAttributes=" + extraAttributes +
                ", deviceRightDesc='" + deviceRightDesc + '\'' +
                '}';
        }
    }

    /**
     * Static nested class for one condition entry. Like the task class it is a flat set of
     * optional fields, and conditionType is the only value a constructor sets.
     */
    public static class LinkageConditionList implements Serializable {
        private String cycle;
        private String endTime;
        private int conditionType;
        /**
         * An int flag whose setter accepts any value; nothing here restricts it.
         */
        private int includeFlag;
        /**
         * relationId is a String here, unlike the int in LinkageTaskList, and starts as null
         * rather than -1.
         */
        private String startTime, relationId, sceneName, description, deviceType;
        private int deviceStatus, deviceNum, deviceChannel;
        /**
         * extraAttributesJson holds the attributes as text, while the task class holds a typed
         * object; nothing here converts between them.
         */
        private String deviceName, extraAttributesJson, zoneName;
        /**
         * Defaults to an empty string for the same reason as in the task class: toString shows ''
         * rather than 'null' until a value is set.
         */
        private String deviceRightDesc = "";

        public LinkageConditionList() {
        }

        /**
         * Sets only conditionType; the strings stay null except deviceRightDesc, and the other
         * ints stay 0.
         */
        public LinkageConditionList(int conditionType) {
            this.conditionType = conditionType;
        }


        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getConditionType() {
            return conditionType;
        }

        public void setConditionType(int conditionType) {
            this.conditionType = conditionType;
        }

        public int getIncludeFlag() {
            return includeFlag;
        }

        public void setIncludeFlag(int includeFlag) {
            this.includeFlag = includeFlag;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public int getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(int deviceChannel) {
            this.deviceChannel = deviceChannel;
        }

        public String getExtraAttributesJson() {
            return extraAttributesJson;
        }

        public void setExtraAttributesJson(String extraAttributesJson) {
            this.extraAttributesJson = extraAttributesJson;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getDeviceRightDesc() {
            return deviceRightDesc;
        }

        public void setDeviceRightDesc(String deviceRightDesc) {
            this.deviceRightDesc = deviceRightDesc;
        }

        @Override
        public String toString() {
            // Prints conditionType first so the kind of condition leads the output, then the other
            // fields, with strings in single quotes.
            return "LinkageConditionList{" +
                "conditionType=" + conditionType +
                ", cycle='" + cycle + '\'' +
                ", endTime='" + endTime + '\'' +
                ", includeFlag=" + includeFlag +
                ", startTime='" + startTime + '\'' +
                ", relationId='" + relationId + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", description='" + description + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNum=" + deviceNum +
                ", deviceChannel=" + deviceChannel +
                ", extraAttributesJson='" + extraAttributesJson + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", deviceRightDesc='" + deviceRightDesc + '\'' +
                '}';
        }

    }
}
