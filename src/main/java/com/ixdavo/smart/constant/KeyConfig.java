/*
 * Gathers the app's shared string keys, numeric codes and protocol bytes in one place, so that
 * screens, services and native-bridge code all agree on the same values. Fields marked final are
 * compile-time constants that the compiler copies into every class that uses them, so a change
 * only takes effect once those classes are rebuilt. Fields without final are ordinary static
 * variables: any code can reassign them at runtime, and every reader then sees the new value,
 * which makes them shared global state. The class has no methods and needs no instance.
 */
package com.ixdavo.smart.constant;

/**
 * 配置文件统一管理，方便按开发需求一起定制数据修改
 */
public class KeyConfig {
    public static final String URL_JNI2UI_IMSG = "/ui/sip/imsg";
    public static final String V_URL_GET_DEV_INFO = "/wifi/info/get";
    /**
     * Evaluates to 15000; the multiplication is folded at compile time, so this stays a constant
     * that callers inline.
     */
    public static final int IMSG_QUERY_WAIT_TIME = 1000 * 15;

    //设备默认密码
    public static final String KEY_DEV_MANAGE_PASSWORD = "devManage";
    //房型
    public static final String KEY_CURR_SELECT_POS = "houseTypePos";
    /**
     * Unlike the final keys around them, these are not final, so any code can reassign them at
     * runtime; a value could then be written under one key text and looked up under another.
     */
    public static String ZONE_DESC = "description";
    public static String ZONE_LIST = "zoneLis_key";
    public static final String KEY_DEV_HOUSE_TYPE = "houseType";
    public static final String KEY_CANCEL_QUERY = "cancel";
    /**
     * Request codes run in steps of one from 200 to 213, and the result codes below sit in the
     * 2000 range, so the two sets never share a value. Because these ints are not final, they are
     * not constant expressions and cannot be used as switch case labels; compare them with if/else
     * instead.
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

    //登录账号参数
    public static String USER_ACCOUNT = "user_account";
    public static String USER_PWD = "user_pwd";

    //region 房型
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

    public static final String ROOM_TYPE_MASTER = "master";
    public static final String ROOM_TYPE_ROOM1 = "room1";
    public static final String ROOM_TYPE_ROOM2 = "room2";
    public static final String ROOM_TYPE_ROOM3 = "room3";
    public static final String ROOM_TYPE_LIVING = "living";
    //endregion
    //region 基础日志定制
    public static int LOG_LEVEL = android.util.Log.INFO;
    /**
     * Every tag is "gui-" plus three letters, so all output from this layer can be filtered on
     * that shared prefix.
     */
    public static final String LOG_CONTEXT = "gui-con";
    public static final String LOG_START = "gui-sta";
    public static final String LOG_SERVICE = "gui-ser";
    public static final String LOG_SERVER = "gui-ser";
    public static final String LOG_MAIN = "gui-mai";
    public static final String LOG_COM = "gui-com";
    public static final String LOG_AIR = "gui-air";
    public static final String LOG_RMSG_4_JNI = "gui-rjn";
    public static final String LOG_SMSG_2_JNI = "gui-sjn";
    public static final String LOG_UART = "gui-urt";
    public static final String LOG_SYSTEM_CURR_CFG = "gui-cfg";
    public static final String LOG_SHOW_LOG = "gui-log";
    public static final String LOG_HOUSE_TYPE = "gui-hou";
    public static final String LOG_SETTING = "gui-set";
    //jni系统函数日志
    public static final String LOG_NATIVE_INTERFACE = "gui-nat";
    //endregion
    public static String IOT_PRODUCT_KEY = "iotProductKey";
    public static String IOT_DEVICE_NAME = "iotDeviceName";
    public static String IOT_DEVICE_SECRET = "iotDeviceSecret";
    public static String IOT_PORT = "iotPort";
    public static String IOT_URL = "iotUrl";
    public static String FLOOR_ID = "floor_id";
    public static String FLOOR_NAME = "floor_name";
    public static String FLOOR_INFO = "floor_info";
    public static String ROOM_NAME = "room_name";
    public static String GATEWAY_NAME = "gateway_name";
    public static String IMG_TYPE = "img_type";
    public static String SWITCH_MODE = "switch_mode";
    public static String CONDITION_TYPE = "condition_type";
    public static String IS_ADMIN = "is_admin";
    public static String IS_HAS_GATEWAY = "is_has_gateway";
    public static String IS_WELCOME_GATEWAY = "is_welcome_gateway";
    public static String IS_LOGIN_GATEWAY = "is_login_gateway";
    public static String ADD_FLOOR = "add_floor";
    public static String ADD_GATEWAY = "add_gateway";
    public static String DEVICE_ICON = "device_icon";
    public static String DEVICE_BEAN = "device_bean";
    public static String DEVICE_NAME = "device_name";
    public static String DEVICE_ID = "device_id";
    public static String IS_PUBLIC = "is_public";
    public static String ACTION = "action";
    public static String GET_ACTION = "get_action";
    public static String SET_ACTION = "set_action";
    public static String DEVICE_TYPE = "device_type";
    public static String GATEWAY_SN = "gateway_sn";
    public static String PRODUCT_KEY = "product_key";
    public static String DEVICE_CHANNEL = "device_channel";
    public static String DEVICE_SECRET = "device_secret";
    public static String DEVICE_TITLE = "device_title";
    public static String DEVICE_BAUDRATE = "baudrate";
    public static String DEVICE_DATABITS = "databits";
    public static String DEVICE_STOPBITS = "stopbits";
    public static String DEVICE_PARITY = "parity";
    public static String PANEL_NAME = "panel_name";
    public static String PANEL_TYPE = "panel_type";
    public static String PHONE_CODE = "phone_code";
    public static String LINKAGE_ID = "linkage_id";
    public static String LINKAGE_NUM = "linkage_num";
    public static String LEANCLOUD_OBJECT_ID = "object_id";
    public static String LINKAGE_BEAN = "linkage_bean";
    public static String SCENE_ITEM = "scene_item";
    public static String SCENE_IMGTYPE = "scene_imgtype";
    public static String ERROR_CODE = "error_code";
    public static String TASK_IDS = "task_ids";
    public static String LINKAGE_IS_EDIT = "linkage_is_edit";

    /**
     * The key text is exactly "permisson_join" as written here, so lookups must go through this
     * field rather than retyping the word.
     */
    public static String PERMISSION_JOIN = "permisson_join";//管理员许可标示

    public static String LINKAGE_CONDITION_BUNDLE = "linkage_condition_bundle";

    public static String LINKAGE_CONDITION_ITEM = "linkage_condition_item";

    public static String LINKAGE_TASK_ITEM = "linkage_task_item";

    public static String LINKAGE_PERIOD_CYCLE = "linkage_period_cycle";

    public static String SUB_ACCOUNT_ITEM = "sub_account_item";

    public static String DEVICE_NO = "device_no";

    /**
     * Control outcomes are plain lowercase strings, so compare them with equals rather than ==,
     * because == only matches when both sides are the same String object.
     */
    public static String DEVICE_CTR_OK = "ok";
    public static String DEVICE_CTR_NO = "no";
    public static String DEVICE_CTR_REMOTE = "remote";
    public static String DEVICE_CTR_TIMEOUT = "timeout";

    public static String DEVICE_TYPES = "device_types";

    public static String ALARMLIST_KEY = "alarm_list_key";
    public static String LOCK_USER_SCHDID_KEY = "lock_user_schdid_key";//门锁用户 scheduleID SP保存的key值
    public static String LOCK_USER_SEL_POS = "lock_user_sel_position";//门锁用户选择的position值
    public static String LOCK_USER_BEAN = "lock_user_bean";//门锁用户数据对象

    public static String DEVICE_PAIR_POSITION = "device_pair_position"; //配对设备列表选中的position
    public static String LOCK_EXTRA = "lock_extraAttribute";//门禁锁 高级功能 intent传递
    public static String LOCK_TIME_SCHD_ID = "schdID";//门禁锁 时间周期 intent传递

    public static String DEVICE_IS_SENSOR = "device_is_sensor";//是否 为 情景传感器
    public static String USER_INFO = "user_info";//当前用户信息
    public static String IS_EDIT = "is_edit";//增加编辑标识
    public static String DEVICE_TYPE_ITEM = "device_type_item";//用户选中的产品信息
    public static String DEVICE_TYPE_ADD = "device_type_add";//手动关联产品信息add/edit标识

    //region 写入密码限制
    public static final int USER_INPUT_LENGTH = 0x1E;
    //endregion
    //region 协议参数
    public static final byte VERSION = 2;//协议版本号
    /**
     * Java bytes are signed, so a protocol byte above 0x7F can only be held as a negative value or
     * through a (byte) cast. Compare a received byte directly with these fields, or mask both
     * sides with 0xFF before comparing them as ints.
     */
    public static final byte SYSTEM_CODE_H = 0x43;
    public static final byte SYSTEM_CODE_L = -106;
    public static final byte SYNC_CODE = (byte) 0x53;
    public static final byte END_CODE = 0x55;
    /**
     * Group numbers run from 1 to 6, and the control group is set apart at 8.
     */
    public static final byte GROUP_01 = 0x01;
    public static final byte GROUP_02 = 0x02;
    public static final byte GROUP_03 = 0x03;
    public static final byte GROUP_04 = 0x04;
    public static final byte GROUP_05 = 0x05;
    public static final byte GROUP_06 = 0x06;
    public static final byte GROUP_CTRL = 0x08;
    /**
     * These are non-final keys for tokens, an account id, a device id and alarm data; like the
     * other non-final keys, any code can reassign them at runtime.
     */
    public static String YS_ACCESSTOKEN = "ys_accesstoken";
    public static String YS_CHILD_ACCESSTOKEN = "ys_child_accesstoken";
    public static String YS_ACCOUNTID = "ys_accountId";
    public static String UDID = "udid";
    public static String ALARM_MSG = "alarmMsg";
    public static String ALARM_IMG = "alarmImg";
    //endregion
    //region 广播
    public static final String uartAction = "com.smart.exapp.uartAction";
    public static final String timeOut = "com.smart.exapp.timeOut";

    public static final int SHOW_OPEN_SERVICE = 1000;
    //endregion
    //region JNI适配
    public static final byte JNI_EVENT_IOT_INIT = 0;
    public static final byte JNI_EVENT_IOT_EXIT = 1;
    public static final byte JNI_EVENT_ADD_REMOTE_DEV = 2;
    public static final byte JNI_EVENT_DEL_REMOTE_DEV = 3;
    public static final byte JNI_EVENT_MAX = 4;
    /**
     * The functional status bytes are 0, 3 and 6, leaving gaps between the three values.
     */
    public static final byte FUNCTIONAL_STAUTS_ABNORMAL = 0;
    public static final byte FUNCTIONAL_STAUTS_LOCK = 3;
    public static final byte FUNCTIONAL_STAUTS_NORMAL = 6;
    //endregion
    //region 开关相关
    public static final byte SWITCH_SINGLE_OPEN = 1;//开关单启
    public static final byte SWITCH_SINGLE_CLOSE = 2;//开关单闭
    public static final byte SWITCH_SINGLE_READ = 3;//开关单读
    public static final byte SWITCH_ALL_OPEN = 4;//开关全启
    public static final byte SWITCH_ALL_CLOSE = 5;//开关全闭
    public static final byte SWITCH_ALL_READ = 6;//开关全读
    public static final byte UNIT_STAUTS_ABNORMAL = 0;
    public static final byte UNIT_STAUTS_OPEN = 1;
    public static final byte UNIT_STAUTS_CLOSE = 2;
    public static final byte UNIT_STAUTS_LOCK = 3;
    /**
     * The mask 3 is binary 11, so status & UNIT_STAUTS_MASK keeps only the low two bits and always
     * yields one of the four unit states 0 to 3. For example, a byte of 6 gives 6 & 3 = 2, the
     * closed value.
     */
    public static final byte UNIT_STAUTS_MASK = 3;
    //endregion
    //region 灯开关，灯调光相关，百分比，只能从1%-100%
    public static final byte ADJUST_SINGLE = 7; //单控
    public static final byte READ_STATUS_ABNORMAL = 33;
    public static final byte READ_STATUS_NORMAL = 4;
    //百分比增，减，停
    public static final byte LAMP_ADJUST_ADD = 1;
    public static final byte LAMP_ADJUST_SUBTRACT = 2;
    public static final byte LAMP_ADJUST_STOP = 3;
    //endregion
    //region 空调开关及参数
    public static final byte AIR_CONDITION_TYPE_SNOW = 17;
    public static final byte AIR_CONDITION_TEMP_16 = 16;//调温
    public static final byte AIR_CONDITION_TYPE_SUN = 19;
    public static final byte AIR_CONDITION_TEMP_18 = 18;//调温
    public static final byte AIR_CONDITION_TYPE_WIND = 21;
    public static final byte AIR_CONDITION_TEMP_20 = 20;//调温
    public static final byte AIR_CONDITION_TEMP_22 = 22;//调温
    public static final byte AIR_CONDITION_TYPE_WATER = 23;
    public static final byte AIR_CONDITION_TEMP_23 = 24;//调温
    public static final byte AIR_CONDITION_TEMP_24 = 24;//调温
    public static final byte AIR_CONDITION_WIND_DIRECTION_UP = 25;
    public static final byte AIR_CONDITION_TEMP_25 = 26;                     //空调只读状态(实际只读温度)
    public static final byte AIR_CONDITION_TEMP_26 = 26;
    public static final byte AIR_CONDITION_WIND_DIRECTION_DOWN = 27;
    public static final byte AIR_CONDITION_TEMP_27 = 28;
    public static final byte AIR_CONDITION_TEMP_28 = 28;
    public static final byte AIR_CONDITION_TEMP_29 = 29;
    public static final byte AIR_CONDITION_TEMP_30 = 30;

    /**
     * Wind speeds run from 12 to 15, with auto first and then low, medium and high, all below the
     * lowest temperature code of 16.
     */
    public static final byte AIR_CONDITION_WIND_SPEED_AUTO = 12;
    public static final byte AIR_CONDITION_WIND_SPEED_L = 13;
    public static final byte AIR_CONDITION_WIND_SPEED_M = 14;
    public static final byte AIR_CONDITION_WIND_SPEED_H = 15;
    //注：当前,只支持1路空调
    public static final byte AIR_BTN_NUM = 1;//当前,只支持1路空调,开关控制参数
    //endregion
    //region IOT错误代码
    public static int DEVICE_ERROR_NO_0 = 0;//网关操作成功
    public static int DEVICE_ERROR_NO_101 = 101;//第三方服务错误(Third party service error)。由于服务暂时的异常导致此次请求出错，建议稍后重试
    public static int DEVICE_ERROR_NO_102 = 102;//服务访问频率受限(Request throttled)。触发服务的频率控制，建议降低接口的调用频率
    public static int DEVICE_ERROR_NO_103 = 103;//iothub退订接口参数错误(Unsubscribe error).
    public static int DEVICE_ERROR_NO_104 = 104;//iothub退订接口SDK异常(Unsubscribe exception).
    public static int DEVICE_ERROR_NO_105 = 105;//设备已达到在线设备数量限制(Online device has reached the limit).
    public static int DEVICE_ERROR_NO_106 = 106;//设备注册失败(Fail to Register device).
    public static int DEVICE_ERROR_NO_107 = 107;//设备认证失败(Device authentication failed).
    public static int DEVICE_ERROR_NO_108 = 108;//租户已被禁用(The tenant has been disabled).
    //endregion
}
