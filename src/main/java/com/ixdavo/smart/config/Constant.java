/*
 * Gathers fixed values: URL paths, log tags, key and type strings, and byte codes for switches,
 * dimming, groups, air conditioning, relays, curtains and lamp adjustment. Every field is static
 * final except LOG_LEVEL, so all but that one are compile-time constants copied into the classes
 * that read them. Byte values repeat across groups, so a byte's meaning depends on which group it
 * is checked against.
 */
package com.ixdavo.smart.config;

public class Constant {

    /**
     * These paths carry no scheme or host and begin with a slash.
     */
    public static final String URL_JNI2UI_IMSG = "/ui/sip/imsg";
    public static final String V_URL_GET_DEV_INFO = "/wifi/info/get";
    /* 15秒等待时间 */
    public static final int IMSG_QUERY_WAIT_TIME = 15*1000;
    /* Log */
    public static final String LOG_START = "gui-sta";
    public static final String LOG_MAIN = "gui-mai";
    public static final String LOG_SERVICE = "gui-ser";
    public static final String LOG_NATIVE_INTERFACE = "gui-nat";
    public static final String LOG_CONTEXT = "gui-con";
    public static final String LOG_COM = "gui-com";
    public static final String LOG_RMSG_4_JNI = "gui-rjn";
    public static final String LOG_SMSG_2_JNI = "gui-sjn";
    public static final String LOG_SHOW_LOG = "gui-log";
    public static final String LOG_SETTING = "gui-set";
    public static final String LOG_SYSTEM_CURR_CFG = "gui-cfg";
    public static final String LOG_HOUSE_TYPE = "gui-hou";
    public static final String LOG_AIR = "gui-air";
    public static final String LOG_UART = "gui-urt";
    /**
     * Holds "gui-ser", the same tag as LOG_SERVICE, so output logged under either name appears
     * under one tag.
     */
    public static final String LOG_SERVER = "gui-ser";
    /**
     * These two tags drop the gui- prefix, so a filter on that prefix misses them.
     */
    public static final String LOG_TCP = "commontcp_result";
    public static final String LOG_HTTP = "httpPinStr";
    /**
     * The only field here without final; it starts at 4 and any class may change it at runtime.
     */
    public static int LOG_LEVEL = 4;
    /* UI 和 Native 之间的通信. */
    public static final byte SYSTEM_CODE_H = 0x43;
    /**
     * 0x96 is 150, above the byte maximum of 127, so the cast is required and stores -106. A
     * received byte must be compared to this constant, or as (b & 0xFF) == 0x96, because a byte
     * never equals the int literal 0x96.
     */
    public static final byte SYSTEM_CODE_L = (byte)0x96;
    public static final byte VERSION = 0x02;
    /* 租约 */
    public static final byte FUNCTIONAL_STAUTS_ABNORMAL = 0x00;
    public static final byte FUNCTIONAL_STAUTS_LOCK = 0x03;
    public static final byte FUNCTIONAL_STAUTS_NORMAL = 0x06;
    /**************************************************************************************************************/
    /*** Mode & Key string. ***/
    public static final String uartAction = "com.smart.exapp.uartAction";
    public static final String timeOut = "com.smart.exapp.timeOut";
    public static final String RING_FILE_DIR = "alarm.wav";
    public static final String ROOM_TYPE_LIVING = "living";
    public static final String ROOM_TYPE_MASTER = "master";
    public static final String ROOM_TYPE_ROOM1 = "room1";
    public static final String ROOM_TYPE_ROOM2 = "room2";
    public static final String ROOM_TYPE_ROOM3 = "room3";
    /**
     * House types are compared as strings, so "01" does not equal "1" and the leading zero
     * matters.
     */
    public static final String HOUSE_TYPE_01 = "01";
    public static final String HOUSE_TYPE_02 = "02";
    public static final String HOUSE_TYPE_03 = "03";
    public static final String HOUSE_TYPE_04 = "04";
    public static final String HOUSE_TYPE_E_A = "E-A";
    public static final String HOUSE_TYPE_E_B = "E-B";
    public static final String HOUSE_TYPE_F_A = "F-A";
    public static final String HOUSE_TYPE_F_B = "F-B";
    public static final String HOUSE_TYPE_F_C = "F-C";
    public static final String HOUSE_TYPE_F_D = "F-D";
    public static final String KEY_DEV_HOUSE_TYPE = "houseType";
    public static final String KEY_DEV_MANAGE_PASSWORD = "devManage";
    public static final String KEY_CURR_SELECT_POS = "houseTypePos";
    public static final String KEY_CANCEL_QUERY = "cancel";
    /**************************************************************************************************************/
    /*** 编码设定 ***/
    /* 用户输入密码框的EditText的总长度 */
    public static final int USER_INPUT_LENGTH = 30;
    /* debug test */
    public static final int SHOW_OPEN_SERVICE = 0x03E8;
    /* Native -> UI Uart Data message begin.*/
    public static final byte SYNC_CODE = 'S';
    /**
     * A char literal narrowed to byte, which Java allows for a constant that fits the byte range;
     * SYNC_CODE above is built the same way.
     */
    public static final byte END_CODE = 'U';

    /*** 开关 ***/
    public static final byte SWITCH_SINGLE_OPEN = 0x01;
    public static final byte SWITCH_SINGLE_CLOSE = 0x02;
    public static final byte SWITCH_SINGLE_READ = 0x03;
    public static final byte SWITCH_ALL_OPEN = 0x04;
    public static final byte SWITCH_ALL_CLOSE = 0x05;
    public static final byte SWITCH_ALL_READ = 0x06;
    /*** 调光 ***/
    public static final byte ADJUST_SINGLE = 0x07;
    /*** 分组 ***/
    public static final byte GROUP_CTRL = 0x08;
    /**
     * GROUP_01 to GROUP_06 reuse 0x01 to 0x06, the same numbers as the SWITCH_ opcodes, so a
     * byte's meaning depends on the field it is read from.
     */
    public static final byte GROUP_01 = 0x01;
    public static final byte GROUP_02 = 0x02;
    public static final byte GROUP_03 = 0x03;
    public static final byte GROUP_04 = 0x04;
    public static final byte GROUP_05 = 0x05;
    public static final byte GROUP_06 = 0x06;
    /*** 空调 ***/
    public static final byte AIR_BTN_NUM = 1;
    /*温度*/
    public static final byte AIR_CONDITION_TEMP_16 = 16;
    public static final byte AIR_CONDITION_TEMP_18 = 18;
    public static final byte AIR_CONDITION_TEMP_20 = 20;
    public static final byte AIR_CONDITION_TEMP_22 = 22;
    public static final byte AIR_CONDITION_TEMP_23 = 24;
    public static final byte AIR_CONDITION_TEMP_24 = 24;
    public static final byte AIR_CONDITION_TEMP_25 = 26;
    public static final byte AIR_CONDITION_TEMP_26 = 26;
    public static final byte AIR_CONDITION_TEMP_27 = 28;
    public static final byte AIR_CONDITION_TEMP_28 = 28;
    public static final byte AIR_CONDITION_TEMP_29 = 29;
    public static final byte AIR_CONDITION_TEMP_30 = 30;
    /*空调模式，暂时只有4中模式类型*/
    public static final byte AIR_CONDITION_TYPE_SNOW = 17; //制冷
    /**
     * The mode codes 17, 19, 21 and 23 differ from the wind speed codes 12 to 15 and the wind
     * direction codes 25 and 27.
     */
    public static final byte AIR_CONDITION_TYPE_WIND = 21;//通风
    public static final byte AIR_CONDITION_TYPE_SUN = 19;//加热
    public static final byte AIR_CONDITION_TYPE_WATER = 23;//除湿
    /*风速*/
    public static final byte AIR_CONDITION_WIND_SPEED_AUTO = 12; //风速自动
    public static final byte AIR_CONDITION_WIND_SPEED_L = 13; //风速L
    public static final byte AIR_CONDITION_WIND_SPEED_M = 14; //风速M
    public static final byte AIR_CONDITION_WIND_SPEED_H = 15; //风速H
    /*风向*/
    public static final byte AIR_CONDITION_WIND_DIRECTION_UP = 25;//扫风 上扫风
    public static final byte AIR_CONDITION_WIND_DIRECTION_DOWN = 27;//扫风 下扫风
    /*** 继电器 ***/
    public static final byte READ_STATUS_NORMAL = 0x04;
    public static final byte READ_STATUS_ABNORMAL = 0x21;
    /*** 窗帘 ***/
    public static final byte UNIT_STAUTS_MASK = 0x03;
    /**
     * The mask above keeps the low two bits, and the four UNIT_STAUTS values 0x00 to 0x03 all fit
     * inside it; for example, 0x06 & 0x03 gives 0x02, which is UNIT_STAUTS_CLOSE.
     */
    public static final byte UNIT_STAUTS_ABNORMAL = 0x00;
    public static final byte UNIT_STAUTS_OPEN = 0x01;
    public static final byte UNIT_STAUTS_CLOSE = 0x02;
    public static final byte UNIT_STAUTS_LOCK = 0x03;
    /*** 灯光调光的pwm ***/
    public static final byte LAMP_ADJUST_ADD = 0x01;
    public static final byte LAMP_ADJUST_SUBTRACT = 0x02;
    public static final byte LAMP_ADJUST_STOP = 0x03;


}
