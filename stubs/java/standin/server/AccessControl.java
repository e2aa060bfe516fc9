/*
 * Stand-in for each estate's access-control server: the SIP account (Village.accsSip, the
 * "accssipid" of the user info) that the app sends its JSON commands to in chat messages, reached
 * through SipServer. Door open 100 -> 101 (a door of a house the user lives in), pass cards
 * 104 -> 105 (pushing 110 to the visitor), 112 -> 113 (0x71), 120 -> 121 (pushing 122; type 2 takes
 * a member out of the host's house), 111 receipts. The passes it issues are kept here: each
 * resident's own pass (type 2, in the user info, CMD 128), and the visitor passes listed by
 * service_interface.php CMD 156 (162 clears a list, 188 deletes one pass from it); interface.php
 * CMD 160 finds the account a pass is for, CMD 198 lists the doors opened by the people of the
 * user's houses; service_interface.php CMD 210 answers how often (seconds, standin.qrFlushTime
 * [10]) the app redraws a pass card's QR code.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessControl {

    /** A pass card: a visitor's (type 3, CMD 104) or a resident's own (type 2). */
    public static class Pass {
        public int passcardid;
        public String passcard;
        public int xqid;
        public int houseid;
        public String jyhidhost;
        public String jyhidclient;
        public int type;
        public String starttime;
        public String endtime;
        public String remark;
        public List<Integer> doors = new ArrayList<>();
        /** 0 unused, 2 revoked (CMD 120); 3 expired is worked out when listed. */
        public int status;
        /** The visitor's app acknowledged a 110 push (CMD 111, which names no pass: all of theirs). */
        public boolean delivered;
        /** Removed from the host's (sent) or the visitor's (received) list, CMD 162 / 188. */
        public boolean hiddenForHost;
        public boolean hiddenForClient;
    }

    /** A door opened by CMD 100. */
    public static class DoorOpen {
        public final long time = System.currentTimeMillis();
        public String jyhid;
        public int xqid;
        public int houseid;
        public int devid;
    }

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 2000-01-01 00:00 UTC+8, the epoch of the times written in a pass card. */
    private static final long PASS_EPOCH = 946656000L;

    private final Store store;
    private final String sipHost;
    private final SipServer sip;
    private final List<Pass> passes = new ArrayList<>();
    private final List<DoorOpen> doorOpens = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextPass = 1;

    AccessControl(Store store, String sipHost, PhpDispatcher php, SipServer sip) {
        this.store = store;
        this.sipHost = sipHost;
        this.sip = sip;
        php.passes(new PhpDispatcher.Passes() {
            @Override
            public Map<String, Object> residentPass(Store.User user, Store.Village village, Store.House house) {
                Pass pass = AccessControl.this.residentPass(user, village, house);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("passcardid", pass.passcardid);
                m.put("passcard", pass.passcard);
                m.put("starttime", pass.starttime);
                m.put("endtime", pass.endtime);
                return m;
            }

            @Override
            public List<Map<String, Object>> received(Store.User user) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Pass pass : passes()) {
                    if (pass.type != 2 && user.jyhid.equals(pass.jyhidclient) && status(pass) == 0) {
                        Store.Village v = store.village(pass.xqid);
                        list.add(passParams(pass, v, v == null ? null : house(v, pass.houseid)));
                    }
                }
                return list;
            }
        });
        php.command(160, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return findUser(req);
            }
        });
        php.command(156, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return listPasses(req);
            }
        });
        php.command(162, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return clearPasses(req);
            }
        });
        php.command(198, (script, req) -> openRecords(req));
        php.command(210, (script, req) -> {
            Map<String, Object> m = PhpDispatcher.result(0, "Success");
            m.put("flush_time", Integer.getInteger("standin.qrFlushTime", 10));
            return m;
        });
        php.command(188, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return deletePass(req);
            }
        });
    }

    /** Every pass issued so far. */
    public synchronized List<Pass> passes() {
        return new ArrayList<>(passes);
    }

    /** Every door opened so far. */
    public List<DoorOpen> doorOpens() {
        return new ArrayList<>(doorOpens);
    }

    /**
     * The answer of the estate's access-control account to a chat message of the user: the reply
     * (CMD + 1) to a JSON command, or null for text that needs none.
     */
    Map<String, Object> command(Store.User user, Store.Village v, String text) {
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject params = json.has("params") && json.get("params").isJsonObject()
                ? json.getAsJsonObject("params") : new JsonObject();
        int cmd = integer(json, "CMD", -1);
        Map<String, Object> reply;
        switch (cmd) {
            case 100:
                reply = openDoor(user, v, params);
                break;
            case 104:
                reply = authorize(user, v, params);
                break;
            case 112:
                reply = detail(user, params);
                break;
            case 120:
                reply = recall(user, v, params);
                break;
            case 111:
                delivered(user);
                return null;
            default:
                // 122 (the app's receipt of a revoked pass) and anything else need no answer
                return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PV", integer(json, "PV", 1));
        m.put("SEQ", integer(json, "SEQ", 1001));
        m.put("CMD", cmd + 1);
        m.put("FROM", v.accsSip);
        m.put("TO", user.sipAccount);
        m.putAll(reply);
        return m;
    }

    private static Map<String, Object> result(boolean ok, String failure) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", ok ? 0 : -1);
        m.put("resultNote", ok ? "Success" : failure);
        m.put("errCode", ok ? 0 : -1);
        return m;
    }

    /** CMD 100 {doorid (devid), jyhid, opertype, xqid, houseid}: the user's house must be in the estate and have the door. */
    private Map<String, Object> openDoor(Store.User u, Store.Village v, JsonObject p) {
        int devid = integer(p, "doorid", -1);
        int houseid = integer(p, "houseid", -1);
        if (integer(p, "xqid", -1) != v.xqid || houseOf(store, v, u, houseid) == null || door(v, devid) == null) {
            return result(false, "Failure");
        }
        DoorOpen open = new DoorOpen();
        open.jyhid = u.jyhid;
        open.xqid = v.xqid;
        open.houseid = houseid;
        open.devid = devid;
        doorOpens.add(open);
        System.out.println("[stand-in sip] door " + devid + " of " + v.xqname + " opened by " + u.jyhid);
        return result(true, null);
    }

    /**
     * CMD 104 {xqid, houseid, jyhidhost, jyhidclient, type, passcard, starttime, endtime, remark,
     * Detail [{doorid}]}: a pass of the user's house for an account, valid from start to end, for
     * doors of the estate. Answers its passcard and passcardid, and pushes it (CMD 110) to the
     * visitor.
     */
    private Map<String, Object> authorize(Store.User u, Store.Village v, JsonObject p) {
        int houseid = integer(p, "houseid", -1);
        Store.House house = houseOf(store, v, u, houseid);
        Store.User client = store.user(string(p, "jyhidclient"));
        Date start = time(string(p, "starttime"));
        Date end = time(string(p, "endtime"));
        if (integer(p, "xqid", -1) != v.xqid || house == null || client == null
                || start == null || end == null || !start.before(end)) {
            return result(false, "Failure");
        }
        Pass pass = new Pass();
        JsonArray detail = p.has("Detail") && p.get("Detail").isJsonArray() ? p.getAsJsonArray("Detail") : new JsonArray();
        for (JsonElement e : detail) {
            int devid = e.isJsonObject() ? integer(e.getAsJsonObject(), "doorid", -1) : -1;
            if (door(v, devid) == null) {
                return result(false, "Failure");
            }
            pass.doors.add(devid);
        }
        synchronized (this) {
            pass.passcardid = nextPass++;
        }
        pass.xqid = v.xqid;
        pass.houseid = houseid;
        pass.jyhidhost = u.jyhid;
        pass.jyhidclient = client.jyhid;
        pass.type = integer(p, "type", 3);
        pass.starttime = string(p, "starttime");
        pass.endtime = string(p, "endtime");
        pass.remark = string(p, "remark");
        pass.passcard = passcard(pass, start, end);
        synchronized (this) {
            passes.add(pass);
        }

        Map<String, Object> pushed = new LinkedHashMap<>();
        pushed.put("CMD", 110);
        pushed.put("params", passParams(pass, v, house));
        sip.push(client.jyhid, pushed);

        Map<String, Object> m = result(true, null);
        m.put("passcard", pass.passcard);
        m.put("passcardid", pass.passcardid);
        return m;
    }

    /**
     * The code the QR picture is made from: 66 hex digits, which SharedPassCardQRCodeActivity cuts
     * at 16 and 24 (digits 16-23 hold the end, in seconds since 2000-01-01 UTC+8): estate (6),
     * format 01 (2), pass id (8), end (8), start (8), house (8), doors (up to 4 x 4, 0-padded),
     * random (10).
     */
    private String passcard(Pass pass, Date start, Date end) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "%06x", pass.xqid & 0xffffff)).append("01");
        sb.append(String.format(Locale.US, "%08x", pass.passcardid));
        sb.append(String.format(Locale.US, "%08x", end.getTime() / 1000 - PASS_EPOCH));
        sb.append(String.format(Locale.US, "%08x", start.getTime() / 1000 - PASS_EPOCH));
        sb.append(String.format(Locale.US, "%08x", pass.houseid));
        for (int i = 0; i < 4; i++) {
            sb.append(String.format(Locale.US, "%04x", i < pass.doors.size() ? pass.doors.get(i) & 0xffff : 0));
        }
        sb.append(String.format(Locale.US, "%010x", random.nextLong() & 0xffffffffffL));
        return sb.toString();
    }

    Map<String, Object> passParams(Pass pass, Store.Village v, Store.House house) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("xqid", pass.xqid);
        m.put("xqname", v == null ? "" : v.xqname);
        m.put("houseid", pass.houseid);
        m.put("housename", house == null ? "" : house.housename);
        m.put("passcardid", pass.passcardid);
        m.put("jyhidhost", pass.jyhidhost);
        m.put("jyhidclient", pass.jyhidclient);
        m.put("type", pass.type);
        m.put("passcard", pass.passcard);
        m.put("starttime", pass.starttime);
        m.put("endtime", pass.endtime);
        m.put("remark", pass.remark);
        m.put("status", status(pass));
        return m;
    }

    /**
     * The pass (type 2) a resident opens the house's doors with, issued the first time the user
     * info asks for it: all the estate's doors, until the end of 2099.
     */
    synchronized Pass residentPass(Store.User u, Store.Village v, Store.House house) {
        for (Pass pass : passes) {
            if (pass.type == 2 && pass.status != 2 && pass.houseid == house.houseid && pass.xqid == v.xqid
                    && u.jyhid.equals(pass.jyhidclient)) {
                return pass;
            }
        }
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Pass pass = new Pass();
        pass.passcardid = nextPass++;
        pass.xqid = v.xqid;
        pass.houseid = house.houseid;
        pass.jyhidhost = Store.key(house.host);
        pass.jyhidclient = u.jyhid;
        pass.type = 2;
        pass.starttime = f.format(new Date());
        pass.endtime = "2099-12-31 23:59:59";
        pass.remark = "";
        for (Store.Door d : v.doors) {
            pass.doors.add(d.devid);
        }
        pass.passcard = passcard(pass, time(pass.starttime), time(pass.endtime));
        passes.add(pass);
        return pass;
    }

    /** CMD 111: the visitor's app stored the pass pushed to it. */
    private void delivered(Store.User u) {
        synchronized (this) {
            for (Pass pass : passes) {
                if (pass.jyhidclient.equals(u.jyhid)) {
                    pass.delivered = true;
                }
            }
        }
    }

    /** CMD 112 {xqid, jyhid, passcardid, type}: the pass, for its host or its visitor. */
    private Map<String, Object> detail(Store.User u, JsonObject p) {
        Pass pass = pass(integer(p, "passcardid", -1));
        if (pass == null || !(u.jyhid.equals(pass.jyhidhost) || u.jyhid.equals(pass.jyhidclient))) {
            Map<String, Object> m = result(false, "Failure");
            m.put("params", new LinkedHashMap<String, Object>());
            return m;
        }
        Store.Village v = store.village(pass.xqid);
        Map<String, Object> m = result(true, null);
        m.put("params", passParams(pass, v, v == null ? null : house(v, pass.houseid)));
        return m;
    }

    /**
     * CMD 120 {xqid, houseid, passcardid, jyhidhost, jyhidclient, type}: the host revokes a pass
     * it issued; type 2 (MyTenementActivity) removes the member jyhidclient from the host's house.
     * The visitor or member is told with CMD 122.
     */
    private Map<String, Object> recall(Store.User u, Store.Village v, JsonObject p) {
        int type = integer(p, "type", 0);
        Map<String, Object> told = new LinkedHashMap<>();
        told.put("passcardid", integer(p, "passcardid", 0));
        told.put("type", type);
        String client;
        if (type == 2) {
            Store.House house = house(v, integer(p, "houseid", -1));
            Store.User member = store.user(string(p, "jyhidclient"));
            if (house == null || member == null || !u.jyhid.equals(Store.key(house.host))) {
                return result(false, "Failure");
            }
            synchronized (store) {
                boolean removed = false;
                for (String each : new ArrayList<>(house.members)) {
                    if (member.jyhid.equals(Store.key(each))) {
                        removed |= house.members.remove(each);
                    }
                }
                if (!removed) {
                    return result(false, "Failure");
                }
            }
            synchronized (this) {
                for (Pass pass : passes) {
                    if (pass.type == 2 && pass.houseid == house.houseid && member.jyhid.equals(pass.jyhidclient)) {
                        pass.status = 2;
                    }
                }
            }
            told.put("remark", v.xqname);
            client = member.jyhid;
        } else {
            Pass pass = pass(integer(p, "passcardid", -1));
            if (pass == null || !u.jyhid.equals(pass.jyhidhost) || pass.status == 2) {
                return result(false, "Failure");
            }
            pass.status = 2;
            told.put("remark", pass.remark);
            client = pass.jyhidclient;
        }
        Map<String, Object> pushed = new LinkedHashMap<>();
        pushed.put("CMD", 122);
        pushed.put("params", told);
        sip.push(client, pushed);
        return result(true, null);
    }

    // ---- pass lists, service_interface.php

    /** interface.php CMD 160 (jyhid: 家园号 or phone): the account a pass is issued to. */
    private Map<String, Object> findUser(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("username", u.jyhid);
        m.put("nickname", u.nickname);
        return m;
    }

    /** CMD 156 (jyhid): the passes the user issued (passtype 2) and received (passtype 3). */
    private Map<String, Object> listPasses(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pass pass : passes()) {
            if (pass.type == 2) {
                continue; // a resident's own pass is not a pass card sent or received
            }
            boolean sent = u.jyhid.equals(pass.jyhidhost) && !pass.hiddenForHost;
            boolean received = u.jyhid.equals(pass.jyhidclient) && !pass.hiddenForClient;
            if (!sent && !received) {
                continue;
            }
            Store.Village v = store.village(pass.xqid);
            Store.House house = v == null ? null : house(v, pass.houseid);
            Store.User other = store.user(sent ? pass.jyhidclient : pass.jyhidhost);
            Map<String, Object> m = passParams(pass, v, house);
            m.put("passtype", sent ? 2 : 3);
            m.put("accssipid", v == null ? "" : "sip:" + v.accsSip + "@" + sipHost);
            m.put("displayname", other == null ? "" : other.nickname);
            m.put("qr_code", v == null ? 0 : v.qrCode);
            list.add(m);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("username", u.jyhid);
        m.put("params", list);
        return m;
    }

    /** CMD 162 (jyhid, type): type 1 clears the user's sent list, 2 the received list. */
    private Map<String, Object> clearPasses(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        int type = req.getInt("type", 0);
        if (u == null || (type != 1 && type != 2)) {
            return PhpDispatcher.result(-1, "清空失败");
        }
        synchronized (this) {
            for (Pass pass : passes) {
                if (type == 1 && u.jyhid.equals(pass.jyhidhost)) {
                    pass.hiddenForHost = true;
                } else if (type == 2 && u.jyhid.equals(pass.jyhidclient)) {
                    pass.hiddenForClient = true;
                }
            }
        }
        return PhpDispatcher.result(0, "Success");
    }

    /**
     * interface.php CMD 198 (jyhid): the doors opened by the people of the user's houses, newest
     * first [{nickname, jyh, doorname, opendate, type, url}].
     */
    private Map<String, Object> openRecords(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        List<Map<String, Object>> list = new ArrayList<>();
        List<DoorOpen> opens = doorOpens();
        for (int i = opens.size() - 1; i >= 0; i--) {
            DoorOpen open = opens.get(i);
            Store.Village v = store.village(open.xqid);
            Store.User who = store.user(open.jyhid);
            if (v == null || who == null || houseOf(store, v, u, open.houseid) == null) {
                continue;
            }
            Store.Door door = door(v, open.devid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", who.nickname);
            m.put("jyh", who.jyhid);
            m.put("doorname", v.xqname + (door == null ? "" : door.name));
            m.put("opendate", f.format(new Date(open.time)));
            m.put("type", "远程开门");
            m.put("url", who.headImg == null ? "" : who.headImg);
            list.add(m);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", list);
        return m;
    }

    /** CMD 188 (jyhid, xqid, passcardid): takes one pass off the user's list. */
    private Map<String, Object> deletePass(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        Pass pass = pass(req.getInt("passcardid", -1));
        if (u == null || pass == null || pass.xqid != req.getInt("xqid", -1)) {
            return PhpDispatcher.result(-1, "删除失败");
        }
        synchronized (this) {
            if (u.jyhid.equals(pass.jyhidhost)) {
                pass.hiddenForHost = true;
            } else if (u.jyhid.equals(pass.jyhidclient)) {
                pass.hiddenForClient = true;
            } else {
                return PhpDispatcher.result(-1, "删除失败");
            }
        }
        return PhpDispatcher.result(0, "Success");
    }

    // ---- store look-ups

    private synchronized Pass pass(int passcardid) {
        for (Pass pass : passes) {
            if (pass.passcardid == passcardid) {
                return pass;
            }
        }
        return null;
    }

    private int status(Pass pass) {
        if (pass.status == 0) {
            Date end = time(pass.endtime);
            if (end != null && end.before(new Date())) {
                return 3;
            }
        }
        return pass.status;
    }

    /** The house of the estate that the user is host or member of (any such house for houseid -1). */
    static Store.House houseOf(Store store, Store.Village v, Store.User u, int houseid) {
        synchronized (store) {
            for (Store.House h : v.houses) {
                if (houseid != -1 && h.houseid != houseid) {
                    continue;
                }
                if (u.jyhid.equals(Store.key(h.host))) {
                    return h;
                }
                for (String each : h.members) {
                    if (u.jyhid.equals(Store.key(each))) {
                        return h;
                    }
                }
            }
        }
        return null;
    }

    private Store.House house(Store.Village v, int houseid) {
        synchronized (store) {
            for (Store.House h : v.houses) {
                if (h.houseid == houseid) {
                    return h;
                }
            }
        }
        return null;
    }

    private static Store.Door door(Store.Village v, int devid) {
        for (Store.Door d : v.doors) {
            if (d.devid == devid) {
                return d;
            }
        }
        return null;
    }

    private static Date time(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static int integer(JsonObject o, String name, int def) {
        try {
            return o.get(name).getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
