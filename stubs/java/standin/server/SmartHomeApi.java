/*
 * Stand-in for the community back end's smart-home paths: the smart-home projects of the user's
 * houses (hdl/project, read with the user info), the scene modes of a house (screen/query,
 * screen/save) and of the camera account (/ys/scene/status, /ys/scene/set), the estate's alarm
 * messages (hw/msg/list), and the smart-gateway account (ixdavo/userInfo, ixdavo/floor,
 * ixdavo/gateway/change, ixdavo/device/list, ixdavo/device/syn, ixdavo/scene/control).
 *
 * Staff data is the "smartHome" part of the seed file: the HDL and KNX projects of the houses
 * (areas, devices, scenes and the gateway's address), the alarm messages, the users' IoT accounts,
 * the gateways sold with their account and password, the floors and rooms of a house and the
 * gateway scenes of a house. The rest is what the app sends: the scenes of each mode, the camera
 * account's mode, the gateway a user adds and the devices synced from it. A gateway scene is run
 * as the IoT cloud runs it: every synced device of the scene's device type is switched on the
 * gateway (standin.server.SmartGateway, TCP standin.smartGwPort [5200]) in the name of the user's
 * IoT account, and the states the gateway answers go into the project data.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SmartHomeApi {

    /** A user's IoT account for the smart gateway. */
    static class IotAccount {
        String jyhid;
        int accountId;
        String iotProductKey;
        String iotDeviceName;
        String iotDeviceSecret;
        String iotDeviceDomain;
        int iotPort;
    }

    /** A smart gateway as sold: its account and password (on its label) and its IoT identity. */
    static class Gateway {
        String gatewaySn;
        String gwUser;
        String gwPass;
        String udid;
        String gatewayId;
        String iotDeviceName;
        String iotDeviceSecret;
        String iotProductKey;
        String inIp;
    }

    static class Zone {
        int zoneId;
        String zoneName;
    }

    /** The rooms of a house, on one floor, as the gateway's devices are placed in them. */
    static class Floor {
        int xqid;
        int houseId;
        int floorId;
        List<Zone> zones = new ArrayList<>();
    }

    static class Action {
        int deviceType;
        String cmd;
    }

    /** A scene of a house run through the gateway: each action switches the devices of a type. */
    static class GatewayScene {
        int xqid;
        int houseId;
        int id;
        String name;
        List<Action> actions = new ArrayList<>();
    }

    /** An alarm of the estate's fire alarm system. */
    static class HwMessage {
        int xqid;
        String emegtype;
        String con_v;
        String date_v;
        String time_v;
    }

    static class Part {
        List<JsonObject> projects = new ArrayList<>();
        List<HwMessage> hwMessages = new ArrayList<>();
        List<IotAccount> iotAccounts = new ArrayList<>();
        List<Gateway> gateways = new ArrayList<>();
        List<Floor> floors = new ArrayList<>();
        List<GatewayScene> gatewayScenes = new ArrayList<>();
    }

    static class Seed {
        Part smartHome;
    }

    private static final int LIGHT = 2;
    private static final int CURTAIN = 6;

    private final Store store;
    private final Part seed;
    /** Scene ids of each mode of a house: "xqid/mainId/patternType". */
    private final Map<String, Set<Integer>> modeScenes = new LinkedHashMap<>();
    /** The mode (1 at home, 2 away, 3 asleep) of each camera account. */
    private final Map<String, Integer> accountModes = new LinkedHashMap<>();
    /** The gateway added to a house: "xqid/houseId". */
    private final Map<String, Gateway> houseGateways = new LinkedHashMap<>();
    /** The devices synced from the gateway of a house, as the app sent them: house id. */
    private final Map<String, JsonArray> houseDevices = new LinkedHashMap<>();
    /** Channel states the gateway answered: "gatewaySn/devNo/channel" -> "on" | "off" | "stop". */
    private final Map<String, String> states = new LinkedHashMap<>();

    public SmartHomeApi(Store store, ApiDispatcher api, Path seedFile) throws IOException {
        this.store = store;
        Seed s = new Seed();
        if (seedFile != null && Files.exists(seedFile)) {
            try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, Seed.class);
            }
        }
        seed = s.smartHome != null ? s.smartHome : new Part();
        api.route("hdl/project", this::projects);
        api.route("screen/query", this::screenQuery);
        api.route("screen/save", this::screenSave);
        api.route("hw/msg/list", this::hwMessages);
        api.route("ys/scene/status", this::sceneStatus);
        api.route("ys/scene/set", this::sceneSet);
        api.route("ixdavo/userInfo", this::userInfo);
        api.route("ixdavo/floor", this::floors);
        api.route("ixdavo/gateway/change", this::addGateway);
        api.route("ixdavo/device/list", this::deviceList);
        api.route("ixdavo/device/syn", this::syncDevices);
        api.route("ixdavo/scene/control", this::runScene);
    }

    /* ------------------------------------ houses ------------------------------------ */

    /** The houses of a user (householder or member), as [village, house]. */
    private List<Object[]> houses(String jyhid) {
        List<Object[]> list = new ArrayList<>();
        Store.User u = store.user(jyhid);
        if (u == null) {
            return list;
        }
        for (Store.Village v : store.villages()) {
            for (Store.House h : v.houses) {
                boolean mine = u.jyhid.equals(Store.key(h.host));
                for (String m : h.members) {
                    mine |= u.jyhid.equals(Store.key(m));
                }
                if (mine) {
                    list.add(new Object[]{v, h});
                }
            }
        }
        return list;
    }

    private boolean livesIn(String jyhid, int xqid, int houseId) {
        for (Object[] vh : houses(jyhid)) {
            if (((Store.Village) vh[0]).xqid == xqid && ((Store.House) vh[1]).houseid == houseId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject project(int xqid, int houseId) {
        for (JsonObject p : seed.projects) {
            if (p.get("xqid").getAsInt() == xqid && p.get("houseId").getAsInt() == houseId) {
                return p;
            }
        }
        return null;
    }

    /* --------------------------------- project data --------------------------------- */

    /** hdl/project {systemJyh}: the projects of the user's houses, with the gateway's devices and scenes. */
    private synchronized Map<String, Object> projects(WebServer.Request req) {
        if (store.user(req.get("systemJyh")) == null) {
            return ApiDispatcher.fail(404, "用户不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Object[] vh : houses(req.get("systemJyh"))) {
            int xqid = ((Store.Village) vh[0]).xqid;
            int houseId = ((Store.House) vh[1]).houseid;
            JsonObject p = project(xqid, houseId);
            if (p == null) {
                continue;
            }
            p = p.deepCopy();
            Gateway gw = houseGateways.get(xqid + "/" + houseId);
            if (gw != null) {
                addGatewayDevices(p, gw, xqid, houseId);
            }
            list.add(p);
        }
        return ApiDispatcher.ok(list);
    }

    /** The synced lights and curtains go into their rooms, the gateway scenes into the scenes. */
    private void addGatewayDevices(JsonObject p, Gateway gw, int xqid, int houseId) {
        JsonArray devices = houseDevices.get(String.valueOf(houseId));
        Floor floor = floor(xqid, houseId);
        if (devices != null && floor != null) {
            int id = 10000;
            for (Zone z : floor.zones) {
                JsonArray modules = new JsonArray();
                for (int typeCode : new int[]{LIGHT, CURTAIN}) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : devices) {
                        JsonObject d = e.getAsJsonObject();
                        if (int0(d, "zoneId") != z.zoneId || typeCode(int0(d, "deviceType")) != typeCode) {
                            continue;
                        }
                        JsonObject dev = new JsonObject();
                        dev.addProperty("id", ++id);
                        dev.addProperty("moduleId", z.zoneId * 10 + typeCode);
                        dev.addProperty("name", d.get("deviceName").getAsString());
                        dev.addProperty("type", 1);
                        dev.addProperty("deviceType", 1);
                        JsonObject info = new JsonObject();
                        info.addProperty("deviceNum", int0(d, "deviceNum"));
                        info.addProperty("deviceChannel", int0(d, "deviceChannel"));
                        dev.add("deviceInfo", info);
                        String state = states.get(gw.gatewaySn + "/" + int0(d, "deviceNum") + "/" + int0(d, "deviceChannel"));
                        dev.addProperty("ixdavoPowerState", "on".equals(state) ? 1 : 0);
                        if (typeCode == LIGHT) {
                            // the light list's form: no bus address, channel, level, no dimming
                            JsonArray cmd = new JsonArray();
                            for (int v : new int[]{0, 0, 4, int0(d, "deviceChannel"), "on".equals(state) ? 100 : 0, 0, 0, 1}) {
                                cmd.add(v);
                            }
                            dev.add("cmd", cmd);
                        }
                        list.add(dev);
                    }
                    if (list.size() > 0) {
                        JsonObject m = new JsonObject();
                        m.addProperty("typeCode", typeCode);
                        m.add("devices", list);
                        modules.add(m);
                    }
                }
                if (modules.size() > 0) {
                    JsonObject zone = new JsonObject();
                    zone.addProperty("name", z.zoneName);
                    zone.add("modules", modules);
                    p.getAsJsonArray("zones").add(zone);
                }
            }
        }
        for (GatewayScene s : seed.gatewayScenes) {
            if (s.xqid == xqid && s.houseId == houseId) {
                JsonObject screen = new JsonObject();
                screen.addProperty("id", s.id);
                screen.addProperty("houseId", houseId);
                screen.addProperty("name", s.name);
                screen.addProperty("type", 1);
                screen.addProperty("img", "");
                screen.addProperty("imgoff", "");
                p.getAsJsonArray("screens").add(screen);
            }
        }
    }

    /** The project area a gateway device type goes in: lights 0100/0104, curtains 0202 (the app sends them as decimal text). */
    private static int typeCode(int deviceType) {
        return deviceType == 100 || deviceType == 104 ? LIGHT : deviceType == 202 ? CURTAIN : 0;
    }

    /* --------------------------------- scene modes --------------------------------- */

    /**
     * screen/query {systemJyh, patternType, optType, details [[xqid, mainId, mainType, roomId, id]]}:
     * optType 4 lists every scene of the house, 3 the scenes of mode patternType.
     */
    private synchronized Map<String, Object> screenQuery(WebServer.Request req) {
        int[] house = house(req);
        if (house == null) {
            return ApiDispatcher.fail(403, "没有该房屋");
        }
        int optType = req.getInt("optType", 0);
        if (optType == 4) {
            return ApiDispatcher.ok(scenes(house, null));
        } else if (optType == 3) {
            Set<Integer> ids = modeScenes.get(modeKey(house, req));
            return ApiDispatcher.ok(scenes(house, ids != null ? ids : new LinkedHashSet<Integer>()));
        }
        return ApiDispatcher.fail(400, "不支持的操作");
    }

    /** screen/save {systemJyh, patternType, optType 1 remove | 2 add, details}: the mode's scenes after. */
    private synchronized Map<String, Object> screenSave(WebServer.Request req) {
        int[] house = house(req);
        int optType = req.getInt("optType", 0);
        if (house == null) {
            return ApiDispatcher.fail(403, "没有该房屋");
        }
        if ((optType != 1 && optType != 2) || req.getInt("patternType", 0) < 1 || req.getInt("patternType", 0) > 3) {
            return ApiDispatcher.fail(400, "不支持的操作");
        }
        Set<Integer> ids = modeScenes.computeIfAbsent(modeKey(house, req), k -> new LinkedHashSet<Integer>());
        List<Integer> known = new ArrayList<>();
        for (Map<String, Object> s : scenes(house, null)) {
            known.add((Integer) s.get("id"));
        }
        for (JsonElement row : JsonParser.parseString(req.get("details")).getAsJsonArray()) {
            int id = row.getAsJsonArray().get(4).getAsInt();
            if (!known.contains(id)) {
                return ApiDispatcher.fail(404, "没有该场景");
            }
            if (optType == 2) {
                ids.add(id);
            } else {
                ids.remove(id);
            }
        }
        return ApiDispatcher.ok(scenes(house, ids));
    }

    /** [xqid, mainId] of the first details row, when the user lives there and it has a project. */
    private int[] house(WebServer.Request req) {
        try {
            JsonArray row = JsonParser.parseString(req.get("details")).getAsJsonArray().get(0).getAsJsonArray();
            int xqid = row.get(0).getAsInt();
            int mainId = row.get(1).getAsInt();
            if (!livesIn(req.get("systemJyh"), xqid, mainId) || project(xqid, mainId) == null) {
                return null;
            }
            return new int[]{xqid, mainId};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String modeKey(int[] house, WebServer.Request req) {
        return house[0] + "/" + house[1] + "/" + req.getInt("patternType", 0);
    }

    /** The house's own scenes (with their commands), all of them or those with the given ids. */
    private List<Map<String, Object>> scenes(int[] house, Set<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : project(house[0], house[1]).getAsJsonArray("screens")) {
            JsonObject s = e.getAsJsonObject();
            if (ids != null && !ids.contains(s.get("id").getAsInt())) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.get("id").getAsInt());
            m.put("xqid", house[0]);
            m.put("mainId", house[1]);
            m.put("mainType", 2);
            m.put("roomId", 0);
            m.put("name", s.get("name").getAsString());
            m.put("imgoff", s.get("imgoff").getAsString());
            m.put("cmd", s.get("cmd"));
            list.add(m);
        }
        return list;
    }

    /** /ys/scene/status {accountId}: the account's mode; code 110 when none was set. */
    private synchronized Map<String, Object> sceneStatus(WebServer.Request req) {
        Integer mode = accountModes.get(req.get("accountId"));
        return mode != null ? ApiDispatcher.ok(mode) : ApiDispatcher.fail(110, "未设置场景");
    }

    /** /ys/scene/set {accountId, status 1 at home | 2 away | 3 asleep}. */
    private synchronized Map<String, Object> sceneSet(WebServer.Request req) {
        String account = req.get("accountId");
        int status = req.getInt("status", 0);
        if (account == null || account.isEmpty()) {
            return ApiDispatcher.fail(401, "没有该账号");
        }
        if (status < 1 || status > 3) {
            return ApiDispatcher.fail(400, "模式错误");
        }
        accountModes.put(account, status);
        return ApiDispatcher.ok(null);
    }

    /** hw/msg/list {systemJyh, xqs "1,2"}: the alarms of those estates the user lives in, newest first. */
    private Map<String, Object> hwMessages(WebServer.Request req) {
        Set<Integer> estates = new LinkedHashSet<>();
        for (Object[] vh : houses(req.get("systemJyh"))) {
            estates.add(((Store.Village) vh[0]).xqid);
        }
        Set<Integer> asked = new LinkedHashSet<>();
        for (String x : (req.get("xqs") == null ? "" : req.get("xqs")).split(",")) {
            try {
                asked.add(Integer.parseInt(x.trim()));
            } catch (NumberFormatException e) {
                return ApiDispatcher.fail(400, "小区错误");
            }
        }
        List<HwMessage> list = new ArrayList<>();
        for (HwMessage m : seed.hwMessages) {
            if (asked.contains(m.xqid) && estates.contains(m.xqid)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> (b.date_v + b.time_v).compareTo(a.date_v + a.time_v));
        return ApiDispatcher.ok(list);
    }

    /* -------------------------------- smart gateway -------------------------------- */

    private IotAccount account(String jyhid) {
        Store.User u = store.user(jyhid);
        for (IotAccount a : seed.iotAccounts) {
            if (u != null && u.jyhid.equals(Store.key(a.jyhid))) {
                return a;
            }
        }
        return null;
    }

    /** The first of the user's houses with a gateway, as "xqid/houseId", or null. */
    private String gatewayHouse(String jyhid) {
        for (Object[] vh : houses(jyhid)) {
            String key = ((Store.Village) vh[0]).xqid + "/" + ((Store.House) vh[1]).houseid;
            if (houseGateways.containsKey(key)) {
                return key;
            }
        }
        return null;
    }

    private Floor floor(int xqid, int houseId) {
        for (Floor f : seed.floors) {
            if (f.xqid == xqid && f.houseId == houseId) {
                return f;
            }
        }
        return null;
    }

    /** ixdavo/userInfo {systemJyh}: the user's IoT account, with the gateway of their house once one is added. */
    private synchronized Map<String, Object> userInfo(WebServer.Request req) {
        IotAccount a = account(req.get("systemJyh"));
        if (a == null) {
            return ApiDispatcher.fail(404, "没有智能网关账号");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", a.accountId);
        m.put("nickname", store.user(req.get("systemJyh")).nickname);
        m.put("iotProductKey", a.iotProductKey);
        m.put("iotDeviceName", a.iotDeviceName);
        m.put("iotDeviceSecret", a.iotDeviceSecret);
        m.put("iotDeviceDomain", a.iotDeviceDomain);
        m.put("iotPort", a.iotPort);
        String house = gatewayHouse(req.get("systemJyh"));
        m.put("isAddGateway", house != null ? 1 : 0);
        if (house != null) {
            Gateway g = houseGateways.get(house);
            Map<String, Object> gw = new LinkedHashMap<>();
            gw.put("udid", g.udid);
            gw.put("gatewaySn", g.gatewaySn);
            gw.put("houseId", house.substring(house.indexOf('/') + 1));
            gw.put("gatewayId", g.gatewayId);
            gw.put("inIp", g.inIp);
            gw.put("iotDeviceName", g.iotDeviceName);
            gw.put("iotProductKey", g.iotProductKey);
            gw.put("iotDeviceSecret", g.iotDeviceSecret);
            m.put("gatewayInfo", gw);
        }
        return ApiDispatcher.ok(m);
    }

    /** ixdavo/floor {systemJyh}: the floors and rooms of the house with the user's gateway. */
    private synchronized Map<String, Object> floors(WebServer.Request req) {
        String house = gatewayHouse(req.get("systemJyh"));
        Floor f = house == null ? null : floor(Integer.parseInt(house.split("/")[0]), Integer.parseInt(house.split("/")[1]));
        if (f == null) {
            return ApiDispatcher.fail(404, "没有楼层信息");
        }
        Map<String, Object> floor = new LinkedHashMap<>();
        floor.put("floorId", f.floorId);
        floor.put("zoneList", f.zones);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("floorList", Collections.singletonList(floor));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("houseList", Collections.singletonList(h));
        return ApiDispatcher.ok(m);
    }

    /**
     * ixdavo/gateway/change {systemJyh, gwUser, gwPass}: adds the gateway with that account and
     * password to the user's house (the first they are householder of, else member of).
     */
    private synchronized Map<String, Object> addGateway(WebServer.Request req) {
        if (account(req.get("systemJyh")) == null) {
            return ApiDispatcher.fail(404, "没有智能网关账号");
        }
        Gateway gw = null;
        for (Gateway g : seed.gateways) {
            if (g.gwUser.equals(req.get("gwUser")) && g.gwPass.equals(req.get("gwPass"))) {
                gw = g;
            }
        }
        if (gw == null) {
            return ApiDispatcher.fail(400, "网关账号或密码错误");
        }
        String target = null;
        for (Object[] vh : houses(req.get("systemJyh"))) {
            String key = ((Store.Village) vh[0]).xqid + "/" + ((Store.House) vh[1]).houseid;
            if (target == null || store.user(req.get("systemJyh")).jyhid.equals(Store.key(((Store.House) vh[1]).host))
                    && !store.user(req.get("systemJyh")).jyhid.equals(Store.key(houseHost(target)))) {
                target = key;
            }
        }
        if (target == null) {
            return ApiDispatcher.fail(403, "没有房屋");
        }
        for (Map.Entry<String, Gateway> e : houseGateways.entrySet()) {
            if (e.getValue() == gw && !e.getKey().equals(target)) {
                return ApiDispatcher.fail(409, "网关已被其他房屋绑定");
            }
        }
        houseGateways.put(target, gw);
        return ApiDispatcher.ok(null);
    }

    private String houseHost(String key) {
        Store.Village v = store.village(Integer.parseInt(key.split("/")[0]));
        for (Store.House h : v.houses) {
            if (String.valueOf(h.houseid).equals(key.split("/")[1])) {
                return h.host;
            }
        }
        return null;
    }

    /** The house a gateway request names, as "xqid/houseId", when the user's gateway is there. */
    private String gatewayHouse(WebServer.Request req) {
        String house = gatewayHouse(req.get("systemJyh"));
        return house != null && house.endsWith("/" + req.get("houseId")) ? house : null;
    }

    /** ixdavo/device/list {systemJyh, houseId}: the devices synced from the house's gateway. */
    private synchronized Map<String, Object> deviceList(WebServer.Request req) {
        if (gatewayHouse(req) == null) {
            return ApiDispatcher.fail(403, "该房屋没有网关");
        }
        JsonArray devices = houseDevices.get(req.get("houseId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceList", devices != null ? devices : new JsonArray());
        return ApiDispatcher.ok(m);
    }

    /**
     * ixdavo/device/syn {systemJyh, houseId, type, deviceList}: keeps the list as the house's
     * devices. Each needs a name and one of the house's rooms.
     */
    private synchronized Map<String, Object> syncDevices(WebServer.Request req) {
        String house = gatewayHouse(req);
        if (house == null) {
            return ApiDispatcher.fail(403, "该房屋没有网关");
        }
        Floor floor = floor(Integer.parseInt(house.split("/")[0]), Integer.parseInt(house.split("/")[1]));
        JsonArray list = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(req.get("deviceList")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                String name = d.has("deviceName") ? d.get("deviceName").getAsString().trim() : "";
                Zone zone = null;
                for (Zone z : floor.zones) {
                    zone = String.valueOf(z.zoneId).equals(d.has("zoneId") ? d.get("zoneId").getAsString() : "") ? z : zone;
                }
                if (name.isEmpty() || zone == null) {
                    return ApiDispatcher.fail(400, "设备名称或房间错误");
                }
                JsonObject kept = new JsonObject();
                kept.addProperty("deviceName", name);
                kept.addProperty("deviceType", Integer.parseInt(d.get("deviceType").getAsString()));
                kept.addProperty("deviceNum", d.get("deviceNum").getAsInt());
                kept.addProperty("deviceChannel", d.get("deviceChannel").getAsInt());
                kept.addProperty("floorId", floor.floorId);
                kept.addProperty("zoneId", zone.zoneId);
                kept.addProperty("zoneName", zone.zoneName);
                kept.addProperty("houseId", Integer.parseInt(req.get("houseId")));
                list.add(kept);
            }
        } catch (RuntimeException e) {
            return ApiDispatcher.fail(400, "设备数据错误");
        }
        houseDevices.put(req.get("houseId"), list);
        return ApiDispatcher.ok(null);
    }

    /**
     * ixdavo/scene/control {systemJyh, sceneId, houseId}: runs the gateway scene; it fails when the
     * gateway refuses or can't be reached.
     */
    private synchronized Map<String, Object> runScene(WebServer.Request req) {
        String house = gatewayHouse(req);
        GatewayScene scene = null;
        for (GatewayScene s : seed.gatewayScenes) {
            if (house != null && house.equals(s.xqid + "/" + s.houseId) && s.id == req.getInt("sceneId", -1)) {
                scene = s;
            }
        }
        if (scene == null) {
            return ApiDispatcher.fail(404, "没有该场景");
        }
        Gateway gw = houseGateways.get(house);
        IotAccount a = account(req.get("systemJyh"));
        JsonArray devices = houseDevices.get(req.get("houseId"));
        try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("standin.smartGwPort", "5200")))) {
            socket.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (Action action : scene.actions) {
                for (JsonElement e : devices != null ? devices : new JsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    if (d.get("deviceType").getAsInt() != action.deviceType) {
                        continue;
                    }
                    JsonObject answer = control(out, in, gw, a, d, action.cmd);
                    if (!"ok".equals(answer.get("result").getAsString())) {
                        return ApiDispatcher.fail(502, "网关拒绝了控制");
                    }
                    for (JsonElement ch : answer.getAsJsonArray("chList")) {
                        JsonObject c = ch.getAsJsonObject();
                        states.put(gw.gatewaySn + "/" + answer.get("devNo").getAsInt() + "/" + c.get("devCh").getAsInt(),
                                c.get("state").getAsString());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return ApiDispatcher.fail(504, "网关不在线");
        }
        return ApiDispatcher.ok(null);
    }

    /** One ctrlDev to the gateway, as the IoT cloud relays it for the account; the gateway's answer. */
    private static JsonObject control(PrintWriter out, BufferedReader in, Gateway gw, IotAccount a, JsonObject d, String cmd)
            throws IOException {
        String uuid = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("action", "ctrlDev");
        data.addProperty("devType", d.get("deviceType").getAsInt());
        data.addProperty("devNo", d.get("deviceNum").getAsInt());
        data.addProperty("devCh", d.get("deviceChannel").getAsInt());
        data.addProperty("cmd", cmd);
        JsonObject head = new JsonObject();
        head.add("data", data);
        head.addProperty("toDev", gw.iotDeviceName);
        head.addProperty("fromDev", a.iotDeviceName);
        JsonObject line = new JsonObject();
        line.addProperty("event", 5);
        line.addProperty("msg", head.toString());
        out.println(line);
        for (String l; (l = in.readLine()) != null; ) {
            JsonObject msg = JsonParser.parseString(JsonParser.parseString(l).getAsJsonObject().get("msg").getAsString()).getAsJsonObject();
            JsonObject answer = JsonParser.parseString(msg.get("data").getAsString()).getAsJsonObject();
            if (uuid.equals(answer.get("uuid").getAsString())) {
                return answer;
            }
        }
        throw new IOException("the gateway went away");
    }

    private static int int0(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
