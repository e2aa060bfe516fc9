/*
 * Mutable, serializable data holder for one device record, carrying account, house, floor, zone,
 * channel, status, scene and lighting values behind plain getters and setters that never validate
 * anything. ExtraAttribute is a static nested type for per-device extension settings such as lock
 * and mode values, attached through extraAttributes. GatewayAddBean is an inner class bound to an
 * enclosing bean; a list of these entries lives in deviceList. Each toString chains into the
 * nested objects, so printing one bean also prints its extra attributes and every list entry.
 */
package com.ixdavo.smart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping members changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class AddDeviceBean implements Serializable{
    /**
     * Leaves each field at its Java default except those with initializers: bindType starts at 1,
     * isStop at true and deviceList at an empty ArrayList, while extraAttributes stays null.
     */
    public AddDeviceBean() {
    }
    /**
     * Sets only deviceName; field initializers still run first, so bindType, isStop and deviceList
     * get the same starting values as with the no-arg constructor.
     */
    public AddDeviceBean(String deviceName) {
        this.deviceName=deviceName;
    }
    //账号
    private String accountId;
    //Token
    private String token;
    //房屋ID
    private String houseId;
    //网关序列号
    private   String  deviceNum;
    //楼层ID
    private   String  floorId;
    //楼层ID所在zoneId
    private   String  zoneId;
    //设备名称
    private   String  deviceName;
    //设备ID
    private   String  deviceId;
    //设备图标
    private   String  deviceIcon;
    //设备位置
    private   String  devicePosition;
   //窗帘状态
    private   int  curtainStatus;
    //是否显示窗帘按钮
    private   boolean  isShowCurtain;
    //通道
    private   String  deviceChannel;
    //设备状态 false离线/true在线
    private   boolean  deviceStatus;
    //用户ID用于设备回调与用户ID匹配
    private   String  uuid;
    //标识操作失败还是成功：-1：失败/0：成功
    private   String  result;
    //apk标识：0：android，IOS：1
    private   String   action;
    //设备类型
    private  String  deviceType;
    //设备类型 1 宽频 ；3 zigbee；
    private  int devType;
    //设备Id 序列号
    private  String   devNo;
    //设备通道号
    private  int devChNum;
    //绑定类型 1：双控/2：单控
    private  int bindType=1;
    //情景分区名称
    private   String  zoneName;
    //联动设备ID
    private   String  linkageId;
    //图标类型
    private   String  imgType;
    // 情景Id
    private   int  id;
    // 情景分区Id
    private   String  zoneNum;
    //设备类型描述
    private   String  deviceTypeDesc;
    //灯类型
    private   String  colorType;
    /**
     * Held as an int rather than a boolean, so any integer is accepted; a new bean reports 0.
     */
    private   int  isEnable;
    /**
     * Same int convention as isEnable, with no range check and a starting value of 0.
     */
    private   int  isFavorite;
    /**
     * Free text with no length or null check; GatewayAddBean has its own description, and this
     * class never copies one into the other.
     */
    private   String  description;
    /**
     * Plain selection flag whose accessors are isCk and setCk, so a bean-style property name would
     * be ck, not isCk.
     */
    private   boolean  isCk;
    //设备选中位置
    private   int  deviceSelectPosition;
    //是否配对成功 配对动画
    private   boolean  isPair;

    //楼层名称
    private   String  floorName;
    //是否停止
    private   boolean  isStop=true;
//窗帘值
    private   int  curtainValue;
    //设备Sn
    private   String  deviceSn;
    //亮度
    private   String  dimmer;
    //x座标
    private   String  colorAxisX;
    //y座标
    private   String  colorAxisY;
    //颜色饱和度
    private   String  saturation;
    //色温
    private   String  colorTemperature;
    /**
     * Null until setExtraAttributes is called, because nothing here creates one; toString then
     * prints extraAttributes=null.
     */
    private ExtraAttribute extraAttributes;

    public ExtraAttribute getExtraAttributes() {
        return extraAttributes;
    }

    /**
     * Stores the reference as given, so later changes to that ExtraAttribute object show through
     * this bean.
     */
    public void setExtraAttributes(ExtraAttribute extraAttributes) {
        this.extraAttributes = extraAttributes;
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

    /**
     * Brightness is kept as text, like the colour axis, saturation and colour-temperature fields;
     * this class does no numeric parsing or range checking on any of them.
     */
    public String getDimmer() {
        return dimmer;
    }

    public void setDimmer(String dimmer) {
        this.dimmer = dimmer;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * curtainValue and curtainStatus are separate ints with no range check, and nothing here keeps
     * them in step.
     */
    public int getCurtainValue() {
        return curtainValue;
    }

    public void setCurtainValue(int curtainValue) {
        this.curtainValue = curtainValue;
    }

    /**
     * The field is isStop, but the getter and setter drop the prefix, giving a bean property named
     * stop; it reads true on a new bean because of the initializer.
     */
    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * Same prefix-dropping pattern as isStop, giving a property named pair; it reads false on a
     * new bean.
     */
    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    /**
     * Starts at 0 on a new bean, with no range check on what is stored.
     */
    public int getDeviceSelectPosition() {
        return deviceSelectPosition;
    }

    public void setDeviceSelectPosition(int deviceSelectPosition) {
        this.deviceSelectPosition = deviceSelectPosition;
    }

    public boolean isCk() {
        return isCk;
    }

    public void setCk(boolean ck) {
        isCk = ck;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }

    public void setDeviceTypeDesc(String deviceTypeDesc) {
        this.deviceTypeDesc = deviceTypeDesc;
    }

    public String getZoneNum() {
        return zoneNum;
    }

    public void setZoneNum(String zoneNum) {
        this.zoneNum = zoneNum;
    }

    /**
     * id is an int that defaults to 0, while the other identifiers such as deviceId, floorId and
     * zoneId are strings.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Returns 1, not 0, for a bean whose bindType was never set, because of the field initializer.
     */
    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getDevChNum() {
        return devChNum;
    }

    public void setDevChNum(int devChNum) {
        this.devChNum = devChNum;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    /**
     * devType is an int separate from the String deviceType; each is set on its own, and nothing
     * here keeps them consistent.
     */
    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * result is text rather than a number, and the setter takes any string, not just the two codes
     * in its field comment.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Like result, action is a free string with no check against its documented values.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The backing field code is declared below these accessors, which Java allows; it is the only
     * field that toString leaves out.
     */
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    //错误码
    private  int  code;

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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDevicePosition() {
        return devicePosition;
    }

    public void setDevicePosition(String devicePosition) {
        this.devicePosition = devicePosition;
    }

    public int getCurtainStatus() {
        return curtainStatus;
    }

    public void setCurtainStatus(int curtainStatus) {
        this.curtainStatus = curtainStatus;
    }

    /**
     * The getter keeps the field name isShowCurtain while the setter is setShowCurtain, so bean
     * tooling sees a property named showCurtain.
     */
    public boolean isShowCurtain() {
        return isShowCurtain;
    }

    public void setShowCurtain(boolean showCurtain) {
        isShowCurtain = showCurtain;
    }

    public String getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    /**
     * A new bean reports false, the offline value, until setDeviceStatus is called.
     */
    public boolean isDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Starts as an empty ArrayList, so getDeviceList on a fresh bean never returns null; only
     * setDeviceList can replace it, including with null.
     */
    private List<GatewayAddBean> deviceList=new ArrayList<>();

    //扩展属性
    public static class ExtraAttribute implements Serializable{
        //是否支付学习模式，0否1是
        private String isStudy="0";
        /**
         * Kept as text with no parsing or check; it is null until set and, like isStudy, evalue,
         * type and svalue, left out of toString.
         */
        private String bindTemp;
        /**
         * Same handling as bindTemp: a plain string, null by default and absent from toString
         * output.
         */
        private String bindHumidity;
        //空调模式
        private int evalue=-1;
        //插座模式
        private int type=-1;
        //地暖模式
        private int svalue=-1;
        //门锁的参数
        //语音提示标志, 0:否, 1:是
        private String voiceFlag;
        //报警灯标识, 0:否, 1:是
        private String  alarmLampFlag;
        //开锁后门自动锁门限制时间(0则表示不自动关门)
        private String alarmTime;
        //音量(0低,1中,2高)
        private String  soundVolume;
        //临时密码列表， 多个密码以“;”分割
        private String temporaryPassword;

        /**
         * A fresh instance has isStudy "0", evalue, type and svalue at -1, and every other field
         * null.
         */
        public ExtraAttribute() {
        }

        /**
         * Fills only the five lock fields. isStudy still starts at "0" and the three mode ints at
         * -1 from their initializers, while bindTemp, bindHumidity and the five strings declared
         * after toString stay null.
         */
        public ExtraAttribute(String voiceFlag, String alarmLampFlag, String alarmTime, String soundVolume, String temporaryPassword) {
            this.voiceFlag = voiceFlag;
            this.alarmLampFlag = alarmLampFlag;
            this.alarmTime = alarmTime;
            this.soundVolume = soundVolume;
            this.temporaryPassword = temporaryPassword;
        }

        /**
         * The flag is a String rather than a boolean or int, and the setter stores any value,
         * including null, without checking it is "0" or "1".
         */
        public String getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(String isStudy) {
            this.isStudy = isStudy;
        }

        public String getBindHumidity() {
            return bindHumidity;
        }

        public void setBindHumidity(String bindHumidity) {
            this.bindHumidity = bindHumidity;
        }

        public String getBindTemp() {
            return bindTemp;
        }

        public void setBindTemp(String bindTemp) {
            this.bindTemp = bindTemp;
        }

        /**
         * Returns -1 until set, because of the initializer, so an unset value reads -1 rather than
         * Java's default 0; type and svalue follow the same rule.
         */
        public int getEvalue() {
            return evalue;
        }

        public void setEvalue(int evalue) {
            this.evalue = evalue;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSvalue() {
            return svalue;
        }

        public void setSvalue(int svalue) {
            this.svalue = svalue;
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

        public String getTemporaryPassword() {
            return temporaryPassword;
        }

        public void setTemporaryPassword(String temporaryPassword) {
            this.temporaryPassword = temporaryPassword;
        }

        /**
         * modeFlag and the four fields after it are declared below toString, which Java allows;
         * they are the last five entries toString prints.
         */
        public String getModeFlag() {
            return modeFlag;
        }

        public void setModeFlag(String modeFlag) {
            this.modeFlag = modeFlag;
        }

        public String getTempValue() {
            return tempValue;
        }

        public void setTempValue(String tempValue) {
            this.tempValue = tempValue;
        }

        public String getSpeedFlag() {
            return speedFlag;
        }

        public void setSpeedFlag(String speedFlag) {
            this.speedFlag = speedFlag;
        }

        public String getDirectionFlag() {
            return directionFlag;
        }

        public void setDirectionFlag(String directionFlag) {
            this.directionFlag = directionFlag;
        }

        public String getSwFlag() {
            return swFlag;
        }

        public void setSwFlag(String swFlag) {
            this.swFlag = swFlag;
        }

        /**
         * Prints only the five lock fields and the five fields declared after this method;
         * isStudy, bindTemp, bindHumidity, evalue, type and svalue never appear in the output.
         */
        @Override
        public String toString() {
            return "ExtraAttribute{" +
                    "voiceFlag='" + voiceFlag + '\'' +
                    ", alarmLampFlag='" + alarmLampFlag + '\'' +
                    ", alarmTime='" + alarmTime + '\'' +
                    ", soundVolume='" + soundVolume + '\'' +
                    ", temporaryPassword='" + temporaryPassword + '\'' +
                    ", modeFlag='" + modeFlag + '\'' +
                    ", tempValue='" + tempValue + '\'' +
                    ", speedFlag='" + speedFlag + '\'' +
                    ", directionFlag='" + directionFlag + '\'' +
                    ", swFlag='" + swFlag + '\'' +
                    '}';
        }

        //模式
        private String modeFlag;
        //温度值
        private String tempValue;
        //风速
        private String speedFlag;
        //风向
        private String directionFlag;
        /**
         * Plain string with no default or check; toString includes it, unlike the int mode fields.
         */
        private String swFlag;
    }
    /**
     * As a non-static inner class, each instance holds a hidden reference to an enclosing
     * AddDeviceBean and must be created as outer.new GatewayAddBean(); serializing an entry
     * therefore also serializes that enclosing bean.
     */
    public class GatewayAddBean implements Serializable{
        //设备通道号
        private   String  deviceChannel;
        //设备名称
        private   String  deviceName;
        //图标类型
        private   String  imgType;

        //灯类型
        private   String  colorType;
        /**
         * Free text, null until set, with no check.
         */
        private   String  description;
        //楼层ID
        private   String  floorId;
        //楼层ID所在zoneId
        private   String  zoneId;
        //设备类型
        private   String  deviceType;
        //联动设备ID
        private   String  linkageId;
        //通路
        private   int  bindType;
        /**
         * The channel here is a String, as in the outer deviceChannel, while the outer devChNum is
         * an int; this class does no conversion between them.
         */
        public String getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(String deviceChannel) {
            this.deviceChannel = deviceChannel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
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

        public String getFloorId() {
            return floorId;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * The accessor pair is named linkageDeviceId but reads and writes the field linkageId, so
         * mapping by property name sees linkageDeviceId while mapping by field name sees
         * linkageId.
         */
        public String getLinkageDeviceId() {
            return linkageId;
        }

        public void setLinkageDeviceId(String linkageId) {
            this.linkageId = linkageId;
        }

        /**
         * Starts at 0 on a new entry, unlike the outer bean's bindType, which starts at 1.
         */
        public int getBindType() {
            return bindType;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }

        /**
         * Wraps bindType in single quotes even though it is an int, so an entry with bindType 2
         * prints bindType='2'.
         */
        @Override
        public String toString() {
            return "GatewayAddBean{" +
                    "deviceChannel='" + deviceChannel + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", imgType='" + imgType + '\'' +
                    ", colorType='" + colorType + '\'' +
                    ", description='" + description + '\'' +
                    ", floorId='" + floorId + '\'' +
                    ", zoneId='" + zoneId + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", linkageId='" + linkageId + '\'' +
                    ", bindType='" + bindType + '\'' +
                    '}';
        }
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<GatewayAddBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Stores the given reference with no copy and no null check; after setDeviceList(null),
     * getDeviceList returns null and toString prints deviceList=null.
     */
    public void setDeviceList(List<GatewayAddBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Lists every field except code. String concatenation turns null fields into the text null,
     * extraAttributes prints through its own toString, and deviceList prints through each entry's
     * toString, so the output includes token and accountId as stored.
     */
    @Override
    public String toString() {
        return "AddDeviceBean{" +
                "accountId='" + accountId + '\'' +
                ", token='" + token + '\'' +
                ", houseId='" + houseId + '\'' +
                ", deviceNum='" + deviceNum + '\'' +
                ", floorId='" + floorId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceIcon='" + deviceIcon + '\'' +
                ", devicePosition='" + devicePosition + '\'' +
                ", curtainStatus=" + curtainStatus +
                ", isShowCurtain=" + isShowCurtain +
                ", deviceChannel='" + deviceChannel + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", uuid='" + uuid + '\'' +
                ", result='" + result + '\'' +
                ", action='" + action + '\'' +
                ", devType=" + devType +
                ", devNo='" + devNo + '\'' +
                ", devChNum=" + devChNum +
                ", bindType=" + bindType +
                ", zoneName='" + zoneName + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", imgType='" + imgType + '\'' +
                ", id=" + id +
                ", zoneNum='" + zoneNum + '\'' +
                ", deviceTypeDesc='" + deviceTypeDesc + '\'' +
                ", colorType='" + colorType + '\'' +
                ", isEnable=" + isEnable +
                ", isFavorite=" + isFavorite +
                ", description='" + description + '\'' +
                ", isCk=" + isCk +
                ", deviceSelectPosition=" + deviceSelectPosition +
                ", isPair=" + isPair +
                ", floorName='" + floorName + '\'' +
                ", isStop=" + isStop +
                ", curtainValue=" + curtainValue +
                ", deviceSn='" + deviceSn + '\'' +
                ", dimmer='" + dimmer + '\'' +
                ", colorAxisX='" + colorAxisX + '\'' +
                ", colorAxisY='" + colorAxisY + '\'' +
                ", saturation='" + saturation + '\'' +
                ", colorTemperature='" + colorTemperature + '\'' +
                ", extraAttributes=" + extraAttributes +
                ", deviceList=" + deviceList +
                '}';
    }
}
