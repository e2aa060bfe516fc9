/*
 * Stand-in for the SIP server at the SIP host the message server's log-in answers (standin.sipHost;
 * it listens on TCP standin.sipPort [5060]). It speaks the line protocol of the linphone
 * stand-in's transport (org.linphone.core.LineSipTransport, which describes it): registration of
 * the SIP accounts the Store hands out at log-in (sipAccount / sipPwd), calls and chat messages
 * between registered accounts, chat messages to an estate's access-control account (answered by
 * AccessControl), pushes from that account (push), door stations calling an account
 * (ringFromDoor, for runs) and door stations answering a monitoring call to their call code (stations).
 * A call or message may name an account by its SIP account, 家园号 or phone; a call to a house's
 * group call code (ubicellgroupid, "xqid_number") rings everyone of the house, and the first to
 * answer takes it. The calls are told to a CallLog (IntercomApi: the call history).
 */
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SipServer {

    /** A call between two legs; a leg without a session is a door station. */
    private static class ServerCall {
        Session caller;
        String callerId;
        Session callee;
        String calleeId;
        /** The legs still ringing of a call to a house, by call id; the first to answer becomes the callee. */
        final Map<String, Session> forks = new LinkedHashMap<>();
        boolean video;
        volatile String state = "ringing";
        /** The call log's key of the call. */
        Object logged;
    }

    /** Hears the calls between accounts and from door stations (the call history). */
    public interface CallLog {
        /** False when the account takes no calls or messages from the other (blacklisted). */
        boolean accepts(Store.User callee, Store.User from);

        /**
         * A call begins to ring: from an account (null for a door station, named fromName) to the
         * number dialled, reaching the accounts called. Returns the key of the call.
         */
        Object started(Store.User from, String fromName, String dialled, List<Store.User> called, boolean video);

        void answered(Object key, Store.User by);

        void ended(Object key);
    }

    private final Store store;
    private final String sipHost;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<ServerCall> calls = new CopyOnWriteArrayList<>();
    private final AccessControl access;
    private volatile Stations stations;
    private volatile CallLog callLog;

    /** Door stations that answer a call to their call code (a monitoring call) by themselves. */
    public interface Stations {
        boolean answers(String callCode);
    }
    private ServerSocket serverSocket;
    private int nextCall = 1;

    public SipServer(Store store, String sipHost, PhpDispatcher php) {
        this.store = store;
        this.sipHost = sipHost;
        access = new AccessControl(store, sipHost, php, this);
    }

    /** Makes the server and listens on standin.sipPort [5060] (0 = any free port). */
    public static SipServer start(InetAddress bind, Store store, String sipHost, PhpDispatcher php) throws IOException {
        SipServer server = new SipServer(store, sipHost, php);
        server.start(bind, Integer.parseInt(System.getProperty("standin.sipPort", "5060")));
        return server;
    }

    public void start(InetAddress bind, int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, bind);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "standin-sip-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Session s : sessions) {
            s.close();
        }
        sessions.clear();
        calls.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.run();
                    }
                }, "standin-sip-" + session.socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- for runs and tests

    /** The SIP accounts registered now. */
    public List<String> registered() {
        List<String> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.user != null) {
                list.add(s.user.sipAccount);
            }
        }
        return list;
    }

    /**
     * A door station of the account's estate (the first door of the first house the user belongs
     * to) calls the account with video. Returns the call's id, or null when the account is not
     * registered.
     */
    public String ringFromDoor(String sipAccount) {
        Session callee = session(sipAccount);
        if (callee == null) {
            return null;
        }
        String name = "门口机";
        String door = "door";
        for (Store.Village v : store.villages()) {
            if (AccessControl.houseOf(store, v, callee.user, -1) != null && !v.doors.isEmpty()) {
                name = v.xqname + v.doors.get(0).name;
                door = "door" + v.doors.get(0).devid;
                break;
            }
        }
        ServerCall call = new ServerCall();
        call.callee = callee;
        call.calleeId = newCallId();
        call.video = true;
        CallLog log = callLog;
        if (log != null) {
            call.logged = log.started(null, name, callee.user.sipAccount, java.util.Collections.singletonList(callee.user), true);
        }
        calls.add(call);
        callee.send("INCOMING " + call.calleeId + " video " + enc("\"" + name + "\" <" + uri(door) + ">"));
        return call.calleeId;
    }

    /** "ringing", "connected" or "ended" for a call ringFromDoor started. */
    public String callState(String callId) {
        for (ServerCall c : calls) {
            if (callId.equals(c.calleeId) || callId.equals(c.callerId) || c.forks.containsKey(callId)) {
                return c.state;
            }
        }
        return "ended";
    }

    /** The door station hangs up. */
    public void hangUp(String callId) {
        for (ServerCall c : calls) {
            if (c.caller == null && callId.equals(c.calleeId)) {
                end(c, null);
            }
        }
    }

    /**
     * Sends a JSON command (CMD 110, 122, 134, 135, 184, 186, 228, 999, ...) from the access-control
     * account of the user's estate (params.xqid, else the first estate the user belongs to) to the
     * user's SIP account, where it was registered last. PV, SEQ, FROM and TO are filled in when
     * missing. Returns false when the account is not registered.
     */
    public boolean push(String jyhid, Map<String, Object> message) {
        Store.User u = store.user(jyhid);
        if (u == null) {
            return false;
        }
        Store.Village v = null;
        Object params = message.get("params");
        if (params instanceof Map && ((Map<?, ?>) params).get("xqid") instanceof Number) {
            v = store.village(((Number) ((Map<?, ?>) params).get("xqid")).intValue());
        }
        if (v == null) {
            for (Store.Village each : store.villages()) {
                if (AccessControl.houseOf(store, each, u, -1) != null) {
                    v = each;
                    break;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PV", 1);
        m.put("SEQ", 1001);
        m.put("FROM", v == null ? "" : v.accsSip);
        m.put("TO", u.sipAccount);
        m.putAll(message);
        Session s = session(u.sipAccount);
        return s != null && s.send("MESSAGE " + enc(uri(v == null ? "accs" : v.accsSip)) + " " + enc(Store.gson().toJson(m)));
    }

    /** Sets the log the calls are told to. */
    public void callLog(CallLog log) {
        this.callLog = log;
    }

    /** Sets the door stations a call may go to (a call to one is connected at once, with no callee leg). */
    public void stations(Stations stations) {
        this.stations = stations;
    }

    /** The estates' access-control accounts: the passes issued and doors opened. */
    public AccessControl access() {
        return access;
    }

    // ---- accounts and calls

    private Session session(String sipAccount) {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            Session s = sessions.get(i);
            if (s.user != null && s.user.sipAccount.equals(sipAccount)) {
                return s;
            }
        }
        return null;
    }

    private Store.User userBySip(String sipAccount) {
        for (Store.User u : store.users()) {
            if (sipAccount.equals(u.sipAccount)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The accounts a number reaches: the account of a SIP account, 家园号 or phone, else everyone
     * of the house whose group call code it is (none when it is neither).
     */
    private List<Store.User> reach(String to) {
        List<Store.User> list = new ArrayList<>();
        Store.User u = userBySip(to);
        if (u == null && !to.trim().isEmpty()) {
            u = store.user(to);
        }
        if (u != null) {
            list.add(u);
            return list;
        }
        for (Store.Village v : store.villages()) {
            synchronized (store) {
                for (Store.House h : v.houses) {
                    if (to.equalsIgnoreCase(h.ubicellgroupid)) {
                        for (String each : houseOf(h)) {
                            Store.User member = store.user(each);
                            if (member != null && !list.contains(member)) {
                                list.add(member);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private static List<String> houseOf(Store.House h) {
        List<String> people = new ArrayList<>();
        people.add(h.host);
        people.addAll(h.members);
        return people;
    }

    private Store.Village accessAccount(String sipAccount) {
        for (Store.Village v : store.villages()) {
            if (sipAccount.equals(v.accsSip)) {
                return v;
            }
        }
        return null;
    }

    private synchronized String newCallId() {
        return "s" + nextCall++;
    }

    private String uri(String user) {
        return "sip:" + user + "@" + sipHost;
    }

    private void invite(Session from, String id, boolean video, String to, String displayName) {
        if (from.user == null) {
            from.send("STATE " + id + " Error " + enc("Unauthorized"));
            return;
        }
        List<Store.User> called = reach(to);
        if (called.isEmpty() && stations != null && stations.answers(to)) {
            ServerCall call = new ServerCall();
            call.caller = from;
            call.callerId = id;
            call.calleeId = to;
            call.video = video;
            call.state = "connected";
            calls.add(call);
            from.send("STATE " + id + " OutgoingRinging");
            from.send("STATE " + id + " Connected " + (video ? "video" : "audio"));
            return;
        }
        called.remove(from.user); // a house's group call does not ring the caller
        CallLog log = callLog;
        ServerCall call = new ServerCall();
        boolean refused = false;
        for (Store.User u : called) {
            Session callee = session(u.sipAccount);
            if (log != null && !log.accepts(u, from.user)) {
                refused = true;
            } else if (callee != null) {
                call.forks.put(newCallId(), callee);
            }
        }
        if (call.forks.isEmpty()) {
            from.send("STATE " + id + " Error " + enc(called.isEmpty() ? "Not Found"
                    : refused ? "Forbidden" : "Temporarily Unavailable"));
            return;
        }
        call.caller = from;
        call.callerId = id;
        call.video = video;
        String name = displayName.isEmpty() ? from.user.sipAccount : displayName;
        if (log != null) {
            call.logged = log.started(from.user, name, to, called, video);
        }
        calls.add(call);
        for (Map.Entry<String, Session> leg : call.forks.entrySet()) {
            leg.getValue().send("INCOMING " + leg.getKey() + " " + (video ? "video" : "audio") + " "
                    + enc("\"" + name + "\" <" + uri(from.user.sipAccount) + ">"));
        }
        from.send("STATE " + id + " OutgoingRinging");
    }

    private ServerCall call(Session s, String id) {
        for (ServerCall c : calls) {
            if ((c.caller == s && id.equals(c.callerId)) || (c.callee == s && id.equals(c.calleeId))
                    || c.forks.get(id) == s) {
                return c;
            }
        }
        return null;
    }

    private void accept(Session s, String id) {
        ServerCall c = call(s, id);
        synchronized (this) {
            if (c == null || !"ringing".equals(c.state) || !(c.callee == s || c.forks.get(id) == s)) {
                return;
            }
            c.state = "connected";
            if (c.forks.remove(id) != null) {
                c.callee = s;
                c.calleeId = id;
            }
        }
        for (Map.Entry<String, Session> other : c.forks.entrySet()) {
            other.getValue().send("STATE " + other.getKey() + " End"); // answered elsewhere
        }
        c.forks.clear();
        if (c.caller != null) {
            c.caller.send("STATE " + c.callerId + " Connected " + (c.video ? "video" : "audio"));
        }
        CallLog log = callLog;
        if (log != null && c.logged != null) {
            log.answered(c.logged, s.user);
        }
    }

    /** A ringing leg of a call to a house declines: the call goes on ringing the others, or ends. */
    private boolean decline(ServerCall c, Session by, String id) {
        synchronized (this) {
            if (c.forks.get(id) != by || c.forks.size() == 1) {
                return false;
            }
            c.forks.remove(id);
            return true;
        }
    }

    /** Ends the call; the leg that did not hang up (all legs when by is null) is told. */
    private void end(ServerCall c, Session by) {
        if (!calls.remove(c)) {
            return;
        }
        c.state = "ended";
        if (c.caller != null && c.caller != by) {
            c.caller.send("STATE " + c.callerId + " End");
        }
        if (c.callee != null && c.callee != by) {
            c.callee.send("STATE " + c.calleeId + " End");
        }
        for (Map.Entry<String, Session> leg : c.forks.entrySet()) {
            if (leg.getValue() != by) {
                leg.getValue().send("STATE " + leg.getKey() + " End");
            }
        }
        CallLog log = callLog;
        if (log != null && c.logged != null) {
            log.ended(c.logged);
        }
    }

    private void message(Session from, String id, String to, String text) {
        if (from.user == null) {
            from.send("NOTDELIVERED " + id);
            return;
        }
        Store.Village accs = accessAccount(to);
        System.out.println("[stand-in sip] message " + from.user.sipAccount + " -> " + to);
        if (accs != null) {
            from.send("DELIVERED " + id);
            Map<String, Object> reply = access.command(from.user, accs, text);
            if (reply != null) {
                from.send("MESSAGE " + enc(uri(accs.accsSip)) + " " + enc(Store.gson().toJson(reply)));
            }
            return;
        }
        CallLog log = callLog;
        boolean delivered = false;
        for (Store.User u : reach(to)) {
            Session peer = session(u.sipAccount);
            if (peer != null && peer != from && (log == null || log.accepts(u, from.user))) {
                delivered |= peer.send("MESSAGE " + enc(uri(from.user.sipAccount)) + " " + enc(text));
            }
        }
        from.send((delivered ? "DELIVERED " : "NOTDELIVERED ") + id);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One connection of the linphone stand-in: at most one registered account. */
    private class Session {
        final Socket socket;
        private OutputStream out;
        volatile Store.User user;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    handle(line.split(" ", -1));
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                close();
                sessions.remove(this);
                for (ServerCall c : calls) {
                    for (Map.Entry<String, Session> leg : new ArrayList<>(c.forks.entrySet())) {
                        if (leg.getValue() == this && decline(c, this, leg.getKey())) {
                            continue;
                        }
                        if (leg.getValue() == this) {
                            end(c, this);
                        }
                    }
                    if (c.caller == this || c.callee == this) {
                        end(c, this);
                    }
                }
            }
        }

        synchronized boolean send(String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void handle(String[] f) {
            try {
                switch (f[0]) {
                    case "REGISTER":
                        register(dec(f[1]), dec(f[2]));
                        break;
                    case "UNREGISTER":
                        if (user != null) {
                            System.out.println("[stand-in sip] unregistered " + user.sipAccount);
                        }
                        user = null;
                        break;
                    case "INVITE":
                        invite(this, f[1], "video".equals(f[2]), dec(f[3]), f.length > 4 ? dec(f[4]) : "");
                        break;
                    case "ACCEPT":
                        accept(this, f[1]);
                        break;
                    case "BYE":
                        ServerCall c = call(this, f[1]);
                        if (c != null && !decline(c, this, f[1])) {
                            end(c, this);
                        }
                        break;
                    case "MESSAGE":
                        message(this, f[1], dec(f[2]), dec(f[3]));
                        break;
                    default:
                        System.out.println("[stand-in sip] unknown line " + f[0]);
                        break;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("[stand-in sip] short line " + f[0]);
            }
        }

        /** An account the Store handed out (sipAccount, sipPwd); access-control accounts are the server's own. */
        private void register(String account, String password) {
            Store.User u = userBySip(account);
            if (u == null || u.sipPwd == null || !u.sipPwd.equals(password)) {
                System.out.println("[stand-in sip] register " + account + " refused");
                send("DENIED " + enc("Forbidden"));
                return;
            }
            user = u;
            System.out.println("[stand-in sip] registered " + account + " (" + u.jyhid + ")");
            send("REGISTERED");
        }
    }
}
