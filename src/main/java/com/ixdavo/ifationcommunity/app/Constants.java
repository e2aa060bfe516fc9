/*
 * App-wide static values: fixed tables for HDL devices, cameras and music replies, a storage path,
 * and a few mutable fields that hold the current village and door SIP number.
 */
package com.ixdavo.ifationcommunity.app;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The storage path is computed once, when the class is first loaded, from the external storage
 * directory at that moment.
 */
public class Constants {

    /**
     * 头像、图片的本地保存目录（以 / 结尾）
     */
    public static final String HEADIMG_PATHPARENTS = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ifationcommunity" + File.separator + "headimg" + File.separator;

    /**
     * 当前选中的小区（登录信息 params 中的下标）
     */
    public static int whichVillage = 0;

    /**
     * 当前小区门禁的 sip 号，及切换小区前暂存的值
     */
    public static String AccsSipNumber = "";
    /**
     * These fields are static and not final, so any code can change them, and a value lasts only
     * as long as the process.
     */
    public static String AccsTempSipNumber = "";

    /**
     * HDL 命令码，按模块类型取用：0 场景，3 窗帘，4 单路调光，7 面板控制，8 读取通道状态，
     * 9 读取空调状态，10 空调控制，11 查询本地 mac，12/13/14 网关配置（0x300D/0x301F/0x300F），
     * 15 音乐控制，16 音乐列表。1、2、5、6 代码中未使用。
     */
    public static final int[] HDL_SWITCH_TYPE = {
            0x0002, 0x001A, 0xE01C, 0xE3E0, 0x0031, 0xE3E2, 0xE3DA, 0xE3D8, 0x0033,
            0x1938, 0x193A, 0xF003, 0x300D, 0x301F, 0x300F, 0x192E, 0x1970
    };

    /**
     * 萤石摄像头型号（比较到第二个 "-" 之前）
     */
    public static final String[] IPC_MODEL = {
            "CS-C1S", "CS-C2C", "CS-C2MINIS", "CS-C3C", "CS-C3S", "CS-C4C", "CS-C4S",
            "CS-C5C", "CS-C5S", "CS-C6", "CS-C6H", "CS-C6T", "CS-C6TC"
    };

    /**
     * 萤石布防设备型号（序列号以 "-" 分隔的第二段）
     */
    public static final List<String> IS_DEFENCE = Arrays.asList("A1", "A1C", "A1S");

    /**
     * HDL 音乐回复的报文头（ASCII）
     */
    public static final byte[] MUSIC_HEAD_Z = "*Z".getBytes();
    /**
     * Each header is the string's bytes in the platform default charset; because the strings are
     * ASCII, the bytes are the same in UTF-8.
     */
    public static final byte[] MUSIC_HEAD_S = "*S".getBytes();
    public static final byte[] MUSIC_DISPLINE1 = "DISPLINE1".getBytes();
    public static final byte[] MUSIC_DISPLINE2 = "DISPLINE2".getBytes();
    public static final byte[] MUSIC_DISPLINE3 = "DISPLINE3".getBytes();
    public static final byte[] MUSIC_DISPLINE4 = "DISPLINE4".getBytes();
    public static final byte[] MUSIC_DISPINFO = "DISPINFO,".getBytes();
    public static final byte[] MUSIC_HEAD_LIST = "LIST".getBytes();
    public static final byte[] MUSIC_HEAD_SONG = "SONG".getBytes();
    public static final byte[] MUSIC_HEAD_TYPE = "TYPE".getBytes();
}
