/*
 * Gathers the app's shared constants in one class with no methods. It holds log tags, key names,
 * house and room type names, and the frame, switch, status, group, lamp and air-conditioner bytes.
 * It also holds native event codes and request, result and error numbers. Fields through the two
 * action strings are static final, except LOG_LEVEL. Everything from the is_has_gateway key to the
 * end is only static.
 */
package com.ixdavo.smart;

public class KeyConfig {

    /**
     * Shares its text with LOG_SERVER, so a log filter on this tag shows lines from both.
     */
    public static final String LOG_SERVICE = "gui-ser";
    public static final String LOG_CONTEXT = "gui-con";
    public static final String LOG_MAIN = "gui-mai";
    public static final String LOG_UART = "gui-urt";
    public static final String LOG_AIR = "gui-air";   // 空调
    public static final String LOG_SERVER = "gui-ser";   // 线程
    public static final String LOG_START = "gui-sta";  // Application
    public static final String LOG_HOUSE_TYPE = "gui-hou";
    public static final String LOG_SHOW_LOG = "gui-log";
    public static final String LOG_SETTING = "gui-set";  // Setting

    //for com
    public static final String LOG_SYSTEM_CURR_CFG = "gui-cfg";  // log - Application
    public static final String LOG_COM = "gui-com";
    public static final String LOG_SMSG_2_JNI = "gui-sjn";
    public static final String LOG_RMSG_4_JNI = "gui-rjn";
    public static final String LOG_NATIVE_INTERFACE = "gui-nat";
    public static final String URL_JNI2UI_IMSG = "/ui/sip/imsg";
    public static final int IMSG_QUERY_WAIT_TIME = 15000;
    //SharedPreferences键
    public static final String KEY_DEV_MANAGE_PASSWORD = "devManage";
    public static final String KEY_DEV_HOUSE_TYPE = "houseType";
    public static final String KEY_CURR_SELECT_POS = "houseTypePos";
    public static final String KEY_CANCEL_QUERY = "cancel";

    //houseType
    public static final String HOUSE_TYPE_E_A = "E-A";
    public static final String HOUSE_TYPE_E_B = "E-B";
    public static final String HOUSE_TYPE_F_A = "F-A";
    public static final String HOUSE_TYPE_F_B = "F-B";
    public static final String HOUSE_TYPE_F_C = "F-C";
    public static final String HOUSE_TYPE_F_D = "F-D";
    public static final String HOUSE_TYPE_01 = "01";
    public static final String HOUSE_TYPE_02 = "02";
    public static final String HOUSE_TYPE_03 = "03";
    public static final String HOUSE_TYPE_04 = "04";

    public static final String ROOM_TYPE_ROOM1 = "room1";
    public static final String ROOM_TYPE_ROOM2 = "room2";
    public static final String ROOM_TYPE_ROOM3 = "room3";
    public static final String ROOM_TYPE_MASTER = "master";
    public static final String ROOM_TYPE_LIVING = "living";

    /**
     * 0x53 and 0x55 are below 0x80, so their casts leave the values unchanged.
     */
    public static final byte SYNC_CODE = (byte) 0x53;
    public static final byte END_CODE = (byte) 0x55;
    public static final byte SYSTEM_CODE_H = 0x43;
    /**
     * Java bytes are signed, so 0x96 needs the cast and is stored as -106, not 150. Comparing it
     * with a byte read as an int from 0 to 255 matches only after masking that value back to a
     * byte or masking this one with 0xFF.
     */
    public static final byte SYSTEM_CODE_L = (byte) 0x96;
    public static final byte VERSION = (byte) 0x02;

    //unitInfo
    public static final byte UNIT_STAUTS_ABNORMAL = 0x00;
    public static final byte UNIT_STAUTS_OPEN = 0x01;
    public static final byte UNIT_STAUTS_CLOSE = 0x02;
    public static final byte UNIT_STAUTS_LOCK = 0x03;
    /**
     * ANDing a status byte with the mask keeps its low two bits, which span all four states above;
     * for example, 0x06 & 0x03 gives 0x02, the close state.
     */
    public static final byte UNIT_STAUTS_MASK = 0x03;

    //控制
    public static final byte SWITCH_SINGLE_OPEN = 0x01;
    public static final byte SWITCH_SINGLE_CLOSE = 0x02;
    public static final byte SWITCH_SINGLE_READ = 0x03;
    public static final byte SWITCH_ALL_OPEN = 0x04;
    public static final byte SWITCH_ALL_CLOSE = 0x05;
    public static final byte SWITCH_ALL_READ = 0x06;

    //主电源
    public static final byte FUNCTIONAL_STAUTS_ABNORMAL = 0x00;
    public static final byte FUNCTIONAL_STAUTS_LOCK = 0x03;
    public static final byte FUNCTIONAL_STAUTS_NORMAL = 0x06;

    //查询所有状态
    public static final byte READ_STATUS_ABNORMAL = (byte) 0x21;
    public static final byte READ_STATUS_NORMAL = (byte) 0x04;

    /**
     * Groups run from 0x01 to 0x06 and GROUP_CTRL sits at 0x08, leaving 0x07 outside this set;
     * ADJUST_SINGLE below uses 0x07.
     */
    public static final byte GROUP_01 = (byte) 0x01;
    public static final byte GROUP_02 = (byte) 0x02;
    public static final byte GROUP_03 = (byte) 0x03;
    public static final byte GROUP_04 = (byte) 0x04;
    public static final byte GROUP_05 = (byte) 0x05;
    public static final byte GROUP_06 = (byte) 0x06;
    public static final byte GROUP_CTRL = (byte) 0x08;

    //灯光调节类型
    public static final byte LAMP_ADJUST_ADD = 0x01;
    public static final byte LAMP_ADJUST_SUBTRACT = 0x02;
    public static final byte LAMP_ADJUST_STOP = 0x03;
    public static final byte ADJUST_SINGLE = 0x07;

    //空调按键
    public static final byte AIR_BTN_NUM = 0x01;
    public static final byte AIR_CONDITION_TYPE_WIND = 0x15;
    public static final byte AIR_CONDITION_TYPE_WATER = 0x17;

    public static final byte AIR_CONDITION_TYPE_SNOW = 0x11;
    public static final byte AIR_CONDITION_TYPE_SUN = 0x13;
    /**
     * Temperature codes are not one per degree: 23 and 24 both equal 0x18, 25 and 26 equal 0x1a,
     * and 27 and 28 equal 0x1c. Two constants of such a pair cannot both be case labels in one
     * switch, and a received code cannot be mapped back to a single degree.
     */
    public static final byte AIR_CONDITION_TEMP_16 = 0x10;
    public static final byte AIR_CONDITION_TEMP_18 = 0x12;
    public static final byte AIR_CONDITION_TEMP_20 = 0x14;
    public static final byte AIR_CONDITION_TEMP_22 = 0x16;
    public static final byte AIR_CONDITION_TEMP_23 = 0x18;
    public static final byte AIR_CONDITION_TEMP_24 = 0x18;
    public static final byte AIR_CONDITION_TEMP_25 = 0x1a;
    public static final byte AIR_CONDITION_TEMP_26 = 0x1a;
    public static final byte AIR_CONDITION_TEMP_27 = 0x1c;
    public static final byte AIR_CONDITION_TEMP_28 = 0x1c;
    public static final byte AIR_CONDITION_TEMP_29 = 0x1d;
    public static final byte AIR_CONDITION_TEMP_30 = 0x1e;
    //空调风速
    public static final byte AIR_CONDITION_WIND_SPEED_AUTO = 0x0c;  //自动
    public static final byte AIR_CONDITION_WIND_SPEED_L = 0x0d;
    public static final byte AIR_CONDITION_WIND_SPEED_M = 0x0e;
    public static final byte AIR_CONDITION_WIND_SPEED_H = 0x0f;
    public static final byte AIR_CONDITION_WIND_DIRECTION_UP = 0x19;
    public static final byte AIR_CONDITION_WIND_DIRECTION_DOWN = 0x1b;
    /**
     * Native event codes run from 0x00 to 0x03, and JNI_EVENT_MAX is one past the last, so a code
     * c is in range when 0 <= c < JNI_EVENT_MAX.
     */
    public static final byte JNI_EVENT_IOT_INIT = 0x00;
    public static final byte JNI_EVENT_IOT_EXIT = 0x01;
    public static final byte JNI_EVENT_ADD_REMOTE_DEV = 0x02;
    public static final byte JNI_EVENT_DEL_REMOTE_DEV = 0x03;
    public static final byte JNI_EVENT_MAX = 0x04;
    /**
     * Not final, so any class may change it at runtime, and every read sees the current value.
     */
    public static int LOG_LEVEL = 4;
    public static final String V_URL_GET_DEV_INFO = "/wifi/info/get";
    public static final int SHOW_OPEN_SERVICE = 1000;
    public static final String timeOut = "com.smart.exapp.timeOut";
    public static final String uartAction = "com.smart.exapp.uartAction";

    //for line
    public static String IS_HAS_GATEWAY = "is_has_gateway";
    public static String IS_PUBLIC = "is_public";
    public static String IS_EDIT = "is_edit";  //是否是编辑进入
    public static String SUB_ACCOUNT_ITEM = "sub_account_item";
    public static String DEVICE_TYPES = "device_types";
    public static String SCENE_ITEM = "scene_item";
    public static String SCENE_IMGTYPE = "scene_imgtype";//场景传递信息
    public static String LINKAGE_PERIOD_CYCLE = "linkage_period_cycle";//获取周期选择列表
    public static String ALARM_MSG = "alarmMsg";
    public static String ALARM_IMG = "alarmImg";
    public static String IOT_DEVICE_SECRET = "iotDeviceSecret";
    public static String IOT_URL = "iotUrl";
    public static String IOT_PRODUCT_KEY = "iotProductKey";
    public static String IOT_PORT = "iotPort";
    public static String IOT_DEVICE_NAME = "iotDeviceName";
    public static String FLOOR_NAME = "floor_name";
    public static String IS_LOGIN_GATEWAY = "is_login_gateway";
    public static String IS_WELCOME_GATEWAY = "is_welcome_gateway";//获取登录网关
    public static String TASK_IDS = "task_ids";
    public static String ERROR_CODE = "error_code";
    public static String PERMISSION_JOIN = "permisson_join";//是否会被授权 成功 = 1 失败 = 0
    public static String PRODUCT_KEY = "product_key";
    public static String PHONE_CODE = "phone_code";//国家编号
    public static String SWITCH_MODE = "switch_mode";//移动场景与智能场景的添加
    public static String ROOM_NAME = "room_name";
    public static String GET_ACTION = "get_action";
    public static String SET_ACTION = "set_action";
    public static String UDID = "udid";//设备码（UUID
    public static String DEVICE_NO = "device_no";//支路号
    public static String DEVICE_ICON = "device_icon";//设备图标
    public static String DEVICE_NAME = "device_name";//设备名称
    public static String DEVICE_TYPE = "device_type";//类型
    public static String DEVICE_ID = "device_id";//设备ID
    public static String DEVICE_CHANNEL = "device_channel";
    public static String DEVICE_TITLE = "device_title";//设备名称图标上 比如:照明
    public static String DEVICE_TYPE_ITEM = "device_type_item";
    public static String DEVICE_IS_SENSOR = "device_is_sensor";
    public static String DEVICE_PAIR_POSITION = "device_pair_position";//门锁已配对位置
    public static String DEVICE_BEAN = "device_bean";
    public static String DEVICE_SECRET = "device_secret";//设备密码 智慧门锁称为配对密码
    public static String ZONE_LIST = "zoneLis_key";//防区属性集合
    public static String LINKAGE_IS_EDIT = "linkage_is_edit";
    public static String LINKAGE_CONDITION_ITEM = "linkage_condition_item";//联动触发条件设备存储
    public static String LINKAGE_ID = "linkage_id";//联动id
    public static String LINKAGE_TASK_ITEM = "linkage_task_item";//任务设备缓存
    public static String LINKAGE_CONDITION_BUNDLE = "linkage_condition_bundle";//联动触发充当的包裹
    public static String IMG_TYPE = "img_type";
    /**
     * Request codes run from 200 to 213 with no gaps.
     */
    public static int REQUEST_CODE_200 = 200;
    public static int REQUEST_CODE_201 = 201;
    public static int REQUEST_CODE_202 = 202;
    public static int REQUEST_CODE_203 = 203;
    public static int REQUEST_CODE_204 = 204;
    public static int REQUEST_CODE_205 = 205;
    public static int REQUEST_CODE_206 = 206;
    public static int REQUEST_CODE_207 = 207;
    public static int REQUEST_CODE_208 = 208;
    public static int REQUEST_CODE_209 = 209;
    public static int REQUEST_CODE_210 = 210;
    public static int REQUEST_CODE_211 = 211;
    public static int REQUEST_CODE_212 = 212;
    public static int REQUEST_CODE_213 = 213;
    /**
     * Result codes run from 2000 to 2013 but skip 2002, which no field here uses.
     */
    public static int RESULT_CODE_2000 = 2000;
    public static int RESULT_CODE_2001 = 2001;
    public static int RESULT_CODE_2003 = 2003;
    public static int RESULT_CODE_2004 = 2004;
    public static int RESULT_CODE_2005 = 2005;
    public static int RESULT_CODE_2006 = 2006;
    public static int RESULT_CODE_2007 = 2007;
    public static int RESULT_CODE_2008 = 2008;
    public static int RESULT_CODE_2009 = 2009;
    public static int RESULT_CODE_2010 = 2010;
    public static int RESULT_CODE_2011 = 2011;
    public static int RESULT_CODE_2012 = 2012;
    public static int RESULT_CODE_2013 = 2013;
    public static String DEVICE_TYPE_ADD = "device_type_add";
    public static String DEVICE_CTR_OK = "ok";  //返回码 0--成功
    public static String DEVICE_CTR_TIMEOUT = "timeout"; //超时码 1--发送命令成功，回复超时
    public static String DEVICE_CTR_REMOTE = "remote"; //网关到设备码 2--网关到设备发送出错
    public static String DEVICE_CTR_NO = "no"; //无此设备 100--无此设备
    public static String FLOOR_INFO = "floor_info";
    public static String GATEWAY_NAME = "gateway_name";//多次添加默认网关名称 GateWay-03
    public static String ADD_FLOOR = "add_floor";//添加楼层 表示
    public static String ADD_GATEWAY = "add_gateway";//添加网关 表示
    public static String USER_INFO = "user_info";
    public static String USER_ACCOUNT = "user_account";
    public static String USER_PWD = "user_pwd";
    public static String PANEL_TYPE = "panel_type";
    public static String PANEL_NAME = "panel_name";
    public static String GATEWAY_SN = "gateway_sn";
    //联动
    public static int DEVICE_ERROR_NO_0 = 0;
    public static int DEVICE_ERROR_NO_101 = 101;
    public static int DEVICE_ERROR_NO_102 = 102;
    public static int DEVICE_ERROR_NO_103 = 103;
    public static int DEVICE_ERROR_NO_104 = 104;
    public static int DEVICE_ERROR_NO_105 = 105;
    public static int DEVICE_ERROR_NO_106 = 106;
    public static int DEVICE_ERROR_NO_107 = 107;
    public static int DEVICE_ERROR_NO_108 = 108;

}
