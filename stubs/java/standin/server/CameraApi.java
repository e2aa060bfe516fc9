/*
 * Stand-in for the camera side of the back end: the EZVIZ camera accounts and what the
 * app's /ys/ API does with them (access tokens, snapshots, sharing a camera with another account,
 * the detectors of an alarm hub and the cameras they are linked to), the EZVIZ open platform the
 * camera SDK stand-in asks for an account's devices and snapshots (/api/lapp/..., host
 * open.ys7.com), the devices' part in the scene modes (/ys/mode/...), interface.php CMD 234 (a
 * user's camera account) and the door-station cameras of CMD 252-258, whose stations answer a
 * monitoring call through the SIP stand-in. What a user owns
 * (camera accounts, devices, detectors, door stations and the snapshots they took) is the "cameras"
 * part of the seed file (stubs/seed.json); what the app sends is kept here. A camera "takes" a
 * picture when asked: a PNG made here, served back under /files/.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CameraApi {

    /** The EZVIZ account of a user (accountId as the /ys/ API names it). */
    public static class Account {
        public String jyhid;
        public String accountId;
        String token;
    }

    /** A channel of a camera device. */
    public static class Camera {
        public int channelNo;
        public String cameraName;
    }

    /** A detector of an alarm hub; ipcSerial is the camera it is linked to, or null. */
    public static class Detector {
        public String detectorSerial;
        public String detectorType;
        public String location;
        public int olStatus;
        public int atHomeEnable;
        public int outerEnable;
        public int sleepEnable;
        public String ipcSerial;
    }

    /** A device shared with another account. */
    public static class Share {
        public String accountId;
        public String showName;
        public String permission;
    }

    /** An EZVIZ device of an account: a camera (with its channels) or an alarm hub (with detectors). */
    public static class Device {
        public String accountId;
        public String deviceSerial;
        public String deviceName;
        public String model;
        public List<Camera> cameras = new ArrayList<>();
        public List<Detector> detectors = new ArrayList<>();
        public List<Share> shares = new ArrayList<>();
        /** Alarms raised and not cancelled (device/alarm/cancel). */
        public int alarms;
        /** What the device does in each scene mode (1 at home, 2 away, 3 asleep), as ys/mode/update set it. */
        public Map<Integer, Integer> defence = new LinkedHashMap<>();
    }

    /** A picture a door station took on an alarm. */
    public static class Snapshot {
        public String picname;
        public String pictime;
        String url;
    }

    /** A door station of a user's house: its SIP call code and the user's settings of it. */
    public static class DoorCamera {
        public String tid;
        public String jyhid;
        public String camera_name;
        public String call_code;
        public String enable;
        public String time_enable;
        public List<Snapshot> snapshots = new ArrayList<>();
    }

    /** Shape of this area's part of the seed file. */
    static class Seed {
        Part cameras = new Part();
    }

    static class Part {
        List<Account> accounts = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<DoorCamera> doorCameras = new ArrayList<>();
    }

    private final Store store;
    private final List<Account> accounts = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<DoorCamera> doorCameras = new ArrayList<>();
    private int nextPicture = 1;

    public CameraApi(Store store, PhpDispatcher php, ApiDispatcher api, SipServer sip, Path seed) throws IOException {
        this.store = store;
        Seed s = new Seed();
        if (seed != null && Files.exists(seed)) {
            try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                Seed read = new Gson().fromJson(r, Seed.class);
                if (read != null && read.cameras != null) {
                    s = read;
                }
            }
        }
        accounts.addAll(s.cameras.accounts);
        devices.addAll(s.cameras.devices);
        doorCameras.addAll(s.cameras.doorCameras);
        for (DoorCamera door : doorCameras) {
            for (Snapshot snap : door.snapshots) {
                snap.url = picture(door.camera_name + snap.pictime);
            }
        }
        php.command(234, (script, req) -> accountOf(req));
        php.command(252, (script, req) -> doorList(req));
        php.command(254, (script, req) -> doorSet(req));
        php.command(256, (script, req) -> doorSnapshots(req));
        php.command(258, (script, req) -> doorDelete(req));
        api.route("ys/token/get", this::token);
        api.route("ys/device/capture", req -> {
            String url = capture(req);
            return url == null ? ys("10002", null) : ys("200", url);
        });
        api.route("ys/device/share", this::share);
        api.route("ys/device/share/list", this::shareList);
        api.route("ys/device/share/delete", this::unshare);
        api.route("ys/device/alarm/cancel", this::cancelAlarm);
        api.route("ys/detector/list", this::detectors);
        api.route("ys/detector/delete", this::deleteDetector);
        api.route("ys/detector/ipc", this::linkedCamera);
        api.route("ys/detector/name/update", this::rename);
        api.route("ys/detector/status/set", this::setMode);
        api.route("ys/detector/relation/set", this::link);
        api.route("ys/detector/ipc/bindable", this::bindable);
        api.route("ys/mode/list", this::modeList);
        api.route("ys/mode/update", this::modeUpdate);
        api.route("api/lapp/device/list", this::deviceList);
        api.route("api/lapp/device/capture", req -> {
            String url = capture(req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("picUrl", url);
            return url == null ? ys("10002", null) : ys("200", data);
        });
        sip.stations(this::answersMonitoring);
    }

    // ---- for runs and tests

    /**
     * A device raises an alarm: it is kept until the app cancels it (device/alarm/cancel). Returns
     * the push message the owner's phone gets ({"type": "camera_alarm", deviceSerial, deviceName}),
     * or null for an unknown device.
     */
    public synchronized String alarm(String deviceSerial) {
        Device d = device(deviceSerial);
        if (d == null) {
            return null;
        }
        d.alarms++;
        JsonObject m = new JsonObject();
        m.addProperty("type", "camera_alarm");
        m.addProperty("deviceSerial", d.deviceSerial);
        m.addProperty("deviceName", d.deviceName);
        return m.toString();
    }

    public synchronized Device device(String deviceSerial) {
        for (Device d : devices) {
            if (d.deviceSerial.equals(deviceSerial)) {
                return d;
            }
        }
        return null;
    }

    public synchronized DoorCamera doorCamera(String tid) {
        for (DoorCamera d : doorCameras) {
            if (d.tid.equals(tid)) {
                return d;
            }
        }
        return null;
    }

    // ---- camera accounts

    static Map<String, Object> ys(String code, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("data", data);
        return m;
    }

    private synchronized Account account(String accountId) {
        for (Account a : accounts) {
            if (a.accountId.equals(accountId)) {
                return a;
            }
        }
        return null;
    }

    private synchronized Account accountOfToken(String token) {
        for (Account a : accounts) {
            if (a.token != null && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** interface.php CMD 234 (jyhid): params {accountId}; a user without a camera account gets a new one. */
    private synchronized Map<String, Object> accountOf(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        Account found = null;
        for (Account a : accounts) {
            if (u.jyhid.equals(Store.key(a.jyhid))) {
                found = a;
            }
        }
        if (found == null) {
            found = new Account();
            found.jyhid = u.jyhid;
            found.accountId = UUID.randomUUID().toString().replace("-", "");
            accounts.add(found);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("accountId", found.accountId);
        m.put("params", p);
        return m;
    }

    /** ys/token/get {accountId}: data is the account's access token (10002 for no such account). */
    private synchronized Map<String, Object> token(WebServer.Request req) {
        Account a = account(req.get("accountId"));
        if (a == null) {
            return ys("10002", null);
        }
        if (a.token == null) {
            a.token = "at." + UUID.randomUUID().toString().replace("-", "");
        }
        return ys("200", a.token);
    }

    /** The devices an account sees: its own, then those shared with it. */
    private synchronized List<Device> visible(Account a) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.accountId.equals(a.accountId)) {
                list.add(d);
            }
        }
        for (Device d : devices) {
            if (share(d, a.accountId) != null) {
                list.add(d);
            }
        }
        return list;
    }

    private static Share share(Device d, String accountId) {
        for (Share s : d.shares) {
            if (s.accountId.equals(accountId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * api/lapp/device/list {accessToken, pageStart, pageSize}: one page of the account's devices with
     * their channels; isShared 0 own, 1 own and shared with others, 2 shared with this account.
     */
    private synchronized Map<String, Object> deviceList(WebServer.Request req) {
        Account a = accountOfToken(req.get("accessToken"));
        if (a == null) {
            return ys("10002", null);
        }
        List<Device> all = visible(a);
        int size = req.getInt("pageSize", 10);
        int from = Math.max(0, req.getInt("pageStart", 0)) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + size; i++) {
            Device d = all.get(i);
            int shared = d.accountId.equals(a.accountId) ? (d.shares.isEmpty() ? 0 : 1) : 2;
            List<Map<String, Object>> cameras = new ArrayList<>();
            for (Camera c : d.cameras) {
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("channelNo", c.channelNo);
                cm.put("channelName", c.cameraName);
                cm.put("isShared", shared);
                cameras.add(cm);
            }
            Map<String, Object> dm = new LinkedHashMap<>();
            dm.put("deviceSerial", d.deviceSerial);
            dm.put("deviceName", d.deviceName);
            dm.put("model", d.model);
            dm.put("cameras", cameras);
            page.add(dm);
        }
        return ys("200", page);
    }

    /** The URL of a picture the camera (accessToken's, deviceSerial, channelNo) takes now, or null. */
    private String capture(WebServer.Request req) {
        Camera camera = null;
        Device device;
        synchronized (this) {
            Account a = accountOfToken(req.get("accessToken"));
            device = device(req.get("deviceSerial"));
            if (a == null || device == null || !visible(a).contains(device)) {
                return null;
            }
            for (Camera c : device.cameras) {
                if (c.channelNo == req.getInt("channelNo", -1)) {
                    camera = c;
                }
            }
        }
        if (camera == null) {
            return null;
        }
        return req.base + "/files/" + picture(device.deviceSerial + camera.channelNo + System.nanoTime());
    }

    /** Makes a 64x36 picture whose colours follow seed and keeps it; returns its file name. */
    private String picture(String seed) {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int h = seed.hashCode();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, (h ^ (x * 0x030201) ^ (y * 0x010203)) & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (this) {
            return store.putFile("capture" + (nextPicture++) + ".png", "image/png", out.toByteArray());
        }
    }

    // ---- sharing

    /**
     * ys/device/share {accountId, showName, resource: [{resourceId, toAccountId, toShowName,
     * permission, ...}]}: 10003 when the account owns no such device, 10002 for no such receiving
     * account, 112 when the device is shared with it already.
     */
    private synchronized Map<String, Object> share(WebServer.Request req) {
        JsonArray resources;
        try {
            resources = JsonParser.parseString(req.get("resource")).getAsJsonArray();
        } catch (RuntimeException e) {
            return ys("10001", null);
        }
        for (JsonElement e : resources) {
            JsonObject r = e.getAsJsonObject();
            Device d = device(text(r, "resourceId"));
            if (d == null || !d.accountId.equals(req.get("accountId"))) {
                return ys("10003", null);
            }
            String to = text(r, "toAccountId");
            if (account(to) == null || to.equals(d.accountId)) {
                return ys("10002", null);
            }
            if (share(d, to) != null) {
                return ys("112", null);
            }
        }
        for (JsonElement e : resources) {
            JsonObject r = e.getAsJsonObject();
            Share s = new Share();
            s.accountId = text(r, "toAccountId");
            s.showName = text(r, "toShowName");
            s.permission = text(r, "permission");
            device(text(r, "resourceId")).shares.add(s);
        }
        return ys("200", null);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * ys/device/share/list {accountId, resourceId}: for the owner, type "1" and whom the device is
     * shared with (name, headImage); anyone else gets type "0" and nobody.
     */
    private synchronized Map<String, Object> shareList(WebServer.Request req) {
        Device d = device(req.get("resourceId"));
        if (d == null) {
            return ys("10003", null);
        }
        boolean owner = d.accountId.equals(req.get("accountId"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (owner) {
            for (Share s : d.shares) {
                Account a = account(s.accountId);
                Store.User u = a == null ? null : store.user(a.jyhid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("accountId", s.accountId);
                m.put("name", s.showName);
                m.put("headImage", u == null || u.headImg == null ? "" : u.headImg);
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("number", list.size());
        data.put("type", owner ? "1" : "0");
        data.put("list", list);
        return ys("200", data);
    }

    /** ys/device/share/delete {accountId, resourceId}: the device is no longer shared with accountId. */
    private synchronized Map<String, Object> unshare(WebServer.Request req) {
        Device d = device(req.get("resourceId"));
        Share s = d == null ? null : share(d, req.get("accountId"));
        if (s == null) {
            return ys("10003", null);
        }
        d.shares.remove(s);
        return ys("200", null);
    }

    // ---- an alarm hub's detectors

    private synchronized Map<String, Object> cancelAlarm(WebServer.Request req) {
        Device d = device(req.get("deviceSerial"));
        if (d == null) {
            return ys("10003", null);
        }
        d.alarms = 0;
        return ys("200", null);
    }

    private Detector detector(Device d, String detectorSerial) {
        if (d != null) {
            for (Detector each : d.detectors) {
                if (each.detectorSerial.equals(detectorSerial)) {
                    return each;
                }
            }
        }
        return null;
    }

    /**
     * ys/mode/list {accountId, modeType}: the account's alarm hubs (defenceType 1; isDefence 8 at
     * home, 16 away, 0 asleep) and then its cameras (defenceType 0; isDefence 1 motion detection on)
     * with what each does in that mode; 0 until the app sets it.
     */
    private synchronized Map<String, Object> modeList(WebServer.Request req) {
        Account a = account(req.get("accountId"));
        int mode = req.getInt("modeType", -1);
        if (a == null || mode < 1 || mode > 3) {
            return ys("10001", null);
        }
        List<Map<String, Object>> hubs = new ArrayList<>();
        List<Map<String, Object>> cams = new ArrayList<>();
        for (Device d : devices) {
            if (d.accountId.equals(a.accountId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("deviceSerial", d.deviceSerial);
                m.put("deviceName", d.deviceName);
                m.put("deviceType", d.model);
                m.put("defenceType", d.cameras.isEmpty() ? 1 : 0);
                m.put("isDefence", d.defence.getOrDefault(mode, 0));
                (d.cameras.isEmpty() ? hubs : cams).add(m);
            }
        }
        hubs.addAll(cams);
        return ys("200", hubs);
    }

    /** ys/mode/update {accountId, modeType, isDefence, deviceSerial}: one device's part in a mode. */
    private synchronized Map<String, Object> modeUpdate(WebServer.Request req) {
        Account a = account(req.get("accountId"));
        Device d = device(req.get("deviceSerial"));
        int mode = req.getInt("modeType", -1);
        int defence = req.getInt("isDefence", -1);
        if (a == null || d == null || !d.accountId.equals(a.accountId) || mode < 1 || mode > 3 || defence < 0) {
            return ys("10001", null);
        }
        d.defence.put(mode, defence);
        return ys("200", null);
    }

    /** ys/detector/list {deviceSerial}: the hub's detectors. */
    private synchronized Map<String, Object> detectors(WebServer.Request req) {
        Device d = device(req.get("deviceSerial"));
        if (d == null) {
            return ys("10003", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Detector each : d.detectors) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("detectorSerial", each.detectorSerial);
            m.put("detectorType", each.detectorType);
            m.put("location", each.location);
            m.put("olStatus", each.olStatus);
            m.put("atHomeEnable", each.atHomeEnable);
            m.put("outerEnable", each.outerEnable);
            m.put("sleepEnable", each.sleepEnable);
            list.add(m);
        }
        return ys("200", list);
    }

    private synchronized Map<String, Object> deleteDetector(WebServer.Request req) {
        Device d = device(req.get("deviceSerial"));
        Detector det = detector(d, req.get("detectorSerial"));
        if (det == null) {
            return ys("10003", null);
        }
        d.detectors.remove(det);
        return ys("200", null);
    }

    /** ys/detector/ipc {deviceSerial, detectorSerial}: the linked camera {deviceSerial, deviceName, model}; 10003 when none. */
    private synchronized Map<String, Object> linkedCamera(WebServer.Request req) {
        Detector det = detector(device(req.get("deviceSerial")), req.get("detectorSerial"));
        Device camera = det == null || det.ipcSerial == null ? null : device(det.ipcSerial);
        if (camera == null) {
            return ys("10003", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceSerial", camera.deviceSerial);
        m.put("deviceName", camera.deviceName);
        m.put("model", camera.model);
        return ys("200", m);
    }

    private synchronized Map<String, Object> rename(WebServer.Request req) {
        Detector det = detector(device(req.get("deviceSerial")), req.get("detectorSerial"));
        String name = req.get("newName");
        if (det == null || name == null || name.trim().isEmpty()) {
            return ys("10003", null);
        }
        det.location = name.trim();
        return ys("200", null);
    }

    /** ys/detector/status/set {deviceSerial, detectorSerial, safeMode 0 at home | 1 away | 2 sleep, enable}. */
    private synchronized Map<String, Object> setMode(WebServer.Request req) {
        Detector det = detector(device(req.get("deviceSerial")), req.get("detectorSerial"));
        int enable = req.getInt("enable", -1);
        if (det == null || (enable != 0 && enable != 1)) {
            return ys("10003", null);
        }
        switch (req.getInt("safeMode", -1)) {
            case 0:
                det.atHomeEnable = enable;
                break;
            case 1:
                det.outerEnable = enable;
                break;
            case 2:
                det.sleepEnable = enable;
                break;
            default:
                return ys("10001", null);
        }
        return ys("200", null);
    }

    /** The hub owner's devices with channels: the cameras its detectors can be linked to. */
    private List<Device> cameras(Device hub) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.accountId.equals(hub.accountId) && !d.cameras.isEmpty()) {
                list.add(d);
            }
        }
        return list;
    }

    /** ys/detector/relation/set {deviceSerial, detectorSerial, ipcSerial, operation 1 link | 0 unlink}. */
    private synchronized Map<String, Object> link(WebServer.Request req) {
        Device hub = device(req.get("deviceSerial"));
        Detector det = detector(hub, req.get("detectorSerial"));
        if (det == null) {
            return ys("10003", null);
        }
        if (req.getInt("operation", -1) == 0) {
            det.ipcSerial = null;
            return ys("200", null);
        }
        Device camera = device(req.get("ipcSerial"));
        if (req.getInt("operation", -1) != 1 || camera == null || !cameras(hub).contains(camera)) {
            return ys("10001", null);
        }
        det.ipcSerial = camera.deviceSerial;
        return ys("200", null);
    }

    /** ys/detector/ipc/bindable {deviceSerial}: [{deviceSerial, channelNo, cameraName}]. */
    private synchronized Map<String, Object> bindable(WebServer.Request req) {
        Device hub = device(req.get("deviceSerial"));
        if (hub == null) {
            return ys("10003", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : cameras(hub)) {
            for (Camera c : d.cameras) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("deviceSerial", d.deviceSerial);
                m.put("channelNo", c.channelNo);
                m.put("cameraName", c.cameraName);
                list.add(m);
            }
        }
        return ys("200", list);
    }

    // ---- door stations, interface.php

    private synchronized DoorCamera doorOf(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        DoorCamera d = doorCamera(req.get("tid") == null ? "" : req.get("tid"));
        return u == null || d == null || !u.jyhid.equals(Store.key(d.jyhid)) ? null : d;
    }

    /** CMD 252 (jyhid): the user's door stations [{tid, camera_name, call_code, enable, time_enable}]. */
    private synchronized Map<String, Object> doorList(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> params = new ArrayList<>();
        for (DoorCamera d : doorCameras) {
            if (u.jyhid.equals(Store.key(d.jyhid))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tid", d.tid);
                m.put("camera_name", d.camera_name);
                m.put("call_code", d.call_code);
                m.put("enable", d.enable);
                m.put("time_enable", d.time_enable);
                params.add(m);
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    /** CMD 254 (jyhid, tid, enable, camera_name, time_enable): the user's settings of a door station. */
    private synchronized Map<String, Object> doorSet(WebServer.Request req) {
        DoorCamera d = doorOf(req);
        String name = req.get("camera_name");
        if (d == null || name == null || name.trim().isEmpty()) {
            return PhpDispatcher.result(-1, "设置失败");
        }
        d.camera_name = name.trim();
        d.enable = "0".equals(req.get("enable")) ? "0" : "1";
        d.time_enable = "0".equals(req.get("time_enable")) ? "0" : "1";
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 256 (jyhid, tid): the station's alarm snapshots [{picname, pictime, url}], newest first. */
    private synchronized Map<String, Object> doorSnapshots(WebServer.Request req) {
        DoorCamera d = doorOf(req);
        if (d == null) {
            return PhpDispatcher.result(-1, "没有该门口机");
        }
        List<Map<String, Object>> params = new ArrayList<>();
        for (Snapshot s : d.snapshots) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("picname", s.picname);
            m.put("pictime", s.pictime);
            m.put("url", req.base + "/files/" + s.url);
            params.add(0, m);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    /** CMD 258 (jyhid, tid, detail: [{pic: picname}]): deletes those snapshots. */
    private synchronized Map<String, Object> doorDelete(WebServer.Request req) {
        DoorCamera d = doorOf(req);
        JsonArray detail;
        try {
            detail = JsonParser.parseString(req.get("detail")).getAsJsonArray();
        } catch (RuntimeException e) {
            detail = null;
        }
        if (d == null || detail == null || detail.size() == 0) {
            return PhpDispatcher.result(-1, "删除失败");
        }
        for (JsonElement e : detail) {
            String pic = text(e.getAsJsonObject(), "pic");
            d.snapshots.removeIf(s -> s.picname.equals(pic));
        }
        return PhpDispatcher.result(0, "Success");
    }

    /** A door station answers a monitoring call to its call code by itself. */
    private synchronized boolean answersMonitoring(String callCode) {
        for (DoorCamera d : doorCameras) {
            if (d.call_code.equals(callCode)) {
                return true;
            }
        }
        return false;
    }
}
