/*
 * Holds the string constants the rest of the app shares: keys for stored and exchanged values
 * (user, house, zone, floor, device, scene, linkage, weather, push settings), broadcast action
 * names, service class names, database and table names, and page tags. There is no state and no
 * method; callers read the fields directly. Each field is a compile-time String constant, so javac
 * copies its text into every class that uses it, and those classes must be rebuilt when a value
 * changes. Several fields under different names hold the same text, so they address one and the
 * same key.
 */
package com.ixdavo.smart;

/**
 * 程序静态常量配置类Configuration
 */
public class AppConfig {
    /**
     * 程序名称和开启进程相关静态常量
     */
    public static final String SAVEPATHNAME = "dubracelet_dfkj";    // 存储路径名称

    /**
     * Holds a fully qualified class name as text, in the com.ixdavo.ifationhome package rather
     * than this class's package. The compiler never checks it, so moving or renaming that class
     * leaves this string, and the two below it, pointing at the old name.
     */
    public static final String SERVICE_PATH = "com.ixdavo.ifationhome.receiver.SmarthomeService";    //服务名称
    public static final String SERVICE_MUSIC_PATH = "com.ixdavo.ifationhome.receiver.MusicService";    //播放mp3服务
    public static final String SERVICE_LOG_PATH = "com.ixdavo.ifationhome.tool.LogService";    //服务名称

    /**
     * Starts with the same text as LOG_OUT but is a separate action. Android matches broadcast
     * actions by the whole string, so a filter for this value does not catch LOG_OUT.
     */
    public static final String ALARM_MSG_ACTION = "com.ixdavo.ifationhome";    //过滤报警广播

    /**
     * 请求服务返回标识
     */
    public static final String SUBJECT_ID = "SUBJECT_ID"; // 对应的请求协议
    public static final String JNI_INIT_SUCCESS_ACTION = "jni_action";//jni初始化成功通知跟
    public static final String LOG_OUT = "com.ixdavo.ifationhome.logOut"; //退出登录广播名称

    public static final String ACCOUNT_ID = "accountId";//用户id

    /**
     * 保存用户信息key
     */
    public static final String THIRDPARTYBEAN = "thirdpartybean";//保存用户信息

    /**
     * 保存用户当前选择的住房信息
     */
    public static final String LOGIN_HOUSEID_INFO_KEY = "login_houseid_info_key";

    public static final String HOUSE_ID = "houseId";//房屋id
    public static final String HOUSE_NAME = "houseName";//房屋名称
    public static final String HOUSE_ICON = "houseIcon";//房屋icon
    public static final String HOUSE_DEFAULT_FLAG = "defaultFlag";//房屋默认标识

    /**
     * 天气常量
     */
    public static final String DATESTR = "datestr";
    public static final String TOKEN = "token";
    public static final String TIME = "time";
    public static final String CITY = "city";
    public static final String PM25 = "pm25";
    public static final String PM10 = "pm10";
    public static final String NO2 = "no2";
    public static final String CO = "co";
    public static final String SO2 = "so2";
    public static final String O3 = "o3";
    public static final String ALERT = "alert";
    /**
     * The only weather key in upper case. Keys compare exactly, so a lookup with "id" does not
     * find a value stored under "ID".
     */
    public static final String ID = "ID";
    public static final String DATE = "date";
    /**
     * The field name ends in S but the text is "aqivalue", singular; write and read the text
     * exactly as it stands.
     */
    public static final String AQIVALUES = "aqivalue";
    public static final String DATAS = "datas";

    public static final String WEATHER_DATABASE = "weather.db";
    public static final String TABLE_NAME = "weather";

    public static final String DEVICE_WEATHER_DATABASE = "device_weather.db";
    public static final String DEVICE_WEATHER_TABLE_NAME = "device_weather";

    /**
     * NOTIFY_STATUS is all lower case ("notifystatus"), while VOICE_STATUS and SHOCK_STATUS are
     * camel case like the IxdavoUserInfoBean fields. Because keys are case-sensitive, it does not
     * equal "notifyStatus".
     */
    public static final String NOTIFY_STATUS = "notifystatus";//消息通知状态
    public static final String VOICE_STATUS = "voiceStatus";//声音通知状态
    public static final String SHOCK_STATUS = "shockStatus";//振动通知状态
    /**
     * These keys use snake case and keep the spelling "mesage", while isWifiDevice nearby is camel
     * case. Keys match exactly, so use each text as written rather than a corrected form.
     */
    public static final String PUSH_MESAGE_LIST = "push_mesage_list";//推送信息列表
    public static final String PUSH_MESAGE_OPEN = "push_mesage_open";//推送信息的开关
    public static final String PUSH_MESAGE_OPEN_NOISE = "push_mesage_open_noise";//推送信息声音的开关
    public static final String PUSH_MESAGE_SHOCK = "push_mesage_shock";//推送信息的震动开关
    public static final String IS_WIFI_DEVICE = "isWifiDevice";//是否是wifi设备
    public static final String WIFI_SEND_IOT_DATA = "wifi_send_iot_data";//wifi设备发送iot数据


    /**
     * 登录注册密码常量
     */
    public static final String FACTORY_PWD = "123456";//出厂密码init

    /**
     * 区域字段
     */
    public static final String ZONE_ID = "zoneId";//区域id
    /**
     * ZONE_DESC holds "description", the same text as LINKAGE_DESCRIPTION, SCENE_DESCRIPTION and
     * DEVICE_DESCRIPTION. ZONE_IMGTYPE holds "imgType", like the linkage, scene and device image
     * keys. In one map or JSON object each of these groups names a single entry, so a later put
     * replaces an earlier one.
     */
    public static final String ZONE_DESC = "description";//区域描述
    public static final String ZONE_NAME = "zoneName";//区域名称
    public static final String ZONE_IMGTYPE = "imgType";//图片类型
    public static final String ZONE_IS_PUBLIC = "isPublic";//是否是公众人员1公众人员 0不是

    /**
     * 版本号字段
     */
    public static final String VERSION_HOUSE = "houseVersion";//房屋版本
    /**
     * Each version key has the same name as an int field in IxdavoUserInfoBean. Keep the two in
     * step when either is renamed.
     */
    public static final String VERSION_GATEWAY_DEVICE = "gatewayDeviceVersion";//网关设备版本
    public static final String VERSION_WIFI_DEVICE = "wifiDeviceVersion";//wifi设备版本
    public static final String VERSION_SCENE = "sceneVersion";//情景版本
    public static final String VERSION_LINKAGE = "linkageVersion";//联动版本


    /**
     * 广播action
     */
    public static final String UPDATE_HOME_BROADCAST = "updateHome";//刷新房屋页面广播

    /**
     * 云服务常量
     */
    public static final String CLOUD_APP_ID = "YOUR_CLOUD_APP_ID";//云服务appid
    public static final String LEAN_CLOUD_APP_ID = "YOUR_LEAN_CLOUD_APP_ID";
    public static final String LEAN_CLOUD_CLIENT_KEY = "YOUR_LEAN_CLOUD_CLIENT_KEY";
    public static final String CHANNEL_ID = "smarthome.channel";//推送到云端通道id
    public static final String BUCKET = "renfang";//华为云存储常量信息


    /**
     * 当前页面环境常量
     */
    public static final String OBSERVER_HOME_PAGE = "HomePageFragment";//页面回调类型:首页
    /**
     * Each page tag in this group is the simple name of a page class. As plain text it does not
     * follow a rename of that class, and any code that compares tags must use these exact strings.
     */
    public static final String OBSERVER_ROOM_PAGE = "RoomPageFragment";//页面回调类型:房间
    public static final String OBSERVER_AN_FANG_PAGE = "AnFangPageFragment";//页面回调类型:安防
    public static final String OBSERVER_EDITHOME_PAGE = "EditHomeActivity";//页面回调类型：设置

    public static final String DEVICE_PM_VALUES = "pm_values";//pm指数
    public static final String DEVICE_AIR_QUALITY = "air_quality";//空气质量
    public static final String DEVICE_TEMP = "temp";//温度
    public static final String DEVICE_WET = "wet";//湿度
    public static final String DEVICE_DATE = "device_date";//日期中的数值如2016-01-20
    public static final String DEVICE_CITY = "device_city";//城市
    public static final String DEVICE_TIME = "device_time";




    /**
     * 智能锁常量
     */
    public static final String LOCK_SEL_FLOOR_ID = "lock_sel_floorId";//用户选择楼层的id
    public static final String LOCK_ATTR_USER_DATA = "lock_attr_user_data";//锁属性用户数据
    public static final String IS_LOCK_XIEPO_ALARM = "is_lock_xiepo_alarm";//是否处于撬门报警中

    /**
     * 联动常量
     */
    public static final String LINKAGE_ID = "linkageId";//联动id
    public static final String LINKAGE_DESCRIPTION = "description";//联动描述
    public static final String LINKAGE_NAME = "linkageName";//联动名称
    public static final String LINKAGE_IMG_TYPE = "imgType";//联动图片类型
    public static final String LINKAGE_TYPE = "linkageType";//联动类型
    public static final String LINKAGE_NUM = "linkageNum";//联动编号
    public static final String LINKAGE_IS_ENABLE = "isEnable";//联动是否启用

    /**
     * The word order here is deviceParentId, while the number and channel keys further down use
     * parentDeviceNum and parentDeviceChannel; copy the text rather than build it from a pattern.
     */
    public static final String DEVICE_PARENT_ID="deviceParentId";//设备父id
    public static final String LINKAGE_CONDITION_LIST = "linkageCondition";//联动条件信息列表
    public static final String LINKAGE_TASK_LIST = "linkageTask";//联动任务信息列表
    public static final String LINKAGE_TASK_IDS = "linkageTaskIds";//联动任务id数组
    public static final String LINKAGE_CONDITION_IDS = "linkageConditionIds";//联动条件id数组
    /**
     * Holds "linkageId", the same text as LINKAGE_ID above, so both constants reach one entry.
     */
    public static final String DEVICE_LINKAGE_ID = "linkageId";//设备联动id

    /**
     * Holds "floorName", the same text as FLOOR_NAME in the device section.
     */
    public static final String DEVICE_FLOOR_NAME = "floorName";//楼层名称

    /**
     * 情景常量
     */
    public static final String SCENE_ID = "sceneId";//情景id
    public static final String SCENE_DESCRIPTION = "description";//情景描述
    public static final String SCENE_NAME = "sceneName";//情景名称
    public static final String SCENE_IMG_TYPE = "imgType";// 情景图片类型
    public static final String SCENE_NUM = "sceneNum";// 情景编号
    public static final String SCENE_IS_CONFIG = "isConfig";// 情景是否配置
    public static final String SCENE_DEVICE_STATUS = "deviceStatus";// 情景设备状态
    public static final String SCENE_COLOR_TYPE = "colorType";// 彩灯状态


    /**
     * 推送日志信息
     */
    public static final String TABLE_NAME_VERSION = "version";//推送日志版本号
    public static final String TABLE_NAME_HOUSE = "house";//房屋
    public static final String TABLE_NAME_ZONE = "zone";//区域
    public static final String TABLE_NAME_FLOOR = "floor";//楼层
    public static final String TABLE_NAME_DEVICE = "device";//设备
    /**
     * This table and the scene device table use the short texts "devno" and "sdevice", which
     * differ from their field names; match on the text as written.
     */
    public static final String TABLE_NAME_DEVICE_NO = "devno";//设备编号
    public static final String TABLE_NAME_GATEWAY = "gateway";//网关
    public static final String TABLE_NAME_LINKAGE = "linkage";//联动
    public static final String TABLE_NAME_SCENE = "scene";//情景
    public static final String TABLE_NAME_SCENE_DEVICE = "sdevice";//情景设备


    /**
     * 权限关系，1超级管理员，2普通管理员，3 普通用户
     */
    public static final String isRoleType = "isRoleType";//权限关系

    /**
     * 设备相关参数常量
     */

    public static final String DEVICE_NAME = "deviceName";//设备名称
    /**
     * The role key above is "isRoleType", while IxdavoUserInfoBean keeps the role in a String
     * field named roleType. The role values 1, 2 and 3 therefore compare there as text such as
     * "1", not as numbers.
     */
    public static final String DEVICE_TYPE_DESC = "deviceTypeDesc";//设备描述
    public static final String DEVICE_IS_SECURITY = "isSecurity";//是否是留守
    /**
     * Same text, "zoneName", as ZONE_NAME in the zone section.
     */
    public static final String DEVICE_ZONE_NAME = "zoneName";//区域名称
    public static final String DEVICE_IMG_TYPE = "imgType";//设备图标
    public static final String DEVICE_IS_SHOW = "isShow";//设备是否显示
    public static final String DEVICE_SN = "deviceSn";//设备对应的编号
    public static final String DEVICE_EXTRA_ATTRIBUTES = "extraAttributesJson";//设备关联的扩展属性
    /**
     * DEVICE_NO_VALUE and DEVICE_NUM below both hold "deviceNum", so either one reaches the same
     * entry.
     */
    public static final String DEVICE_NO_VALUE = "deviceNum";//设备编号
    public static final String DEVICE_NUM = "deviceNum";//设备编号
    public static final String DEVICE_DESCRIPTION = "description";//设备描述
    public static final String DEVICE_CODE = "code";//设备代码
    public static final String DEVICE_BIND_TYPE = "bindType";//设备绑定类型
    public static final String DEVICE_ID="deviceId"; //设备id
    public static final String DEVICE_TYPE = "deviceType";//设备类型
    public static final String DEVICE_CHANNEL = "deviceChannel";//设备通道
    public static final String FLOOR_ID="floorId"; //楼层id
    public static final String FLOOR_NAME="floorName"; //楼层名称
    public static final String FLOOR_ICON="floorIcon"; //楼层icon
    /**
     * IotAccountModifyThread writes the key "udid" as a literal rather than through this constant,
     * so changing this text does not change that request.
     */
    public static final String GATEWAY_UDID="udid"; //网关udid
    public static final String GATEWAY_IS_MATCH="isMatch"; //网关是否启动配对
    public static final String IS_HAS_MATCH="isHasMatch"; //是否有网关是否启动配对



    /**
     * Each pair has the same shape as DEVICE_NUM with DEVICE_CHANNEL but uses distinct texts. One
     * record can therefore hold its own number and channel together with a parent or linkage
     * device's number and channel.
     */
    public static final String DEVICE_PARENT_DEV_NUM = "parentDeviceNum";//设备父级编号
    public static final String DEVICE_PARENT_DEV_CHANNEL = "parentDeviceChannel";//设备父级通道号
    public static final String DEVICE_LINKAGE_DEV_NUM = "linkageDeviceNum";//设备联动编号
    public static final String DEVICE_LINKAGE_DEV_CHANNEL = "linkageDeviceChannel";//设备联动通道号

}
