/*
 * Groups action name strings, each a public static field that callers read directly. The final
 * fields are compile-time constants that Java copies into every class that uses them, so changing
 * a value needs those classes recompiled. The fields without final can be reassigned at runtime
 * and cannot be switch case labels. String.equals is case-sensitive, so a compared value must
 * match in spelling and case exactly.
 */
package com.ixdavo.smart.config;

public class Action {

    /* return */

    /* 设备信息 */
    public static final String CMT_DEV_INFO = "cmtDevInfo";
    /* 添加开锁人员 */
    public static final String ADD_ACCOUUNT_LIST = "addAcntLst";
    /* 设置锁状态 */
    public static final String SET_LOCK_USER = "setLkUser";
    /**
     * Not final, unlike the fields around it, so any class may overwrite it and every later reader
     * sees the new value.
     */
    public static String SET_LK_USER_ST = "setLkUserSt";
    /* 查询用户列表 */
    public static final String LOAD_LOCK_USER_INFO = "getLkUser";

    /* 远控 */
    public static final String UPDATA485TP = "485";
    public static final String UPDATAPASSTP = "pass";
    /* 设置软件升级 */
    public static final String UPGRADENOTIF = "upgradeNotif";
    public static final String UPGRADECANCEL = "upgradeCancel";
    /* 设置UDID */
    public static final String setudid = "setUdid";
    /* 设置楼层房间号 */
    public static final String SETFLOOR = "setFloor";
    /* 进入传输 */
    public static final String START_SEND = "startsend";
    /* 匹配锁 */
    public static final String MATCH = "match";
    /* 读设备在线状态 */
    public final static String READ_DEV_485 = "read_app_485";
    /**
     * Holds "read_dev_count", which is not equal to READ_DEV_COUNT's "readDevCnt", so the two
     * names cannot stand in for each other.
     */
    public final static String READ_DEV_COUNT_IF = "read_dev_count";
    /**
     * Holds the same string as CMTSCENENO below, so an equals check cannot tell which of the two
     * names a value came from.
     */
    public static final String CMT_SCENE_NO = "cmtSceneNo";
    public static final String CMT_LOCK_EVT = "cmtLockEvt";
    public static final String CMT_LOCK_ALARM = "cmtLockAlarm";
    public static final String CMT_ALARM = "cmtAlarm";
    public static final String CMTSCENENO = "cmtSceneNo";
    public static final String DISCOVER = "discover";
    public static final String SET_DEV_LINKAGE = "setDevLinkage";
    public static final String EN_DEV_LINKAGE = "enDevLinkage";
    public static final String DEL_DEV_LINKAGE = "delDevLinkage";
    /**
     * The value puts All before Dev, the reverse of the constant's name, and a string comparison
     * sees only the value.
     */
    public static final String DEL_DEV_ALL_LINKAGE = "delAllDevLinkage";
    /* apk获取锁状态 */
    public final static String READ_ALARM = "read_alarm";
    /* 请求网络信息 */
    public final static String READ_NET = "read_Net";


    /* Add */
    public static final String addFloor = "addFloor";
    /**
     * The Add, Del and Update groups each cover Floor, Room, Sc and SpeDev. These fields use lower
     * camel names but are final constants like the upper-case ones.
     */
    public static final String addRoom = "addRoom";
    public static final String addSc = "addSc";
    public static final String addSpeDev = "addSpeDev";
    /* Del */
    public static final String delFloor = "delFloor";
    public static final String delRoom = "delRoom";
    public static final String delSc = "delSc";
    public static final String delSpeDev = "delSpeDev";
    /* Set */
    public static final String setRoom = "setRoom";
    /**
     * The Set group has no floor entry; "setFloor" is held by SETFLOOR above.
     */
    public static final String setSc = "setSc";
    public static final String setSpeDev = "setSpeDev";
    /* Update */
    public static final String updataFloor = "updataFloor";
    public static final String updataRoom = "updataRoom";
    public static final String updataSc = "updataSc";
    public static final String updataSpeDev = "updataSpeDev";

    /* 远控 */
    public static String GET_VERSION = "getVersion";
    /**
     * From GET_VERSION through SET_TIMER_SCENE every field lacks final except READALLDEVSTATE and
     * SET_YEAR_DAY, so only those two are compile-time constants.
     */
    public static String DEL_ALL_SCENE = "delAllScene";
    public static String SET_FACTORY = "setFactory";
    public static String READ_DEV_LIST = "readDevList";
    public static String SET_NET = "setNet";
    public static String CTRL_DEV = "ctrlDev";
    public static String READ_GW_INFO = "readGwInfo";
    public static String DEL_SCENE = "delScene";
    public static String CTRL_DEF = "ctrlDef";
    public static String CTRL_SCENE = "ctrlScene";
    public static String SET_SCENE = "setScene";
    public static String DEL_DEV_LIST = "delDevList";
    public static String CMT_HEARTBEAT = "cmtHeartbeat";

    public static String READ_DEV_COUNT = "readDevCnt";
    public static String READ_DEF = "readDef";
    public static String DEL_TIMER_SCENE = "delTimerScene";
    public static String READ_DEV = "readDev";
    public static String RESTART_DEV = "restartDev";
    public static String DEL_DEV = "delDev";
    public static final String READALLDEVSTATE = "readAllDevState";
    public static String SET_WEEK_DAY = "setWeekDay";
    public static final String SET_YEAR_DAY = "setYearDay";
    public static String SET_TIMER_SCENE = "setTimerScene";

    /**
     * The music actions are single lowercase words, none equal to any other value in this class,
     * so they stay distinct from the camelCase actions.
     */
    public final static String ACTION_MUSIC_MODE = "mode";
    public final static String ACTION_MUSIC_CONTROL = "control";
    public final static String ACTION_MUSIC_PRE = "prev";
    public final static String ACTION_MUSIC_NEXT = "next";
    public final static String ACTION_MUSIC_HIGHER = "higher";
    public final static String ACTION_MUSIC_LOWER = "lower";
    public final static String ACTION_MUSIC_PAUSE = "pause";
    public final static String ACTION_MUSIC_PLAY = "play";
    /**
     * The arm linkage pair is not final, while the device linkage actions above are.
     */
    public static String SET_ARM_LINKAGE = "setArmLinkage";
    public static String DEL_ARM_LINKAGE = "delArmLinkage";
    public static final String ACTION_SET_SWING = "setSwing";
    public static final String ACTION_POWER_OFF = "powerOff";
    public static final String ACTION_POWER_ON = "powerOn";
    public static final String ACTION_SET_TEMP = "setTemp";
    public static final String ACTION_SET_MODE = "setMode";
    public static final String ACTION_SET_FLOW = "setFlow";
    /**
     * The name speaks of an account but the value is "delRemoteDev", and a comparison sees only
     * the value.
     */
    public static final String DEL_REMOTE_ACCOUNT = "delRemoteDev";

    public static final String ACTION_PERMIT_JOIN = "permitJoin";

    /**
     * The bind group is not final. SET_UNBIND holds "setUnBind" with a capital B, and equals is
     * case-sensitive, so "setUnbind" would not match.
     */
    public static String SET_BIND = "setBind";
    public static String SEARCH_BIND = "searchBind";
    public static String SET_ORDER = "setOrder";
    public static String SET_UNBIND = "setUnBind";
    public static String SET_PANID = "setPanID";
    /* 清除锁上用户周策略 */
    public static String CLRLK_WEEK = "clrLkWeek";

}
