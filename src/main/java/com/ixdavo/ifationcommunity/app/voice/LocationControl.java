/*
 * Turns one parsed voice command into control packets for the devices of a single module and gives
 * a spoken reply. The constructor reads ruleName from the map and routes it by device type to a
 * check method. That method picks or edits the command data, and a control method sends it through
 * CommandDataForService.AddSendData, either to the project server host and port or as a broadcast
 * on the device port, and replies through StartVoice.replyMsg. Some device state lives in the
 * command data itself: lights keep their last level at entry 4 of their list, and air-conditioner
 * state is first read back from the device and then edited as a byte array.
 */
package com.ixdavo.ifationcommunity.app.voice;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.vallavel.entity.HDLCurtainBean;
import com.vallavel.entity.HDLDVDBean;
import com.vallavel.entity.HDLDevicesBean;
import com.vallavel.entity.HDLModulesBean;
import com.vallavel.entity.HDLTVBean;
import com.vallavel.sdk.CommandData;
import com.vallavel.utils.HDLJsonUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationControl {
    /**
     * Created lazily by getInstance with the no-arg constructor, so this object carries no module,
     * map or reply text.
     */
    private static LocationControl instance = null;
    /**
     * Command parameters for this request; the keys read here are ruleName, lightType, mode and
     * temperature.
     */
    private Map mMap;
    /**
     * Module whose devices receive the commands; every check and control method walks its device
     * list.
     */
    private HDLModulesBean bean;
    private boolean isLocalMac = false;
    /**
     * Device name filter for light commands; null means every device of the module is addressed.
     */
    private String lightType = null;
    /**
     * Reply text passed to StartVoice.replyMsg when a command is handled.
     */
    private String tts = null;

    private List<HDLDevicesBean> newAirList = new ArrayList<>();

    /**
     * Builds an object with no module or parameters; getInstance is its only caller here.
     */
    public LocationControl() {
    }

    /**
     * All the work happens at construction: the inputs are stored, then ruleName is routed to the
     * check method for the given type. A type matching no case leaves the object idle, with
     * nothing sent and no reply. ruleName must be present, because calling toString on a missing
     * entry throws NullPointerException.
     */
    public LocationControl(int type, Map mMap, HDLModulesBean hdlModulesBean, String tts) {
        this.bean = hdlModulesBean;
        this.mMap = mMap;
        this.tts = tts;
        String ruleName = mMap.get("ruleName").toString();
        switch (type) {
            case CheckModelType.TYPE_TV:
                checkTVStatus(ruleName);
                break;
            case CheckModelType.TYPE_LIGHT:
                if (this.mMap.get("lightType") != null) {
                    // Two-step lookup: the value stored under lightType is itself used as a key,
                    // and the String found under that key becomes the name filter. If that second
                    // key is absent, lightType stays null and every light is addressed.
                    lightType = (String) this.mMap.get(this.mMap.get("lightType"));
                }
                checkLightStatus(ruleName);
                break;
            case CheckModelType.TYPE_AIR:
                getNewAirStatus(ruleName);
                break;
            case CheckModelType.TYPE_DVD:
                checkDVDStatus(ruleName);
                break;
            case CheckModelType.TYPE_CURTAIN:
                checkCurtainStatus(ruleName);
                break;
            case CheckModelType.TYPE_MUSIC:
                checkMusicStatus(ruleName);
                break;
        }
    }

    /**
     * Double-checked lazy creation: the first caller builds the instance while holding the class
     * lock, and later callers receive the same object without locking.
     */
    public static LocationControl getInstance() {
        if (instance == null) {
            synchronized (LocationControl.class) {
                if (instance == null) {
                    instance = new LocationControl();
                }
            }
        }
        return instance;
    }

    /**
     * Each device's command data is converted to text and parsed into a DVD command set, and the
     * matching power list is sent once per device. A ruleName other than open_dvd or close_dvd
     * sends nothing and gives no reply.
     */
    private void checkDVDStatus(String ruleName) {
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            HDLDVDBean dvdBean = HDLJsonUtil.getInstance().DVDJsonChanger(devicesBeen.getCmd().toString());
            switch (ruleName) {
                case "open_dvd":
                    controlDVD(dvdBean.getPowOn());
                    break;
                case "close_dvd":
                    controlDVD(dvdBean.getPowOff());
                    break;
            }
        }
    }

    /**
     * Follows the same pattern as checkDVDStatus, with six TV rules. controlTV replies on every
     * call, so a module with three TVs produces three replies.
     */
    private void checkTVStatus(String ruleName) {
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            HDLTVBean tvBean = HDLJsonUtil.getInstance().TVJsonChanger(devicesBeen.getCmd().toString());
            switch (ruleName) {
                case "open_tv":
                    controlTV(tvBean.getPowOn());
                    break;
                case "close_tv":
                    controlTV(tvBean.getPowOff());
                    break;
                case "channel_pre":
                    controlTV(tvBean.getLastCH());
                    break;
                case "channel_next":
                    controlTV(tvBean.getNextCH());
                    break;
                case "tv_volume_up":
                    controlTV(tvBean.getAddVol());
                    break;
                case "tv_volume_down":
                    controlTV(tvBean.getDesVol());
                    break;
            }
        }
    }

    /**
     * Edits the device state bytes in place and passes the whole array to controlAir. Index 9
     * holds the mode code, indexes 3 to 6 hold the temperature for modes 0, 1, 3 and 4, and index
     * 11 mirrors the temperature of the active mode. For mode 2 or any other mode value, index 2
     * is copied into index 11 instead. Command data that is not a byte array is skipped, with no
     * send and no reply.
     */
    private void checkAirStatus(String ruleName, HDLDevicesBean bean) {
        byte[] set = null;
        if (bean.getCmd() instanceof byte[]) {
            set = (byte[]) bean.getCmd();
            switch (ruleName) {
                case "open_airconditioner":
                    // Sets the power flag, then refreshes index 11 from the active mode's slot so
                    // that the packet carries that mode's temperature.
                    set[8] = 1;
                    if (set[9] == 0) {
                        set[11] = set[3];
                    } else if (set[9] == 1) {
                        set[11] = set[4];
                    } else if (set[9] == 3) {
                        set[11] = set[5];
                    } else if (set[9] == 4) {
                        set[11] = set[6];
                    } else {
                        set[11] = set[2];
                    }
                    break;
                case "close_airconditioner":
                    // Performs the same refresh as the open case, but clears the power flag.
                    set[8] = 0;
                    if (set[9] == 0) {
                        set[11] = set[3];
                    } else if (set[9] == 1) {
                        set[11] = set[4];
                    } else if (set[9] == 3) {
                        set[11] = set[5];
                    } else if (set[9] == 4) {
                        set[11] = set[6];
                    } else {
                        set[11] = set[2];
                    }
                    break;
                case "open_airconditioner_mode":
                    // Mode names map to codes 0 to 4 in index 9. An unknown name or a missing mode
                    // leaves the bytes unchanged, but the state is still sent below.
                    if (mMap.get("mode") != null) {
                        switch (mMap.get("mode").toString()) {
                            case "cold":
                                set[9] = 0;
                                set[11] = set[3];
                                break;
                            case "heat":
                                set[9] = 1;
                                set[11] = set[4];
                                break;
                            case "airsupply":
                                set[9] = 2;
                                set[11] = set[2];
                                break;
                            case "auto":
                                set[9] = 3;
                                set[11] = set[5];
                                break;
                            case "dehumidify":
                                set[9] = 4;
                                set[11] = set[6];
                                break;
                        }
                    }
                    break;
                case "close_airconditioner_mode":
                    break;
                // Raises the active mode's temperature by one, up to 30, and copies the result to
                // all four mode slots and to index 11. Example: mode 1 with index 4 at 24 gives 25
                // in indexes 3, 4, 5, 6 and 11, while a value of 30 stays unchanged. Mode 2 has no
                // slot here, so nothing is changed in that mode.
                case "adjustUp_airconditioner_temperature":
                    if (set[9] == 0) {
                        if (set[3] < 30) {
                            set[3]++;
                            set[4] = set[3];
                            set[5] = set[3];
                            set[6] = set[3];
                            set[11] = set[3];
                        }
                    } else if (set[9] == 1) {
                        if (set[4] < 30) {
                            set[4]++;
                            set[3] = set[4];
                            set[5] = set[4];
                            set[6] = set[4];
                            set[11] = set[4];
                        }
                    } else if (set[9] == 3) {
                        if (set[5] < 30) {
                            set[5]++;
                            set[3] = set[5];
                            set[4] = set[5];
                            set[6] = set[5];
                            set[11] = set[5];
                        }
                    } else if (set[9] == 4) {
                        if (set[6] < 30) {
                            set[6]++;
                            set[3] = set[6];
                            set[4] = set[6];
                            set[5] = set[6];
                            set[11] = set[6];
                        }
                    }
                    break;
                // Mirrors the raise case with a floor of 16: in mode 0, a value of 17 becomes 16
                // everywhere, and 16 stays unchanged.
                case "adjustDown_airconditioner_temperature":
                    if (set[9] == 0) {
                        if (set[3] > 16) {
                            set[3]--;
                            set[4] = set[3];
                            set[5] = set[3];
                            set[6] = set[3];
                            set[11] = set[3];
                        }
                    } else if (set[9] == 1) {
                        if (set[4] > 16) {
                            set[4]--;
                            set[3] = set[4];
                            set[5] = set[4];
                            set[6] = set[4];
                            set[11] = set[4];
                        }
                    } else if (set[9] == 3) {
                        if (set[5] > 16) {
                            set[5]--;
                            set[3] = set[5];
                            set[4] = set[5];
                            set[6] = set[5];
                            set[11] = set[5];
                        }
                    } else if (set[9] == 4) {
                        if (set[6] > 16) {
                            set[6]--;
                            set[3] = set[6];
                            set[4] = set[6];
                            set[5] = set[6];
                            set[11] = set[6];
                        }
                    }
                    break;
                case "set_airconditioner_temperature":
                    if (mMap.get("temperature") != null) {
                        // Integer.parseInt throws NumberFormatException if the text is not a
                        // number. Values below 16 are ignored, and in mode 2 nothing is written.
                        int temp = Integer.parseInt(mMap.get("temperature").toString());
                        if (set[9] == 0) {
                            if (temp >= 16) {
                                set[3] = (byte) temp;
                                set[4] = set[3];
                                set[5] = set[3];
                                set[6] = set[3];
                                set[11] = set[3];
                            }
                        } else if (set[9] == 1) {
                            if (temp >= 16) {
                                set[4] = (byte) temp;
                                set[3] = set[4];
                                set[5] = set[4];
                                set[6] = set[4];
                                set[11] = set[4];
                            }
                        } else if (set[9] == 3) {
                            if(temp >= 16) {
                                set[5] = (byte) temp;
                                set[3] = set[5];
                                set[4] = set[5];
                                set[6] = set[5];
                                set[11] = set[5];
                            }
                        } else if (set[9] == 4) {
                            if(temp >= 16) {
                                set[6] = (byte) temp;
                                set[3] = set[6];
                                set[4] = set[6];
                                set[5] = set[6];
                                set[11] = set[6];
                            }
                        }
                    }
                    break;
                case "set_airconditioner_windspeed":
                    break;
                case "adjustDown_airconditioner_windspeed":
                    break;
                case "adjustUp_airconditioner_windspeed":
                    // Lowers index 10 by one, but never below 1.
                    if (set[10] > 1) {
                        set[10]--;
                    }
                    break;
                case "open_airconditioner_function":
                    break;
                case "close_airconditioner_function":
                    break;
                case "adjustUp_airconditioner_windVane":
                    break;
                case "adjustDown_airconditioner_windVane":
                    break;
                case "adjust_windVane":
                    break;
            }
            // This send runs for every rule, including the empty cases, so an unrecognised rule
            // resends the current state unchanged.
            controlAir(set);
        }
    }

    /**
     * Queries each device of the module for its current state before changing it. The command list
     * holds the subnet and device IDs in entries 0 and 1 and a selector in entry 2, which goes out
     * as the one-byte payload. The callback accepts a reply only when its source subnet, source
     * device and first payload byte match those three entries. If the send throws, no callback is
     * registered for that device.
     */
    private void getNewAirStatus(String ruleName) {
        for (final HDLDevicesBean item : bean.getDevices()) {
            final List list = ((List) item.getCmd());
            try {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[9], (int) list.get(0), (int) list.get(1),
                        new byte[]{(byte) ((int) list.get(2))},
                        StartVoice.dataBean.getProjectParam().getServerHost(),
                        Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
                StartVoice.getInstance().callBackAir(new StartVoice.AirCallBack() {
                    @Override
                    public void onAirCallBack(CommandData commandData) {
                        // A copy is built so that the module's own device keeps its list as
                        // command data; only the copy carries the reply byte array.
                        HDLDevicesBean hdlDevicesBeanNew = new HDLDevicesBean();
                        hdlDevicesBeanNew.setCmd(item.getCmd());
                        hdlDevicesBeanNew.setId(item.getId());
                        hdlDevicesBeanNew.setModuleId(item.getModuleId());
                        hdlDevicesBeanNew.setName(item.getName());
                        hdlDevicesBeanNew.setType(item.getType());
                        if (commandData.SourceSubnetID == ((int) list.get(0)) && commandData.SourceDeviceID == (int) list.get(1)
                                && commandData.AddBytes[0] == (int) list.get(2)) {
                                hdlDevicesBeanNew.setCmd(commandData.AddBytes);
                                // The reply array becomes set in checkAirStatus, and its byte 0
                                // equals the selector. controlAir therefore sends the edited state
                                // back to the device whose entry 2 matches.
                                checkAirStatus(ruleName, hdlDevicesBeanNew);
                        }
                    }
                });
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes 2 to 5 match the cases in upAndDownLight. Open and close send level 100 and 0
     * directly, and store it at index 4, where the steps start from.
     */
    private void checkLightStatus(String ruleName) {
        // A rule outside these six sends nothing and gives no reply.
        if (ruleName.equals("open_light")) {
            controlLight((byte) 100);
        } else if (ruleName.equals("close_light")) {
            controlLight((byte) 0);
        } else if (ruleName.equals("adjustUp_brightness")) {
            upAndDownLight(2);
        } else if (ruleName.equals("adjustDown_brightness")) {
            upAndDownLight(3);
        } else if (ruleName.equals("adjustTo_max")) {
            upAndDownLight(4);
        } else if (ruleName.equals("adjustTo_min")) {
            upAndDownLight(5);
        }
    }

    /**
     * Play, stop, next and previous map to fixed text commands that getMusicBytes turns into the
     * payload. Volume values run in reverse, with 79 sent for mute.
     */
    private void checkMusicStatus(String ruleName) {
        switch (ruleName) {
            case "music_play_backgroundMusic":
                controlMusic("*S1PLAY");
                break;
            case "music_pause_backgroundMusic":
                controlMusic("*S1STOP");
                break;
            case "music_next_backgroundMusic":
                controlMusic("*S1NEXT");
                break;
            case "music_pre_backgroundMusic":
                controlMusic("*S1PREV");
                break;
            case "music_mute_backgroundMusic":
                controlMusic("*Z1VOL79");
                break;
            case "volume_up_backgroundMusic":
                StartVoice.getInstance().getVoice();
                // Sends 79 minus getVoice() minus 9, floored at 0. Example: a getVoice() of 40
                // gives 79 - 40 - 9 = 30, sent as *Z1VOL30, while 75 gives -5, sent as 0. The
                // calls before and after the send discard their results.
                controlMusic("*Z1VOL" + ((79 - StartVoice.getInstance().getVoice() - 9) > 0 ? (79 - StartVoice.getInstance().getVoice() - 9) : 0));
                StartVoice.getInstance().getVoice();
                break;
            case "volume_down_backgroundMusic":
                StartVoice.getInstance().getVoice();
                // Does the opposite step, capped at 79: a getVoice() of 40 gives 48, and 5 gives
                // 83, which is sent as 79.
                controlMusic("*Z1VOL" + ((79 - StartVoice.getInstance().getVoice() + 9) < 79 ? (79 - StartVoice.getInstance().getVoice() + 9) : 79));
                StartVoice.getInstance().getVoice();
                break;
        }
    }

    /**
     * Each device's command data is parsed into a curtain command set, and its open or close list
     * is sent, with one reply per device.
     */
    private void checkCurtainStatus(String ruleName) {
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            HDLCurtainBean curtainBean = HDLJsonUtil.getInstance().CurtainJsonChanger(devicesBeen.getCmd().toString());
            switch (ruleName) {
                case "open_curtain":
                    controlCurtain(curtainBean.getOpen());
                    break;
                case "close_curtain":
                    controlCurtain(curtainBean.getCloss());
                    break;
            }
        }
    }

    /**
     * Sets every selected light to a fixed level. The command list supplies the type index at
     * entry 2, the address at entries 0 and 1, and the payload bytes at entries 3, 5 and 6 around
     * the level. Entry 4 is then overwritten with the level so that later brightness steps start
     * from it. This path uses the server host and port in both branches, whatever isLocalMac
     * holds.
     */
    private void controlLight(byte mode) {
        boolean noLight = false;
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            if(lightType != null) {
                if (devicesBeen.getName().equals(lightType)) {
                    List<Integer> list = (List<Integer>) devicesBeen.getCmd();
                    try {
                        CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[list.get(2)], list.get(0), list.get(1),
                                new byte[]{(byte) (int) list.get(3), mode, (byte) (int) list.get(5), (byte) (int) list.get(6)},
                                StartVoice.dataBean.getProjectParam().getServerHost(),
                                Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
                        // Stored only after a send that did not throw.
                        list.set(4, (int) mode);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    // Records that a device matched, whether or not its send succeeded.
                    noLight = true;
                }
            } else {
                List<Integer> list = (List<Integer>) devicesBeen.getCmd();
                try {
                    CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[list.get(2)], list.get(0), list.get(1),
                            new byte[]{(byte) (int) list.get(3), mode, (byte) (int) list.get(5), (byte) (int) list.get(6)},
                            StartVoice.dataBean.getProjectParam().getServerHost(),
                            Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
                    list.set(4, (int) mode);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                noLight = true;
            }
        }
        // When no device matched, the reply says that lightType is not online. With an empty
        // device list and no filter, the name part reads null.
        if(noLight == false) {
            StartVoice.getInstance().replyMsg("您没有" + lightType + "在线。");
        } else {
            StartVoice.getInstance().replyMsg(tts);
        }
        // Cleared so that a later call on this object addresses every light unless a new filter is
        // set.
        lightType = null;
    }

    /**
     * Replies before sending, so the reply does not depend on the outcome of the send. Only
     * devices whose entry 2 equals byte 0 of the state array receive it, with the whole array as
     * payload and type index 10. If no device matches, nothing is sent, but the reply has already
     * gone out.
     */
    private void controlAir(byte[] set) {
        StartVoice.getInstance().replyMsg(tts);
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            List<Integer> list = (List<Integer>) devicesBeen.getCmd();
            if (set[0] == list.get(2)) {
                try {
                    if (isLocalMac) {
                        CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[10], list.get(0), list.get(1),
                                set, HostSetting.of("255.255.255.255"), Integer.parseInt(StartVoice.dataBean.getProjectParam().getDevPort()));
                    } else {
                        CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[10], list.get(0), list.get(1),
                                set, StartVoice.dataBean.getProjectParam().getServerHost(),
                                Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The command list has five entries: 0 and 1 are the address, 2 is the type index into
     * HDL_SWITCH_TYPE, and 3 and 4 are the two payload bytes. Every exception, including an
     * unparsable port, is caught and printed after the reply was already given.
     */
    private void controlDVD(List<Integer> resultCmd) {
        StartVoice.getInstance().replyMsg(tts);
        try {
            if (isLocalMac) {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        HostSetting.of("255.255.255.255"), Integer.parseInt(StartVoice.dataBean.getProjectParam().getDevPort()));
            } else {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        StartVoice.dataBean.getProjectParam().getServerHost(),
                        Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same five-entry list and the same destination choice as controlDVD.
     */
    private void controlTV(List<Integer> resultCmd) {
        StartVoice.getInstance().replyMsg(tts);
        try {
            if (isLocalMac) {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        HostSetting.of("255.255.255.255"), Integer.parseInt(StartVoice.dataBean.getProjectParam().getDevPort()));
            } else {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        StartVoice.dataBean.getProjectParam().getServerHost(),
                        Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Curtain commands use the five-entry layout and the isLocalMac destination choice shared with
     * controlDVD.
     */
    private void controlCurtain(List<Integer> resultCmd) {
        StartVoice.getInstance().replyMsg(tts);
        try {
            if (isLocalMac) {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        HostSetting.of("255.255.255.255"), Integer.parseInt(StartVoice.dataBean.getProjectParam().getDevPort()));
            } else {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[resultCmd.get(2)], resultCmd.get(0),
                        resultCmd.get(1), new byte[]{(byte) (int) resultCmd.get(3), (byte) (int) resultCmd.get(4)},
                        StartVoice.dataBean.getProjectParam().getServerHost(),
                        Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only to the address of the module's first device, with type index 15 and the payload
     * built by getMusicBytes. The get(0) call sits outside the try, so an empty device list throws
     * to the caller after the reply.
     */
    private void controlMusic(String mode) {
        StartVoice.getInstance().replyMsg(tts);
        List<Integer> list = (List<Integer>) this.bean.getDevices().get(0).getCmd();
        try {
            CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[15], list.get(0), list.get(1),
                    CommandDataForService.getMusicBytes(mode),
                    StartVoice.dataBean.getProjectParam().getServerHost(),
                    Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps or fixes the brightness of each selected light, starting from the level stored at
     * entry 4. Unlike controlLight, it replies first, even when no device matches the filter, and
     * it leaves lightType set.
     */
    private void upAndDownLight(int type) {
        StartVoice.getInstance().replyMsg(tts);
        for (HDLDevicesBean devicesBeen : this.bean.getDevices()) {
            if (lightType != null && !devicesBeen.getName().equals(lightType)) {
                continue;
            }
            List<Integer> list = (List<Integer>) devicesBeen.getCmd();
            int Brightness = 0;
            switch (type) {
                case 2:
                    // Up by 10, capped at 100: 45 gives 55, and 95 gives 100.
                    Brightness = (((int)list.get(4) + 10) < 100) ? ((int)list.get(4) + 10) : 100;
                    break;
                case 3:
                    // Down by 10, and a result of 0 or less becomes 10: 45 gives 35, while 10 or 5
                    // gives 10.
                    Brightness = ((int)list.get(4) - 10 > 0) ? ((int)list.get(4) - 10) : 10;
                    break;
                case 4:
                    // Max and min use the fixed levels 99 and 10; any other type code leaves
                    // Brightness at 0, which is then sent.
                    Brightness = 99;
                    break;
                case 5:
                    Brightness = 10;
                    break;
            }
            try {
                if (isLocalMac) {
                    CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[(int)list.get(2)],
                            (int)list.get(0), (int)list.get(1),
                            new byte[] { (byte)(int)list.get(3), (byte)Brightness,
                                    (byte)(int)list.get(5), (byte)(int)list.get(6) },
                            HostSetting.of("255.255.255.255"),
                            Integer.parseInt(StartVoice.dataBean.getProjectParam().getDevPort()));
                    // The new level is stored only after the send returns without throwing, so
                    // after a failed send the next step starts from the old level.
                    list.set(4, Brightness);
                } else {
                    CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[(int)list.get(2)],
                            (int)list.get(0), (int)list.get(1),
                            new byte[] { (byte)(int)list.get(3), (byte)Brightness,
                                    (byte)(int)list.get(5), (byte)(int)list.get(6) },
                            StartVoice.dataBean.getProjectParam().getServerHost(),
                            Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
                    list.set(4, Brightness);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
