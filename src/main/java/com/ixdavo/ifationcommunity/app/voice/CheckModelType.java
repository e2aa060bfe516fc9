/*
 * Turns one parsed voice result into a device action or a spoken reply. setData stores the result,
 * and getVoiceString flattens its attributes into itemMap and then picks a handler by the result's
 * domain; unknown domains go to the scene lookup. Each handler first tries to match a configured
 * screen by name. Failing that, it walks zones and their modules by type code and hands a match to
 * ScreensControl, LocationControl or controlMusic; otherwise it replies through StartVoice.
 * infoBean, lightType and action are fields that outlive a call, so a room or light type heard
 * once can steer a later command that names none.
 */
package com.ixdavo.ifationcommunity.app.voice;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultBean;
import com.vallavel.entity.HDLDevicesBean;
import com.vallavel.entity.HDLModulesBean;
import com.vallavel.entity.HDLScreensBean;
import com.vallavel.entity.HDLZonesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckModelType {
    /**
     * Type codes compared against each module's getTypeCode() and passed on to ScreensControl and
     * LocationControl; TYPE_SCREENS is used only for scene lookups.
     */
    public static final int TYPE_TV = 1;
    public static final int TYPE_LIGHT = 2;
    public static final int TYPE_AIR = 3;
    public static final int TYPE_DVD = 5;
    public static final int TYPE_CURTAIN = 6;
    public static final int TYPE_MUSIC = 7;
    public static final int TYPE_SCREENS = 8;

    private int status = 0;
    private VoiceResultBean bean;
    /**
     * Maps attribute name to value for the current result and is rebuilt on every getVoiceString
     * call; several lookups read it twice, using the value found under a name such as "room" as a
     * second key.
     */
    private Map itemMap;
    private String  deviceName;
    /**
     * Remembers the room of the last command that named one, and the type of device acted on
     * there; the no-room branches of checkLocation and checkLocationMusic read it and then clear
     * it.
     */
    private LastInfoBean infoBean =new LastInfoBean();
    /**
     * lightType and action are set only in the LIGHT case and are not cleared at the start of a
     * call, so they carry over until a checkLocation path sets lightType back to null.
     */
    private String lightType=null;
    private String action=null;

    /**
     * Synchronized on this instance, so results passed in here are handled one at a time;
     * getVoiceString is public and has no lock of its own.
     */
    public synchronized  void setData(VoiceResultBean bean) {
        this.bean = bean;
        getVoiceString();
    }

    public void getVoiceString() {
        itemMap = new HashMap();
        // An attribute name that appears twice keeps the value of its last occurrence.
        for ( VoiceResultBean.ResultBean.Attributes attributes: bean.getResult().getAttributes()){
            itemMap.put(attributes.getAttrname(),attributes.getValue());
        }
        // This local hides the status field; it records whether any case matched, because an
        // unknown domain has no default branch.
        boolean status =false;
        // A null domain makes the string switch throw a NullPointerException.
        switch (bean.getDomain()) {
            case "TV"://电视
                deviceName = "电视";
                status =true;
                checkLocation(TYPE_TV);
                break;
            case "AIRCONDICTIONER":
                deviceName = "空调";
                status =true;
                checkLocation(TYPE_AIR);
                break;
            case "LIGHT":
                deviceName = "灯具";
                status =true;
                if(itemMap.get("lightType")!=null){
                    // Two-step lookup: the value stored under "lightType" is used as the key whose
                    // value becomes the light type, and the same holds for "action" below; both
                    // feed the name built in checkLocation.
                    lightType =(String) itemMap.get(itemMap.get("lightType"));
                }
                if(itemMap.get("action")!=null){
                    action =(String) itemMap.get(itemMap.get("action"));
                }
                checkLocation(TYPE_LIGHT);
                break;
            case "DVD":
                deviceName = "DVD";
                status =true;
                checkLocation(TYPE_DVD);
                break;
            case "CURTAIN":
                deviceName = "窗帘";
                status =true;
                checkLocation(TYPE_CURTAIN);
                break;
            case "BACKGROUNDMUSIC":
                deviceName = "背景音乐";
                status =true;
                checkLocationMusic(TYPE_MUSIC);
                break;
            // Volume commands use the music type code but go through checkControl, which steps the
            // volume instead of switching the module.
            case "CONTROL":
                deviceName = "背景音乐";
                status =true;
                checkControl(TYPE_MUSIC);
                break;
            // No deviceName is set here, so it keeps the value from the previous result;
            // checkScreens does not read it.
            case "SCENEMODE":
                status =true;
                checkScreens();
                break;
        }
        // Unmatched domains are still tried as a scene name, so speech naming a configured scene
        // can run it.
        if(status == false){
            checkScreens();
        }
    }
    //控制音乐音量
    private void controlMusic(String volume, HDLModulesBean bean) {
        //toTTS
        StartVoice.getInstance().replyMsg(this.bean.getTts());
        // Takes the first device's cmd list; its first two entries are passed after the switch
        // type in the send. This lookup sits before the try, so a module with no devices throws to
        // the caller.
        List<Integer> moudlecmd = (List<Integer>) bean.getDevices().get(0).getCmd();
        try {
            // Sends the volume bytes to the project's server; the port string is parsed here, so a
            // non-numeric port raises NumberFormatException, which the catch below prints and
            // swallows together with any send failure.
            CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[15], moudlecmd.get(0), moudlecmd.get(1),
                    CommandDataForService.getMusicBytes(volume),
                    StartVoice.dataBean.getProjectParam().getServerHost(),
                    Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles volume commands. With a room, the room name is spliced into the description to look
     * for a screen, then a music module in that zone gets a volume step. When the room value does
     * not resolve, a module goes to LocationControl. With no room, the first music module in any
     * zone gets the step.
     */
    private void checkControl(int type){
        //判断是否包含房间
        if(itemMap.get("room")!=null){
            // Same two-step lookup as for the light attributes; location is null when the room
            // value is not itself an attribute name.
            String location =(String) itemMap.get(itemMap.get("room"));
            if(location!=null){
                String msg =  bean.getResult().getDescription();
                infoBean.setLocation(location);
                //将房间拼接进名称
                String str = spliceLocation(msg, location);
                //检索设备，检索到执行，检索不到口语提示
                    for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                        if (screens.getName().equals(str)) {
                            new ScreensControl( type, screens);
                            // Records the device type alongside the location set above, so a later
                            // command without a room is steered to this zone.
                            infoBean.setDeviceName(type);
                            return;
                        }
                    }
                    boolean isflag = false;
                    for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                        if (zone.getName().equals(location)) {
                            //如果找到了房间则一定不走口语接口
                            isflag = true;
                            //判断是否有该设备，找到执行，找不到就口语提示
                            for (HDLModulesBean module : zone.getModules()) {
                                //如果再找到这个设备则为有这个设备
                                if (module.getTypeCode() == type) {
                                    if (msg.equals("调大音量")) {
                                        // Raise: the level sent is 79 minus the current voice
                                        // value minus 9, floored at 0; with getVoice() at 30 this
                                        // is 79-30-9 = 40, sent as "*Z1VOL40".
                                        int val = 79 - StartVoice.getInstance().getVoice() - 9 > 0 ? 79 - StartVoice.getInstance().getVoice() - 9 : 0;
                                        controlMusic("*Z1VOL" + val, module);
                                    } else if (msg.equals("调小音量")) {
                                        // Lower: 79 minus the voice value plus 9, capped at 79;
                                        // with getVoice() at 30 this gives 58, and at 5 it gives
                                        // 83, which is capped to 79.
                                        int val = 79 - StartVoice.getInstance().getVoice() + 9 < 79 ? 79 - StartVoice.getInstance().getVoice() + 9 : 79;
                                        controlMusic("*Z1VOL" + val, module);
                                    }
                                    // Any other description also ends here at the first matching
                                    // module, with no reply.
                                    return;
                                }
                            }
                        }
                    }
                    // isflag separates a known room lacking this device from a room that is not
                    // configured at all.
                    if (isflag) {
                        StartVoice.getInstance().replyMsg(location + "没有" + deviceName);
                    } else {
                        StartVoice.getInstance().replyMsg("您没有指定" + location);
                    }

            }else{
                String msg =  bean.getResult().getDescription();
                //检索设备，检索到执行，检索不到口语提示
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    // Without a resolved room, the unspliced description is matched against screen
                    // names directly.
                    if (screens.getName().equals(msg)) {
                        StartVoice.getInstance().replyMsg(bean.getTts());
                        new ScreensControl( type, screens);
                        return;
                    }
                }
                for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                    //判断是否有该设备，找到执行，找不到就口语提示
                    for (HDLModulesBean module : zone.getModules()) {
                        // Only the first module of this type across all zones is used, and it
                        // returns without acting if neither ruleName nor action is present; when
                        // no module matches, the method ends with no reply.
                        if (module.getTypeCode() == type) {
                            //找到执行
                            if(itemMap.get("ruleName")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }else if(itemMap.get("action")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }
                            return;
                        }
                    }
                }
            }
        }else{
            String msg =  bean.getResult().getDescription();
            for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                if(screens.getName().equals(msg)){
                    StartVoice.getInstance().replyMsg(bean.getTts());
                    new ScreensControl(type,screens);
                    return;
                }
            }
            for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                //未指定房间时，用第一个匹配的音乐模块调节音量
                for (HDLModulesBean module : zone.getModules()) {
                    // Descriptions other than the two volume phrases skip this module and the loop
                    // keeps going, so such a command ends with no action or reply.
                    if (module.getTypeCode() == type) {
                        if (msg.equals("调大音量")) {
                            int val = 79 - StartVoice.getInstance().getVoice() - 9 > 0 ? 79 - StartVoice.getInstance().getVoice() - 9 : 0;
                            controlMusic("*Z1VOL" + val, module);
                            return;
                        }
                        if (msg.equals("调小音量")) {
                            int val = 79 - StartVoice.getInstance().getVoice() + 9 < 79 ? 79 - StartVoice.getInstance().getVoice() + 9 : 79;
                            controlMusic("*Z1VOL" + val, module);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Background-music counterpart of checkLocation without light handling; a module matched in a
     * named room goes to LocationControl, and with no room the target must be unique or remembered
     * from an earlier command.
     */
    private void checkLocationMusic(int type){
        if(itemMap.get("room")!=null){
            String location =(String) itemMap.get(itemMap.get("room"));
            if(location!=null){
                String msg =  bean.getResult().getDescription();
                infoBean.setLocation(location);
                        //将房间拼接进名称
                        String str = spliceLocation(msg, location);
                        //检索设备，检索到执行，检索不到口语提示
                        for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                            if (screens.getName().equals(str)) {
                                new ScreensControl( type, screens);
                                infoBean.setDeviceName(type);
                                return;
                            }
                        }
                        boolean isflag = false;
                        for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                            if (zone.getName().equals(location)) {
                                //如果找到了房间则一定不走口语接口
                                isflag = true;
                                //判断是否有该设备，找到执行，找不到就口语提示
                                for (HDLModulesBean module : zone.getModules()) {
                                    //如果找到这个设备则为有这个设备
                                    if (module.getTypeCode() == type) {
                                        new LocationControl(type,itemMap,module,bean.getTts());
                                        infoBean.setDeviceName(type);
                                        return;
                                    }
                                }
                            }
                        }
                        if (isflag) {
                            StartVoice.getInstance().replyMsg(location + "没有" + deviceName);
                        } else {
                            StartVoice.getInstance().replyMsg("您没有指定" + location);
                        }

            }else{
                String msg =  bean.getResult().getDescription();
                //检索设备，检索到执行，检索不到口语提示
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    if (screens.getName().equals(msg)) {
                        StartVoice.getInstance().replyMsg(bean.getTts());
                        new ScreensControl( type, screens);
                        return;
                    }
                }
                for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                    //判断是否有该设备，找到执行，找不到就口语提示
                    for (HDLModulesBean module : zone.getModules()) {
                        if (module.getTypeCode() == type) {
                            //找到执行
                            if(itemMap.get("ruleName")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }else if(itemMap.get("action")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }
                            return;
                        }
                    }

                }
            }
        }else{
            String msg =  bean.getResult().getDescription();
            for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                if(screens.getName().equals(msg)){
                    StartVoice.getInstance().replyMsg(bean.getTts());
                    new ScreensControl(type,screens);
                    return;
                }
            }
            // Counts music modules of this type over every zone; module keeps the last one counted
            // and is used only when exactly one exists.
            int status = 0;
            HDLModulesBean module = null;
            for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                // A room remembered from an earlier command wins: the first matching module in
                // that zone is driven and the memory is cleared, so it applies to one follow-up
                // only. If that zone has no such module, its modules are still counted below like
                // any other zone's.
                if(infoBean.getLocation()!=null){
                    if(zone.getName().equals(infoBean.getLocation())) {
                        //判断是否有该设备，找到执行，找不到就口语提示
                        for (HDLModulesBean modules : zone.getModules()) {
                            //如果找到这个设备则为有这个设备
                            if (modules.getTypeCode() == type) {
                                //找到执行
                                if(itemMap.get("ruleName")!=null){
                                    new LocationControl(type,itemMap,modules,bean.getTts());
                                }else if(itemMap.get("action")!=null){
                                    new LocationControl(type,itemMap,modules,bean.getTts());
                                }
                                infoBean.setLocation(null);
                                infoBean.setDeviceName(0);
                                return;
                            }
                        }
                   }
                }
                //判断是否有该设备，找到执行，找不到就口语提示
                for (HDLModulesBean modules : zone.getModules()) {
                    //如果找到这个设备则为有这个设备
                    if (modules.getTypeCode() == type) {
                        status++;
                        module = modules;
                    }
                }
            }
            // Example: two zones each holding one music module give status 2, so the user is asked
            // to name a room; one module in total is driven directly.
            if(status==1){
                //找到执行
                if(itemMap.get("ruleName")!=null){
                    new LocationControl(type,itemMap,module,bean.getTts());
                }else if(itemMap.get("action")!=null){
                    new LocationControl(type,itemMap,module,bean.getTts());
                }

            }else if(status>1){
                StartVoice.getInstance().replyMsg("您有多个"+deviceName+"请指定位置");
            }else if(status==0){
                StartVoice.getInstance().replyMsg("没有找到该设备。");
            }
        }
    }

    /**
     * Resolves a scene. The description, with the room name spliced in when one resolves, is
     * matched against screen names first, then the raw recognized text with "。" and "，" removed;
     * otherwise the user hears that the mode is not set.
     */
    private void checkScreens(){
        String msg =  bean.getResult().getDescription();
        String location =null;
        if(itemMap.get("room")!=null){
            // Single lookup here; the second step happens below through itemMap.get(location).
            location = (String) itemMap.get("room");
        }

        if(location!=null&&itemMap.get(location)!=null){
            // A room value with no entry of its own in itemMap is not spliced in.
            String loc = itemMap.get(location).toString();
            // The room name goes in after the description's first two characters, as in the other
            // handlers.
            msg = spliceLocation(msg,loc);
        }
        for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
            if(screens.getName().equals(msg)){
                StartVoice.getInstance().replyMsg(bean.getTts());
                new ScreensControl(TYPE_SCREENS,screens);
                return;
            }
        }

        // Punctuation added by the recognizer is stripped so the spoken sentence can equal a
        // screen name exactly.
        msg = bean.getText().replace("。","").replace("，","");

        for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
            if(screens.getName().equals(msg)){
                StartVoice.getInstance().replyMsg("为您"+msg);
                new ScreensControl(TYPE_SCREENS,screens);
                return;
            }
        }
        StartVoice.getInstance().replyMsg("对不起，您没有设置该模式。");
    }
    //检查该设备是否有(复杂)
    private void checkLocation(int type){

        // Serves TV, air conditioner, light, DVD and curtain. With a named room it looks for a
        // screen named after the spliced text, then a module of this type in that zone. Otherwise
        // it searches all zones and acts only when one candidate is found.
        if(itemMap.get("room")!=null){
            String location =(String) itemMap.get(itemMap.get("room"));
            if(location!=null){
                String msg =  bean.getResult().getDescription();
                infoBean.setLocation(location);
                String str="";
                // Light commands with a light type build the screen name as action + room + light
                // type, e.g. action "打开", room "客厅" and type "吊灯" give "打开客厅吊灯"; lightType is
                // cleared at once so it does not reach the next call.
                if(type==TYPE_LIGHT&&lightType!=null){
                    str =  action+location+lightType;
                    lightType =null;
                }else{
                    //将房间拼接进名称
                    str = spliceLocation(msg, location);
                }
                //检索设备，检索到执行，检索不到口语提示
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    if (screens.getName().equals(str)) {
                        new ScreensControl( type, screens);
                        infoBean.setDeviceName(type);
                        return;
                    }
                }
                boolean isflag = false;
                for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                    // Room names are compared exactly with zone names, and the zone's first module
                    // of this type is used.
                    if (zone.getName().equals(location)) {
                        //如果找到了房间则一定不走口语接口
                        isflag = true;
                        //判断是否有该设备，找到执行，找不到就口语提示
                        for (HDLModulesBean module : zone.getModules()) {
                            //如果找到这个设备则为有这个设备
                            if (module.getTypeCode() == type) {
                                new LocationControl(type,itemMap,module,bean.getTts());
                                infoBean.setDeviceName(type);
                                return;
                            }
                        }
                    }
                }
                if (isflag) {
                    StartVoice.getInstance().replyMsg(location + "没有" + deviceName);
                } else {
                    StartVoice.getInstance().replyMsg("您没有指定" + location);
                }

            }else{
                String msg =  bean.getResult().getDescription();
                //检索设备，检索到执行，检索不到口语提示
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    if (screens.getName().equals(msg)) {
                        StartVoice.getInstance().replyMsg(bean.getTts());
                        new ScreensControl( type, screens);
                        return;
                    }
                }
                for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {
                    //判断是否有该设备，找到执行，找不到就口语提示
                    for (HDLModulesBean module : zone.getModules()) {
                        if (module.getTypeCode() == type) {
                            //找到执行
                            if(itemMap.get("ruleName")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }else if(itemMap.get("action")!=null){
                                new LocationControl(type,itemMap,module,bean.getTts());
                            }
                            return;
                        }
                    }
                }
            }
        }else{
            // When a light type was heard, the plain description is not tried as a screen name and
            // the search goes straight to modules.
            if(lightType==null) {
                String msg = bean.getResult().getDescription();
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    if (screens.getName().equals(msg)) {
                        StartVoice.getInstance().replyMsg(bean.getTts());
                        new ScreensControl(type, screens);
                        return;
                    }
                }
            }
            int status = 0;
            HDLModulesBean module1 = null;
            for (HDLZonesBean zone : StartVoice.dataBean.getZones()) {

                // Same one-shot use of the remembered room as in checkLocationMusic, with
                // lightType cleared as well.
                if(infoBean.getLocation()!=null){
                    if(zone.getName().equals(infoBean.getLocation())) {
                        //判断是否有该设备，找到执行，找不到就口语提示
                        for (HDLModulesBean module : zone.getModules()) {
                            //如果找到这个设备则为有这个设备
                            if (module.getTypeCode() == type) {
                                //找到执行
                                if(itemMap.get("ruleName")!=null){
                                    new LocationControl(type,itemMap,module,bean.getTts());
                                }else if(itemMap.get("action")!=null){
                                    new LocationControl(type,itemMap,module,bean.getTts());
                                }
                                infoBean.setLocation(null);
                                infoBean.setDeviceName(0);
                                lightType=null;
                                return;
                            }
                        }
                    }
                }
                //判断是否有该设备，找到执行，找不到就口语提示
                for (HDLModulesBean module : zone.getModules()) {
                    //如果找到这个设备则为有这个设备
                    if (module.getTypeCode() == type) {
                        // With a light type, each device in the module whose name equals it adds
                        // one, so a single module holding two such devices already gives status 2.
                        if(lightType!=null){
                            for (HDLDevicesBean devices : module.getDevices()){
                                if(devices.getName().equals(lightType)){
                                    status++;
                                    module1=module;
                                }
                            }
                        }else {
                            status++;
                            module1=module;
                        }
                        // Assigned only for a module that added to status, so module1 is the last
                        // one counted.
                    }
                }
            }
            // lightType is cleared on each outcome below, so it does not carry past this search.
            if(status==1){
                //找到执行
                if(itemMap.get("ruleName")!=null){
                    new LocationControl(type,itemMap,module1,bean.getTts());
                }else if(itemMap.get("action")!=null){
                    new LocationControl(type,itemMap,module1,bean.getTts());
                }
                lightType=null;
            }else if(status>1){
                StartVoice.getInstance().replyMsg("您有多个"+deviceName+"请指定位置");
                lightType=null;
            }else if(status==0){
                // Nothing matched by type, so the whole spoken sentence is tried as a screen name
                // before giving up.
                String msg = bean.getText().replace("。","").replace("，","");
                for (HDLScreensBean screens : StartVoice.dataBean.getScreens()) {
                    if(screens.getName().equals(msg)){
                        StartVoice.getInstance().replyMsg("为您"+msg);
                        new ScreensControl(type,screens);
                        lightType=null;
                        return;
                    }
                }
                StartVoice.getInstance().replyMsg("没有找到该设备。");
                lightType=null;
            }
        }
    }
    //拼接房间名
    private String spliceLocation(String str,String location){
        // Inserts location before the character at index 2, e.g. "打开灯光" with "客厅" gives "打开客厅灯光";
        // strings of two characters or fewer come back unchanged, since index 2 is never reached.
        String contral = "";
        for (int i = 0; i < str.toCharArray().length; i++) {
            if (i == 2) {
                contral += location + str.toCharArray()[i];
            } else {
                contral += str.toCharArray()[i];
            }
        }
        return contral;
    }
}
