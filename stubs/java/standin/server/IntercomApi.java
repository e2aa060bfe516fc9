/*
 * Stand-in for the back-end commands of the intercom jobs: the call history that the SIP
 * server (SipServer) tells it of, as its CallLog: service_interface.php CMD 202 (the user's recent
 * calls, one row per person or house called), CMD 216 (a row looked at), CMD 212 (a row deleted),
 * CMD 230 (the calls with one person), CMD 182 (a caller blacklisted: the SIP server then refuses
 * their calls and messages); interface.php CMD 190 (whether a number is a house's group call code),
 * CMD 204 (the accounts whose 家园号 or phone holds the digits typed on the dial pad);
 * service_interface.php / community_interface.php CMD 154 (the estates one may call, with the
 * account of each one's property manager, the staff of its property house).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class IntercomApi implements SipServer.CallLog {

    /** A call the SIP server rang: from an account or a door station, to the accounts called. */
    public static class CallRecord {
        public int cid;
        /** The caller's 家园号, null for a door station. */
        public String from;
        public String fromName;
        /** The number dialled: a SIP account, 家园号, phone or a house's group call code. */
        public String dialled;
        /** 家园号 of the accounts the call reached. */
        public final List<String> called = new ArrayList<>();
        /** A call to a house (every one of it) or from a door station. */
        public boolean group;
        public boolean video;
        public long start = System.currentTimeMillis();
        public long answered;
        public long end;
        public String answeredBy;
        /** Accounts that looked at the call (CMD 216) or deleted it from their history (CMD 212). */
        final Set<String> read = new HashSet<>();
        final Set<String> deleted = new HashSet<>();
    }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final List<CallRecord> records = new ArrayList<>();
    /** Per account, the 家园号 of the people it blacklisted. */
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private int nextCid = 1;

    public IntercomApi(Store store, PhpDispatcher php, SipServer sip) {
        this.store = store;
        sip.callLog(this);
        php.command(202, (script, req) -> history(req));
        php.command(216, (script, req) -> read(req));
        php.command(212, (script, req) -> delete(req));
        php.command(230, (script, req) -> conversation(req));
        php.command(182, (script, req) -> blacklist(req));
        php.command(190, (script, req) -> groupCode(req));
        php.command(204, (script, req) -> search(req));
        php.command(154, (script, req) -> villages(req));
    }

    /** Every call rung so far. */
    public synchronized List<CallRecord> calls() {
        return new ArrayList<>(records);
    }

    // ---- SipServer.CallLog

    @Override
    public synchronized boolean accepts(Store.User callee, Store.User from) {
        Set<String> black = blacklists.get(callee.jyhid);
        return from == null || black == null || !black.contains(from.jyhid);
    }

    @Override
    public synchronized Object started(Store.User from, String fromName, String dialled, List<Store.User> called,
                                       boolean video) {
        CallRecord r = new CallRecord();
        r.cid = nextCid++;
        r.from = from == null ? null : from.jyhid;
        r.fromName = fromName;
        r.dialled = dialled;
        for (Store.User u : called) {
            r.called.add(u.jyhid);
        }
        r.group = from == null || (called.size() != 1 || !(dialled.equalsIgnoreCase(called.get(0).jyhid)
                || dialled.equals(called.get(0).sipAccount) || dialled.equals(called.get(0).mobile)));
        r.video = video;
        records.add(r);
        return r;
    }

    @Override
    public synchronized void answered(Object key, Store.User by) {
        CallRecord r = (CallRecord) key;
        r.answered = System.currentTimeMillis();
        r.answeredBy = by == null ? null : by.jyhid;
    }

    @Override
    public synchronized void ended(Object key) {
        ((CallRecord) key).end = System.currentTimeMillis();
    }

    // ---- the call history, service_interface.php

    /** The person or house a call is with, seen by the account: its 家园号 (theguy_id) and the number shown (theguy). */
    private String[] other(CallRecord r, String jyhid) {
        if (jyhid.equals(r.from)) {
            Store.User callee = r.group ? null : store.user(r.called.get(0));
            return new String[] {callee == null ? r.dialled.toUpperCase(Locale.US) : callee.jyhid,
                    callee == null ? r.dialled.toUpperCase(Locale.US) : callee.jyhid};
        }
        String id = r.from == null ? r.fromName : r.from;
        return new String[] {id, id};
    }

    /** 1 audio / 2 video call out, 3 audio / 4 video call in, 5 house or door call in, 6 house call out. */
    private static int type(CallRecord r, String jyhid) {
        if (jyhid.equals(r.from)) {
            return r.group ? 6 : r.video ? 2 : 1;
        }
        return r.group ? 5 : r.video ? 4 : 3;
    }

    private boolean sees(CallRecord r, String jyhid) {
        return (jyhid.equals(r.from) || r.called.contains(jyhid)) && !r.deleted.contains(jyhid);
    }

    private Map<String, Object> row(CallRecord r, String jyhid) {
        String[] other = other(r, jyhid);
        Store.User u = store.user(other[0]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", r.cid);
        m.put("type", type(r, jyhid));
        m.put("theguy", other[1]);
        m.put("theguy_id", other[0]);
        m.put("nickname", u != null ? u.nickname : r.from == null ? r.fromName : "");
        m.put("url", u != null && u.headImg != null ? u.headImg : "");
        m.put("calldate", date(r.start));
        m.put("talktime", r.answered > 0 && r.end > 0 ? (int) ((r.end - r.answered) / 1000) : 0);
        m.put("housecall", r.group ? 1 : 0);
        boolean missed = !jyhid.equals(r.from) && !jyhid.equals(r.answeredBy);
        m.put("redpoint", missed && !r.read.contains(jyhid) ? 1 : 0);
        return m;
    }

    /** CMD 202 (jyhid): the user's last call with each person or house, newest first. */
    private Map<String, Object> history(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", history(u.jyhid));
        return m;
    }

    /** The rows of the user's call history (CMD 202). */
    public synchronized List<Map<String, Object>> history(String jyhid) {
        Store.User u = store.user(jyhid);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (u == null) {
            return rows;
        }
        Set<String> seen = new HashSet<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            CallRecord r = records.get(i);
            if (sees(r, u.jyhid) && seen.add(other(r, u.jyhid)[0])) {
                Map<String, Object> row = row(r, u.jyhid);
                for (CallRecord each : records) { // a row is red while any call with the other went unanswered and unread
                    if (each != r && sees(each, u.jyhid) && other(each, u.jyhid)[0].equals(other(r, u.jyhid)[0])
                            && Integer.valueOf(1).equals(row(each, u.jyhid).get("redpoint"))) {
                        row.put("redpoint", 1);
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** CMD 216 (jyhid, cid): the user looked at the row of call cid: every call with that person is read. */
    private synchronized Map<String, Object> read(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        CallRecord r = record(req.getInt("cid", -1));
        if (u == null || r == null || !sees(r, u.jyhid)) {
            return PhpDispatcher.result(-1, "没有该记录");
        }
        String other = other(r, u.jyhid)[0];
        for (CallRecord each : records) {
            if (sees(each, u.jyhid) && other.equals(other(each, u.jyhid)[0])) {
                each.read.add(u.jyhid);
            }
        }
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 212 (jyhid, calldate): deletes the user's row whose last call is at calldate: the calls with that person until then. */
    private synchronized Map<String, Object> delete(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        String calldate = req.get("calldate");
        CallRecord at = null;
        for (CallRecord r : records) {
            if (u != null && sees(r, u.jyhid) && date(r.start).equals(calldate)) {
                at = r;
            }
        }
        if (at == null) {
            return PhpDispatcher.result(-1, "没有该记录");
        }
        String other = other(at, u.jyhid)[0];
        for (CallRecord r : records) {
            if (r.start <= at.start && sees(r, u.jyhid) && other.equals(other(r, u.jyhid)[0])) {
                r.deleted.add(u.jyhid);
            }
        }
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 230 (jyhid, theguy_id): the user's calls with one person or house, newest first: [{type, calldate}]. */
    private synchronized Map<String, Object> conversation(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        String theguy = req.get("theguy_id");
        if (u == null || theguy == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            CallRecord r = records.get(i);
            if (sees(r, u.jyhid) && theguy.equalsIgnoreCase(other(r, u.jyhid)[0])) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", type(r, u.jyhid));
                m.put("calldate", date(r.start));
                rows.add(m);
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", rows);
        return m;
    }

    /** CMD 182 (jyhid, theguy): the user takes no more calls or messages from theguy. */
    private synchronized Map<String, Object> blacklist(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        Store.User guy = store.user(req.get("theguy"));
        if (u == null || guy == null || guy == u) {
            return PhpDispatcher.result(-1, "拉黑失败");
        }
        Set<String> black = blacklists.get(u.jyhid);
        if (black == null) {
            blacklists.put(u.jyhid, black = new HashSet<>());
        }
        black.add(guy.jyhid);
        return PhpDispatcher.result(0, "Success");
    }

    // ---- dialling, interface.php

    /** CMD 190 (jyhid, sipcode "xqid_number"): result 0 when it is a house's group call code, 1 when not. */
    private Map<String, Object> groupCode(WebServer.Request req) {
        String code = req.get("sipcode");
        for (Store.Village v : store.villages()) {
            synchronized (store) {
                for (Store.House h : v.houses) {
                    if (code != null && code.equalsIgnoreCase(h.ubicellgroupid)) {
                        return PhpDispatcher.result(0, "Success");
                    }
                }
            }
        }
        return PhpDispatcher.result(1, "不是群呼号码");
    }

    /** CMD 204 (jyhid, value): the accounts whose 家园号 or phone holds value [{cardname (nickname), show_name (家园号)}]. */
    private Map<String, Object> search(WebServer.Request req) {
        String value = req.get("value") == null ? "" : req.get("value").trim().toUpperCase(Locale.US);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.User u : store.users()) {
            String home = u.showName == null ? u.jyhid : u.showName;
            if (!value.isEmpty() && (Store.key(home).contains(value) || (u.mobile != null && u.mobile.contains(value)))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cardname", u.nickname == null ? "" : u.nickname);
                m.put("show_name", home);
                found.add(m);
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", found);
        return m;
    }

    /** CMD 154 (jyhid): every estate, Detail [{xqid, name, administrator}]: the property manager's account. */
    private Map<String, Object> villages(WebServer.Request req) {
        if (store.user(req.get("jyhid")) == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Village v : store.villages()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("xqid", v.xqid);
            m.put("name", v.xqname);
            m.put("administrator", manager(v));
            list.add(m);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("Detail", list);
        return m;
    }

    /** The 家园号 of the estate's property manager (staff 0 living in one of its houses), or "". */
    static String manager(Store store, Store.Village v) {
        synchronized (store) {
            for (Store.House h : v.houses) {
                List<String> people = new ArrayList<>(h.members);
                people.add(0, h.host);
                for (String each : people) {
                    Store.User u = store.user(each);
                    if (u != null && u.staff == 0) {
                        return u.jyhid;
                    }
                }
            }
        }
        return "";
    }

    private String manager(Store.Village v) {
        return manager(store, v);
    }

    private CallRecord record(int cid) {
        for (CallRecord r : records) {
            if (r.cid == cid) {
                return r;
            }
        }
        return null;
    }

    private static String date(long time) {
        return new SimpleDateFormat(DATE, Locale.US).format(new Date(time));
    }
}
