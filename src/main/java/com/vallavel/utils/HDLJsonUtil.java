/*
 * Turns device-command JSON text into typed beans with fastjson. Before parsing, each method
 * rewrites certain labels in the raw text into fixed ASCII names. The curtain, TV and DVD methods
 * each apply their own replacement list.
 */
package com.vallavel.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallavel.entity.HDLCurtainBean;
import com.vallavel.entity.HDLDVDBean;
import com.vallavel.entity.HDLTVBean;

public class HDLJsonUtil {
    public static HDLJsonUtil instance;

    /**
     * Returns instance if it is set, otherwise a new object; no field is written here.
     */
    public static HDLJsonUtil getInstance() {
        return instance == null ? new HDLJsonUtil() : instance;
    }

    public HDLCurtainBean CurtainJsonChanger(String jsonData) {
        // replace works on the whole text, keys and values alike, so every occurrence of a label
        // is rewritten, wherever it appears.
        jsonData=jsonData.replace("开","Open");
        jsonData=jsonData.replace("关","Closs");
        jsonData=jsonData.replace("停","Stop");
        return JSON.parseObject(jsonData,HDLCurtainBean.class);
    }
    public HDLTVBean TVJsonChanger(String jsonData) {
        jsonData=jsonData.replace("开","PowOn");
        jsonData=jsonData.replace("关","PowOff");
        jsonData=jsonData.replace("切换","Swich");
        // Replacements run in order on the text produced by the previous step. For example, "VOL+"
        // becomes "AddVol", "1#" becomes "No1", and "CH+" becomes "LastCH", before fastjson maps
        // the names onto HDLTVBean.
        jsonData=jsonData.replace("VOL+","AddVol");
        jsonData=jsonData.replace("VOL-","DesVol");
        jsonData=jsonData.replace("1#","No1");
        jsonData=jsonData.replace("2#","No2");
        jsonData=jsonData.replace("3#","No3");
        jsonData=jsonData.replace("4#","No4");
        jsonData=jsonData.replace("5#","No5");
        jsonData=jsonData.replace("6#","No6");
        jsonData=jsonData.replace("7#","No7");
        jsonData=jsonData.replace("8#","No8");
        jsonData=jsonData.replace("9#","No9");
        jsonData=jsonData.replace("0#","No0");
        jsonData=jsonData.replace("CH+","LastCH");
        jsonData=jsonData.replace("CH-","NextCH");
        jsonData=jsonData.replace("3D","TD");

        // Logs the rewritten text, not the input.
        Log.i("====bean====",jsonData.toString());

        return JSON.parseObject(jsonData,HDLTVBean.class);
    }
    public HDLDVDBean DVDJsonChanger(String jsonData) {
        jsonData=jsonData.replace("开","PowOn");
        jsonData=jsonData.replace("关","PowOff");
        jsonData=jsonData.replace("VOL+","AddVol");
        jsonData=jsonData.replace("VOL-","DesVol");
        Log.i("====bean====",jsonData.toString());
        return JSON.parseObject(jsonData,HDLDVDBean.class);
    }
}
