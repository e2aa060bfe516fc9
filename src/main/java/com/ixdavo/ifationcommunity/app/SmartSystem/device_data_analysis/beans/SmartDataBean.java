/*
 * Root of the parsed smart-home configuration shown in the sample: global settings, the main
 * screen, project connection parameters, lists of screens and zones, and an integer xqid; it also
 * defines integer codes for device types. Being Serializable, any nested object it holds when
 * written must be Serializable too, or writing fails with NotSerializableException;
 * SmartGlobalBean and SmartProjectBean qualify.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;
import java.util.List;

public class SmartDataBean implements Serializable{
    /*
    {
    "globalParam": {
        "protocolVersion": "1.0",
        "workPattern": 1
    },
    "main": {
        "id": "c6fe90c5-6487-4922-8ce1-884a471e9",
        "type": 1,
        "urls": {
            "screen": "0.jpg"
        }
    },
    "projectParam": {
        "desc": "...",
        "devID": 31,
        "gateway_type":1,
        "groupRemark": "",
        "serverHost": "192.168.1.42",
        "serverPort": "14330",
        "subNetID": 31,
        "userName": "...",
        "userPass": "..."
    },
    "screens": [
        {
            "children": []，
            "childNum":1
            "id": "e76c4433-79d5-4bb7-8158-a2d78c15d",
            "link": {
                "main": [
                    "c6fe90c5-6487-4922-8ce1-884a471e9"
                ]
            },
            "sortid": 28,
            "type": 2,
            "urls": {
                "normal": "4.jpg"
            }
        }
    ],
    "xqID":1
    "zones": [
        {
            "children": [],
            "childNum":10
            "id": "966e0a63-afb8-40bf-8f60-6f3450a9ef73",
            "link": {
                "top": "1111"
            },
            "sortid": 2,
            "tag": "1",
            "type": 4,
            "urls": {
                "normal": "444",
                "press": "",
                "screen": ""
            }
        }
    ]
}
     */
    private SmartGlobalBean globalParam;
    /**
     * In the sample, screens point back to this main entry by listing its id under link.main.
     */
    private SmartMainBean main;
    private SmartProjectBean projectParam;
    /**
     * screens and zones start null, not empty; check before iterating.
     */
    private List<SmartScreensBean> screens;
    /**
     * Primitive int, so it reads 0 rather than null when never set, and 0 cannot be told apart
     * from a missing value.
     */
    private int xqid ;
    private List<SmartZonesBean> zones;


    public SmartGlobalBean getGlobalParam() {
        return globalParam;
    }

    public void setGlobalParam(SmartGlobalBean globalParam) {
        this.globalParam = globalParam;
    }

    public SmartMainBean getMain() {
        return main;
    }

    public void setMain(SmartMainBean main) {
        this.main = main;
    }

    public SmartProjectBean getProjectParam() {
        return projectParam;
    }

    public void setProjectParam(SmartProjectBean projectParam) {
        this.projectParam = projectParam;
    }

    public int getXqid() {
        return xqid;
    }

    public void setXqid(int xqid) {
        this.xqid = xqid;
    }

    public List<SmartScreensBean> getScreens() {
        return screens;
    }

    public void setScreens(List<SmartScreensBean> screens) {
        this.screens = screens;
    }

    public List<SmartZonesBean> getZones() {
        return zones;
    }

    public void setZones(List<SmartZonesBean> zones) {
        this.zones = zones;
    }



    /**
     * Device-type codes are not contiguous: 4 and 8 to 16 have no constant here, so a switch on a
     * type should keep a default branch.
     */
    public static final int DEVICETYPE_TV=1;
    //灯光
    public static final int DEVICETYPE_LIGHT=2;
    //空调
    public static final int DEVICETYPE_AIR=3;
    public static final int DEVICETYPE_DVD=5;
    //窗帘 开合帘
    public static final int DEVICETYPE_CURTAIN=6;
    // 音乐
    public static final int DEVICETYPE_MUSIC=7;
    // 地热
    public static final int DEVICETYPE_FLOORHEAT=17;
}
