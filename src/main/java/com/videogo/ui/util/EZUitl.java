/*
 * Picks images for device views and tests serial-style strings. isDefence checks the second
 * dash-separated segment of a string against Constants.IS_DEFENCE. detectorSwitch maps a sensor
 * name onto an ImageView resource. ipcSwitch first trims a camera model with getCharacterPosition
 * to at most its first two dash segments, then matches it against Constants.IPC_MODEL to set an
 * icon or a background. Every method is static and none keeps state.
 */
package com.videogo.ui.util;

import android.widget.ImageView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 萤石设备图标相关工具
 */
public class EZUitl {

    /**
     * 判断以"-"分隔的第二段是否在 IS_DEFENCE 列表中
     */
    public static boolean isDefence(String sn){
        // Only the segment at index 1 is compared, so "A-B-C" tests "B". sn needs a dash followed
        // by text, because split drops trailing empty strings and both "A" and "A-" leave no index
        // 1.
        String[] split = sn.split("-");
        for (String str : Constants.IS_DEFENCE){
            // The comparison is exact and case-sensitive, and the first hit returns true.
            if (str.equals(split[1])){
                return true;
            }
        }
        return false;
    }

    /**
     * 通过传感器名称获取不同的图标
     */
    public static void detectorSwitch(String imgName,ImageView img){

        // A switch on a String needs a non-null imgName. Any name not listed, including one that
        // differs only in case, falls to the default icon.
        switch (imgName) {
            case "fire":
                img.setImageResource(R.mipmap.ez_detector_fire);
                break;
            case "gas":
                img.setImageResource(R.mipmap.ez_detector_gas);
                break;
            case "pir":
                img.setImageResource(R.mipmap.ez_detector_pir);
                break;
            case "waterlogging":
                img.setImageResource(R.mipmap.ez_detector_waterlogging);
                break;
            case "callhelp":
                img.setImageResource(R.mipmap.ez_detector_callhelp);
                break;
            case "move_magnetometer":
                img.setImageResource(R.mipmap.ez_detector_movemagnetometer);
                break;
            case "curtain":
                img.setImageResource(R.mipmap.ez_detector_curtain);
                break;
            default:
                img.setImageResource(R.mipmap.ez_detector_default);
                break;
        }
    }

    /**
     * 通过摄像头型号，获取不同的摄像头图标（type 为 1）或背景图
     */
    public static void ipcSwitch(String ipcType,ImageView img,int type){
        // Trimming lets a model with extra suffix segments match its base entry, e.g. "A-B-C" is
        // compared as "A-B".
        ipcType = getCharacterPosition(ipcType);
        // Branches are tested in array order and the first equal entry wins. When none match,
        // every index from 0 to 12 is read, so IPC_MODEL must hold at least 13 entries.
        if (Constants.IPC_MODEL[0].equals(ipcType)){
            // type 1 picks the icon; any other value picks the background.
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c1s);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c1s);
            }
        }else if(Constants.IPC_MODEL[1].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c2c);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c2c);
            }

        }else if (Constants.IPC_MODEL[2].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c2minis);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c2minis);
            }
        }else if (Constants.IPC_MODEL[3].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c3c);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c3c);
            }
        }else if (Constants.IPC_MODEL[4].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c3s);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c3s);
            }

        }else if (Constants.IPC_MODEL[5].equals(ipcType)){

            img.setImageResource(R.mipmap.ez_ipc_cs_c4c);
        }else if (Constants.IPC_MODEL[6].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c4s);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c4s);
            }
        }else if (Constants.IPC_MODEL[7].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c5c);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c5c);
            }
        }else if (Constants.IPC_MODEL[8].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c5s);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c5s);
            }
        }else if (Constants.IPC_MODEL[9].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c6);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c6);
            }
        }else if (Constants.IPC_MODEL[10].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c6h);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c6h);
            }
        }else if (Constants.IPC_MODEL[11].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c6t);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c6t);
            }
        }else if (Constants.IPC_MODEL[12].equals(ipcType)){
            if (type == 1){
                img.setImageResource(R.mipmap.ez_ipc_cs_c6tc);
            }else {
                img.setImageResource(R.mipmap.ez_bg_cs_c6tc);
            }
        }else{
            // An unmatched model gets the same logo for both type values.
            img.setImageResource(R.drawable.ezlogo2);
        }
    }

    /**
     * 截取字符串中"-"第二次出现之前的部分，不足两个"-"时返回原字符串
     */
    public static String getCharacterPosition(String str) {
        //这里是获取"-"符号的位置
        Matcher slashMatcher = Pattern.compile("-").matcher(str);
        int mIdx = 0;
        // Counting stops at the second match so the matcher stays positioned on it. With fewer
        // matches the last find fails, and start() then has no match to report.
        while (slashMatcher.find()) {
            mIdx++;
            //当"-"符号第二次出现的位置
            if (mIdx == 2) {
                break;
            }
        }
        String result = str;
        try{
            // For "A-B-C", start() is 3, giving "A-B". With zero or one dash, start() throws
            // IllegalStateException, which the catch absorbs, so result stays the whole string.
            result = str.substring(0,slashMatcher.start());
        }catch (Exception e){
            // 没有第二个"-"时保留原字符串
        }
        return result;
    }
}
