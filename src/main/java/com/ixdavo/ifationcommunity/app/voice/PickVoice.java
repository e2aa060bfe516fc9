/*
 * Turns a parsed voice result into HDL control commands and a spoken-style reply. fitString
 * rebuilds the description text, and getVoiceString then dispatches on the domain. Light and scene
 * requests go to downMsg, which fuzzy-matches the text against screen names in dataBean and sends
 * that screen's commands through checkItem. Background-music requests go to controlMusic. Commands
 * go out through CommandData.AddSendData, either to the project's server host and port or, when
 * isLocalMac is true, to the broadcast address and device port. Replies reach the caller through
 * the ResultString callback.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.util.Log;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultBean;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.vallavel.entity.HDLDataBean;
import com.vallavel.entity.HDLModulesBean;
import com.vallavel.entity.HDLScreensBean;
import com.vallavel.entity.HDLZonesBean;
import com.vallavel.sdk.CommandData;

import java.util.ArrayList;
import java.util.List;

public class PickVoice {
    //需要控制的设备集合
    private List<HDLDataBean> dataBean = new ArrayList<>();

    /**
     * Receives the reply text from downMsg and checkItem; controlMusic never calls it.
     */
    private ResultString mResultString;

    public interface ResultString {
        void setVoiceString(String msg);
    }

    public PickVoice(List<HDLDataBean> dataBean, ResultString mResultString) {
        // Replaces the empty default list, so a null argument makes every later loop over dataBean
        // throw.
        this.dataBean = dataBean;
        this.mResultString = mResultString;
    }

    public void getVoiceString(VoiceResultBean txt) {

        // The text is built before the switch, even for domains whose case does nothing with it; a
        // null domain throws in the switch.
        String _tvVoice = fitString(txt);

        //DOCKING = 停靠
        //LIGHT = 灯光
        //TV= 电视机
        //CURTAIN= 窗帘
        //BACKGROUNDMUSIC= 背景音乐
        //SMARTCOOKING= 智能厨卫
        //RESWINGMACHINE= 回风机
        //SCENEMODE= 场景
        //AIRPURIFIER= 空气净化器
        //HUMIDIFIER = 加湿器
        //AIRCONDICTIONER= 空调

        switch (txt.getDomain()) {
            case "LIGHT":  //灯光
                downMsg(_tvVoice);
                break;
            // Air-conditioner, curtain and smart-cooking requests, as well as TV, DVD and unknown
            // domains, send nothing and give no reply.
            case "AIRCONDICTIONER":  //空调

                break;
            case "CURTAIN":  //窗帘

                break;
            case "SMARTCOOKING":  //智能厨卫

                break;
            case "BACKGROUNDMUSIC": //背景音乐
                controlMusic(_tvVoice);
                break;
            case "SCENEMODE": //场景
                downMsg(_tvVoice);
                break;
            default:

                break;
        }

    }

    /**
     * Acts only on zones named exactly "客厅" and on modules whose type code is 7. The text s, with
     * "。" removed, upper-cased and the zone name taken out, is matched against the two phrases.
     */
    private void controlMusic(String value) {
        // Upper-casing affects only Latin letters, so an English word such as "play" becomes
        // "PLAY".
        String s = value.replace("。", "").toUpperCase();

        // There is no early return, so every matching zone and music module in every data bean
        // gets its own command.
        for (HDLDataBean hdlDataBean : dataBean) {
            for (HDLZonesBean hdlZonesBeanItem: hdlDataBean.getZones()) {
                if(hdlZonesBeanItem.getName().equals("客厅")){
                    for (HDLModulesBean hdlModulesBean: hdlZonesBeanItem.getModules()) {
                        if(hdlModulesBean.getTypeCode()==CheckModelType.TYPE_MUSIC){
                            // The phrase must match exactly once the zone name is removed, so any
                            // extra words, such as a volume level, match neither branch.
                            if(s.replace(hdlZonesBeanItem.getName(), "").equals("播放音乐")){
                                // cmds.get(0) and cmds.get(1) are the subnet and device IDs of the
                                // first device of the module. The target host and port come from
                                // the hdlDataBean of the current loop.
                                List<Integer> cmds =  (List<Integer>) hdlModulesBean.getDevices().get(0).getCmd();
                                try {
                                    if (isLocalMac) {
                                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[15],
                                                cmds.get(0), cmds.get(1),
                                                CommandData.getMusicBytes("*S1PLAY"), HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));
                                    } else {
                                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[15],
                                                cmds.get(0), cmds.get(1),
                                                CommandData.getMusicBytes("*S1PLAY"), hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));
                                    }

                                } catch (Exception e) {
                                    // A failed send, for example a non-numeric port string, is
                                    // only printed; the loop goes on to the next module.
                                    e.printStackTrace();
                                }

                            }else if (s.replace(hdlZonesBeanItem.getName(), "").equals("停止播放")){
                                List<Integer> cmds =  (List<Integer>) hdlModulesBean.getDevices().get(0).getCmd();
                                try {
                                    if (isLocalMac) {
                                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[15],
                                                cmds.get(0), cmds.get(1),
                                                CommandData.getMusicBytes("*S1STOP"), HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));
                                    } else {
                                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[15],
                                                cmds.get(0), cmds.get(1),
                                                CommandData.getMusicBytes("*S1STOP"), hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Not set anywhere in this class, so it stays false unless changed here.
     */
    private boolean isLocalMac = false;

    /**
     * For domains with a room attribute, the room name is spliced in before the third character.
     * For example, a description of "打开灯" with room "卧室" becomes "打开卧室灯". A description shorter
     * than three characters never reaches i == 2, so it comes back without the room.
     */
    private String fitString(VoiceResultBean txt) {
        String _tvVoice = txt.getResult().getDescription();

        String newVoice = "";
        // Air-conditioner text also gets the temperature appended: with temperature "26",
        // "...到26度" is added at the end.
        if (txt.getDomain().equals("AIRCONDICTIONER")) { //空调
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }

            if (getTemperature(txt.getResult().getAttributes()) != null) {
                _tvVoice += "到";
                _tvVoice += getTemperature(txt.getResult().getAttributes());
                _tvVoice += "度";
            }

        } else if (txt.getDomain().equals("AIRPURIFIER")) { //空气净化器
            // Purifier, humidifier and unlisted domains return the empty string.
            _tvVoice = "";
        } else if (txt.getDomain().equals("BACKGROUNDMUSIC")) { //背景音乐
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }
        } else if (txt.getDomain().equals("CURTAIN")) { //窗帘
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }
        } else if (txt.getDomain().equals("HUMIDIFIER")) { //加湿器
            _tvVoice = "";
        } else if (txt.getDomain().equals("LIGHT")) { //灯
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }
        } else if (txt.getDomain().equals("TV")) { //电视
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }
        } else if (txt.getDomain().equals("DVD")) { //DVD
            if (getLocation(txt.getResult().getAttributes()) != null) {
                char[] voice = _tvVoice.toCharArray();
                for (int i = 0; i < voice.length; i++) {
                    if (i == 2) {
                        newVoice += getLocation(txt.getResult().getAttributes());
                        newVoice += voice[i];
                    } else {
                        newVoice += voice[i];
                    }
                }
                _tvVoice = newVoice;
            }
        } else if (txt.getDomain().equals("SCENEMODE")) { //场景
            // Scene text is passed through unchanged, even if a room attribute is present.
            _tvVoice = txt.getResult().getDescription();
        } else {
            _tvVoice = "";
        }

        return _tvVoice;
    }

    /**
     * Returns null when no attribute is named "room"; if there are several, the last one wins. A
     * null list throws.
     */
    private String getLocation(List<VoiceResultBean.ResultBean.Attributes> txt) {
        String value = null;
        //电器位置位置
        for (VoiceResultBean.ResultBean.Attributes attributes : txt) {
            if (attributes.getAttrname().equals("room")) {
                value = attributes.getValue();
            }
        }
        return value;
    }

    /**
     * Follows the same rule as getLocation: null if absent, otherwise the last "temperature"
     * attribute wins.
     */
    private String getTemperature(List<VoiceResultBean.ResultBean.Attributes> txt) {

        //空调温度
        String value = null;
        for (VoiceResultBean.ResultBean.Attributes attributes : txt) {
            if (attributes.getAttrname().equals("temperature")) {
                value = attributes.getValue();
            }
        }
        return value;
    }


    /**
     * Screens are checked in order across all data beans, and the first one that matches exactly,
     * or contains the text, or is contained in it, is used. Matching is case-sensitive against the
     * upper-cased text. Empty text is contained in every name, so it picks the first screen.
     */
    private void downMsg(String _tvVoice) {

        String s = _tvVoice.replace("。", "").toUpperCase();

        for (HDLDataBean hdlDataBean : dataBean) {
            for (HDLScreensBean hdlScreensBean : hdlDataBean.getScreens()) {

                // The replace calls in these conditions have no effect, because s already has "。"
                // removed.
                if (hdlScreensBean.getName().equals(s.replace("。", ""))) {
                    // checkItem receives the stripped, upper-cased text, so its reply uses that
                    // form rather than the original.
                    checkItem(hdlDataBean,s,hdlScreensBean);
                    return;
                } else if (s.replace("。", "").contains(hdlScreensBean.getName())) {
                    checkItem(hdlDataBean,s,hdlScreensBean);
                    return;
                } else if (hdlScreensBean.getName().contains(s.replace("。", ""))) {
                    checkItem(hdlDataBean,s,hdlScreensBean);
                    return;
                }
            }
        }

        // Reached only when no screen matches; the reply then uses the original text, without
        // stripping or upper-casing.
        mResultString.setVoiceString("为您" + _tvVoice);
    }

    /**
     * Each cmd list holds the subnet ID at 0, the device ID at 1, the module type at 2 and the
     * payload from index 3. The first command whose type is 4, 0, 3 or 7 and whose send succeeds
     * produces one reply and ends the loop. A failing command is logged and the next one is tried.
     * If no command succeeds, there is no reply at all.
     */
    private void checkItem(HDLDataBean hdlDataBean,String _tvVoice,HDLScreensBean hdlScreensBean){

        for (List<Integer> cmd : hdlScreensBean.getCmd()) {
            // Type 4 sends four payload bytes from indices 3 to 6. Each value is cut to its low 8
            // bits, so 300 becomes 44.
            if (cmd.get(2) == 4) {//灯控模块
                try {
                    if (isLocalMac) {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte) cmd.get(3).intValue(), (byte) cmd.get(4).intValue(),
                                        (byte) cmd.get(5).intValue(), (byte) cmd.get(6).intValue()}, HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));
                    } else {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte) cmd.get(3).intValue(), (byte) cmd.get(4).intValue(),
                                        (byte) cmd.get(5).intValue(), (byte) cmd.get(6).intValue()}, hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));
                    }

                    mResultString.setVoiceString("已为您启动" + _tvVoice);
                    return;

                } catch (Exception e) {
                    Log.e("", "onClickItem: 灯光模式开关异常", e);
                    e.printStackTrace();
                }
            } else if (cmd.get(2) == 0) {//灯控模块
                try {
                    if (isLocalMac) {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[0], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte) cmd.get(3).intValue(), (byte) cmd.get(4).intValue()}, HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));
                    } else {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[0], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte) cmd.get(3).intValue(), (byte) cmd.get(4).intValue()}, hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));
                    }

                    mResultString.setVoiceString("已为您启动" + _tvVoice);
                    return;

                } catch (Exception e) {
                    Log.e("", "onClickItem: 灯光模式开关异常", e);
                    e.printStackTrace();
                }
            } else if (cmd.get(2) == 3) {//窗帘模块
                try {
                    if (isLocalMac) {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[3], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte)cmd.get(3).intValue(), (byte) cmd.get(4).intValue()}, HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));
                    } else {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[3], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{(byte)cmd.get(3).intValue(), (byte) cmd.get(4).intValue()}, hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));
                    }

                    mResultString.setVoiceString("已为您启动" + _tvVoice);
                    return;

                } catch (Exception e) {
                    Log.e("", "onClickItem: 窗帘模式开关异常", e);
                    e.printStackTrace();
                }
            } else if (cmd.get(2) == 7) {//采暖热水模块
                try {

                    //控制参数(1)
                    //bit7 回风机开关 1=开 0=关 bit6  这里对应数值为1  送风风速 1=高速 0=低速
                    //bit5回风风速 1=高速 0=低速 bit4工作模式中 0= 关闭 1=制冷 2=制热 3=通风  这里对应数值为2
                    //bit3~0 控制类型  :  1=回风机开/关 2=回风速度 3=回风工作模式 4=制冷温度  这里对应数值为4
                    //5=制热温度 6=停供提醒温度设置 7=不保护温度设置 8=最大变化量 9=精度
                    byte code = 0;
                    int data1 = 0;

                    // Selector 11 inverts the stored state: 0 becomes 1, and any other value
                    // becomes 0.
                    if (cmd.get(3) == 11) { //回风机开关
                        data1 = cmd.get(4);
                        if (data1 == 0) {
                            data1 = 1;
                        } else {
                            data1 = 0;
                        }
                        code = 3;
                    } else if (cmd.get(3) == 12) {//停供提醒温度设置
                        code = 6;
                        data1 = cmd.get(4);
                    } else if (cmd.get(3) == 13) {//不保护温度设置
                        code = 5;
                        data1 = cmd.get(4);
                    } else if (cmd.get(3) == 14) {//最大变化量
                        code = 9;
                        data1 = cmd.get(4);
                    } else if (cmd.get(3) == 15) {//精度
                        code = 10;
                        data1 = cmd.get(4);
                    } else if (cmd.get(3) == 16) {//送风风速  1=高速 0=低速
                        code = 4;
                        // Selectors 16 to 19 add 16 to the stored value, so a value of 1 becomes
                        // 17, which is 0x11.
                        data1 = cmd.get(4) + 16;
                    } else if (cmd.get(3) == 17) {//回风风速  1=高速 0=低速
                        code = 7;
                        data1 = cmd.get(4) + 16;
                    } else if (cmd.get(3) == 18) {//工作模式  0=关 1=暖 2=停 3=通
                        code = 8;
                        data1 = cmd.get(4) + 16;
                    } else if (cmd.get(3) == 19) {//循环模式 0=自动 1=强制
                        code = 19;
                        data1 = cmd.get(4) + 16;
                    }
                    if (isLocalMac) {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[7], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{code, (byte) data1, (byte) cmd.get(5).intValue(), 0x00}, HostSetting.of("255.255.255.255"), Integer.parseInt(hdlDataBean.getProjectParam().getDevPort()));//采暖热水
                    } else {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[7], //发送命令信息
                                cmd.get(0), cmd.get(1), //源子网号和设备号
                                new byte[]{code, (byte) data1, (byte) cmd.get(5).intValue(), 0x00}, hdlDataBean.getProjectParam().getServerHost(), Integer.parseInt(hdlDataBean.getProjectParam().getServerPort()));//采暖热水
                    }

                    mResultString.setVoiceString("已为您启动" + _tvVoice);
                    return;

                } catch (Exception e) {
                    Log.e("", "onClickItem: 空调模式开关异常", e);
                    e.printStackTrace();
                }
            }

        }
    }
}
