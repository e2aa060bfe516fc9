/*
 * Lists device type codes as four-character strings, plus a few model-id strings, for comparing
 * against a device's type text. There is no state and no method. Matching is by exact text, so
 * case counts ("0E02" is not "0e02"). Some constants hold the same code as others, so a test
 * against one name also matches the other kind.
 */
package com.ixdavo.smart;

public class DeviceType {
    //设备编号含义 厂商-版本号-设备类型
    public static final String DEV_RS_485_RTU = "4000";//485串口总线透传通道
    public static final String AIR = "0300";//空气净化
    public static final String IR = "0500";//红外管理
    public static final String COLOR_LIGHT = "0103";//彩灯
    public static final String DIMMER_LIGHT = "0102";//调光灯
    public static final String ON_OFF_LIGHT = "0101";//开关灯
    public static final String D_TYPE = "0108";//D类型灯光

    public static final String CURTAIN = "0202";//窗帘
    public static final String FHEAT = "0800";//楼暖
    public static final String FRESH = "0700";//新风系统
    public static final String GAS_MANIPULATOR = "0400";//瓦斯
    public static final String MUSIC = "0900";//背景音乐
    /**
     * LIGHT is its own code, so equals against it does not match ON_OFF_LIGHT, DIMMER_LIGHT,
     * COLOR_LIGHT or the other light codes above.
     */
    public static final String LIGHT = "0100";//灯光
    public static final String SCENE_SELECTOR = "1100";//情景开关
    public static final String SMART_SIREN = "1000";//智能报警
    public static final String IR_BOX = "0503";//红外盒子
    public static final String IR_TV = "0502";//红外电视
    public static final String IR_AIR = "0501";//空调
    public static final String CURTAIN_CONTROLLER = "0203";//窗帘控制器
    public static final String VOICE_CONTROLLER = "1200";//语音控制器
    public static final String LINK_AIR_LAFFEY  = "4600";//联动空气

    public static final String DEV_LINK_FRESH_LIN = "0701";//link版新风
    public static final String DEV_HEATER_LAFFEY= "4305";//link版地暖
    public static final String LINK_HEATER_LAFFEY_D8 = "4801";//link版地暖2.0
    public static final String LINK_HEATER_LAFFEY_G1 = "4800";//link版地暖3.0
    public static final String LINK_FRESH_LAFFEY_D8 = "4701";//link版新风2.0
    public static final String LINK_FRESH_LAFFEY_G1 = "4700";//link版新风3.0
    public static final String DEVICE_902 = "4401";

    /**
     * Same code as DOORLOCK_TAIXI further down, so a device with this code matches both names.
     */
    public static final String DOORLOCK = "0E02";//门锁类型

    //四大金刚
    public static final String LIGHT_LINKAGE = "0104";//灯光联动(对象)
    public static final String MONITOR_START = "4400";//监控启动设备
    public static final String DIMMER_LINKAGE = "0105";//灯光联动
    public static final String IR_DVD="0504";

    //空调
    public static final String DEV_AIR_CONDITION_PANASONIC = "4106";//松下空调
    public static final String DEV_AIR_CONDITION_MODBUS = "4104";//空调modbus
    public static final String DEV_AIR_CONDITION_RIL = "4100";//空调ril
    public static final String DEV_AIR_CONDITION_SUM = "4101";//空调sum
    public static final String DEV_AIR_CONDITION_WUHENG = "4102";//空调wuheng
    public static final String DEV_AIR_CONDITION_DaJin = "4103";//空调大金
    public static final String DEV_AIR_CONDITION_HAIER = "4105";//海尔空调
    public static final String DEV_AIR_CONDITION_HISENSE = "4107";//海信空调
    public static final String DEV_AIR_CONDITION_LAFFEY = "4108";//Laffey新协议空调
    public static final String DEV_AIR_CONDITION_LAFFEY_MULT = "4109";//Laffey新协议多联机空调

    //瓦斯
    public static final String DEV_AIR_IXDAVO = "4207";//东林瓦斯
    //新风
    public static final String DEV_AIR_FRESH_XIMENG = "4200";//新风熙盟
    public static final String DEV_AIR_LANSE_XIMENG = "4201";//新风兰色熙盟
    public static final String DEV_AIR_ALDES_XINFENG = "4202";//新风aldes
    public static final String DEV_AIR_BAI_LANG_XINFENG = "4203";//百浪新风
    public static final String DEV_AIR_HAIER = "4204";//海尔新风
    public static final String DEV_AIR_BULANG = "4205";//新风博朗
    public static final String DEV_AIR_OKONOFF = "4206";//OKOnoff
    public static final String DEV_AIR_LAFFEY = "4208";//拉菲新风
    public static final String DEV_AIR_MIDEA = "4209";//新风美的
    //地暖
    public static final String DEV_HEATER_XIMENG = "4300";//地暖熙盟
    public static final String DEV_HEATER_YILIN = "4301";//地暖怡林
    public static final String DEV_HEATER_WEI_RUI_DE = "4302";//地暖卫瑞德
    public static final String DEV_HEATER_HAI_LIN = "4303";//地暖海林
    public static final String DEV_HEATER_MANRED = "4304";//地暖曼莱德

    public static final String DEV_TIANLAI_MUSIC = "4001";//天籁
    public static final String DEV_CLASSIC_MUSIC = "4002";//古典
    public static final String DEV_YIJIAYIN_MUSIC = "4003";//一家音

    // 一次性密码智能锁,类型为门锁
    public static final String DOORLOCK_YALE = "4500";  // 雅乐,一次性密码智能锁,类型为门锁


    /**
     * The category code is its own string, so an equals test against it does not match the model
     * codes "0E01" to "0E03" that follow.
     */
    public static final String DOORLOCK_TYPE = "0E00";//门锁大类型标识
    public static final String DOORLOCK_SHSH505 = "0E01";//门锁广科昇
    public static final String DOORLOCK_TAIXI = "0E02";//门锁泰西(广州)
    public static final String DOORLOCK_HBS = "0E03";//门锁海柏胜
    public static final String TEMP_HUM_SEN = "0C00";//温湿度传感器

    public static final String TEMP_SEN = "0C01";//温度度传感器
    public static final String HUM_SEN = "0C02";//湿度传感器
    public static final String LIGHT_SENSOR = "0C04";//光感传感器
    public static final String TEMP_LIGHT_SELECTOR = "0C03";//光线与温湿度选择器

    public static final String AIR_DETE = "0B00";//空气检测
    /**
     * Same code as AIR_DETE just above, so the two names cannot be told apart by code.
     */
    public static final String DEV_AIR_BOX = "0B00";//空气盒子
    public static final String WATER_DETE = "0A00";//水分检测
    public static final String THERMOSTAT = "0600";//温控器


    public static final String GAS_SEN = "0D01";//可燃气体传感器
    public static final String DOOR_SEN = "0D03";//门窗传感器
    public static final String WATER_SEN = "0D05";//漏水传感器
    public static final String SMOKE_SEN = "0D06";//烟感传感器
    public static final String IR_SEN = "0D04";//红外传感器
    public static final String KEY_SEN = "0D07";//紧急按钮
    public static final String ALL_SEN = "0D00";//集合传感器  0D00 - 拉菲 0X0D02 - 海柏胜 0X0D02 - 广科胜 0X0D01 - 西门子
    public static final String BODY_SEN = "0D02";//人体传感器
    public static final String WIRED_ALARM = "0D0B";//有线报警

    public static final String PLUG = "0F00";//智能插座
    /**
     * Holds the same code as GAS_MANIPULATOR, "0400", so a check on the code cannot tell the two
     * apart. A String switch with case labels for both constants fails to compile because the
     * labels duplicate each other.
     */
    public static final String SWITCH = "0400";//智能开关

    public static final String IR_MODELID_KOOKONG = "HA-IRR-C30A"; // 红外管理器modelid
    public static final String IR_MODELID_GROUP_SCENE = "HA-SS-C30A";//四路群控modelid
    /**
     * Ends in a hyphen, unlike the full model ids around it, so it reads as a prefix: equals
     * against a longer model id is false, while startsWith on that id is true.
     */
    public static final String MODEL_ID_CURTAIN = "HA-WSDM-"; // 窗帘  艾润型号id辨别
    public static final String MODEL_ID_BUS_PA = "HA-PT-C30A";//PA变送器
    public static final String MODEL_ID_BUS_PAT = "HA-PAT-C30A";//PAT变送器
    public static final String KOOKONG_APP_KEY = "YOUR_KOOKONG_APP_KEY"; //发布版
    public static final String KOOKONG_APP_KEY_DEBUG = "YOUR_KOOKONG_APP_KEY_DEBUG"; //开发版本


    public static final String GROUP_PANEL="7106";//群控面板

}
