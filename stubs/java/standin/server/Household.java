/*
 * Stand-in for the back-end commands of the household jobs ("我的物业"), interface.php:
 * CMD 158 lists the user's houses with their people, CMD 224 invites an account into the host's
 * house (pushing CMD 134 to it through the estate's access-control account), CMD 226 is the
 * invited account's answer (accepted: it becomes a member with a resident pass, pushed as CMD 110,
 * and the host is told with CMD 135 and 999; refused: CMD 135), CMD 138 the host takes a member out
 * (the member is told with CMD 122), CMD 140 a member leaves the house (the host is told with
 * CMD 228).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Household {

    /** An invitation (CMD 224) waiting for its answer (CMD 226). */
    private static class Invitation {
        int xqid;
        int houseid;
        String host;
        String client;
    }

    private final Store store;
    private final SipServer sip;
    private final List<Invitation> invitations = new ArrayList<>();

    public Household(Store store, PhpDispatcher php, SipServer sip) {
        this.store = store;
        this.sip = sip;
        php.command(158, (script, req) -> houses(req));
        php.command(224, (script, req) -> {
            int result = invite(req.get("jyhidhost"), req.getInt("xqid", -1), req.getInt("houseid", -1), req.get("jyhidclient"));
            return PhpDispatcher.result(result, result == 0 ? "Success" : "邀请失败");
        });
        php.command(226, (script, req) -> {
            int result = answer(req.get("jyhidclient"), req.getInt("xqid", -1), req.getInt("houseid", -1),
                    req.get("jyhidhost"), req.getInt("type", -1) == 0);
            return PhpDispatcher.result(result, result == 0 ? "Success" : "未加入");
        });
        php.command(138, (script, req) -> remove(req));
        php.command(140, (script, req) -> leave(req));
    }

    /**
     * CMD 224: the host invites the account client into the house. 0 when the invitation is pushed
     * (CMD 134), -1 when client lives there already, -2 when no such account, -4 when the house is
     * not the host's.
     */
    public int invite(String host, int xqid, int houseid, String client) {
        Store.User h = store.user(host);
        Store.User c = store.user(client);
        Store.Village v = store.village(xqid);
        Store.House house = v == null ? null : house(v, houseid);
        if (c == null) {
            return -2;
        }
        if (h == null || house == null || !h.jyhid.equals(Store.key(house.host))) {
            return -4;
        }
        if (AccessControl.houseOf(store, v, c, houseid) != null) {
            return -1;
        }
        Invitation inv = new Invitation();
        inv.xqid = xqid;
        inv.houseid = houseid;
        inv.host = h.jyhid;
        inv.client = c.jyhid;
        synchronized (this) {
            invitations.add(inv);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("xqid", xqid);
        params.put("xqname", v.xqname);
        params.put("houseid", houseid);
        params.put("housename", house.housename);
        params.put("jyhidhost", h.jyhid);
        params.put("jyhidclient", c.jyhid);
        params.put("nickname", h.nickname);
        sip.push(c.jyhid, command(134, "params", params));
        return 0;
    }

    /** CMD 226: the invited account accepts (0: it is a member now) or refuses (-1); -1 also without an invitation. */
    public int answer(String client, int xqid, int houseid, String host, boolean accept) {
        Invitation inv = null;
        synchronized (this) {
            for (Invitation each : invitations) {
                if (each.xqid == xqid && each.houseid == houseid && each.host.equals(Store.key(host))
                        && each.client.equals(Store.key(client))) {
                    inv = each;
                }
            }
            invitations.remove(inv);
        }
        Store.Village v = store.village(xqid);
        Store.House house = v == null ? null : house(v, houseid);
        Store.User c = store.user(client);
        if (inv == null || house == null || c == null) {
            return -1;
        }
        Map<String, Object> told = new LinkedHashMap<>();
        if (!accept) {
            sip.push(inv.host, command(135, "result", 1));
            return -1;
        }
        synchronized (store) {
            if (!house.members.contains(c.jyhid)) {
                house.members.add(c.jyhid);
            }
        }
        AccessControl access = sip.access();
        Map<String, Object> pass = access.passParams(access.residentPass(c, v, house), v, house);
        sip.push(c.jyhid, command(110, "params", pass));
        sip.push(inv.host, command(135, "result", 0));
        sip.push(inv.host, command(999, "params", told));
        return 0;
    }

    /** CMD 158 (jyhid): the user's houses [{xqid, xqname, houseid, housename, groupid, type (1 host, 2 member), users}]. */
    private Map<String, Object> houses(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Village v : store.villages()) {
            synchronized (store) {
                for (Store.House h : v.houses) {
                    boolean host = u.jyhid.equals(Store.key(h.host));
                    if (!host && AccessControl.houseOf(store, v, u, h.houseid) == null) {
                        continue;
                    }
                    // a host's list ends with two entries for itself (the app draws its add and
                    // delete buttons there); a member's holds everyone of the house
                    List<Map<String, Object>> users = new ArrayList<>();
                    if (!host) {
                        users.add(person(store.user(h.host), v, h));
                    }
                    for (String each : h.members) {
                        users.add(person(store.user(each), v, h));
                    }
                    if (host) {
                        users.add(person(u, v, h));
                        users.add(person(u, v, h));
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("xqid", v.xqid);
                    m.put("xqname", v.xqname);
                    m.put("houseid", h.houseid);
                    m.put("housename", h.housename);
                    m.put("groupid", h.housename);
                    m.put("type", host ? 1 : 2);
                    m.put("users", users);
                    list.add(m);
                }
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", list);
        return m;
    }

    /** CMD 138 (type 2, xqid, houseid, jyhidhost, jyhidclient): the host takes the member out of the house. */
    private Map<String, Object> remove(WebServer.Request req) {
        Store.User host = store.user(req.get("jyhidhost"));
        Store.Village v = store.village(req.getInt("xqid", -1));
        Store.House house = v == null ? null : house(v, req.getInt("houseid", -1));
        Store.User member = store.user(req.get("jyhidclient"));
        if (host == null || house == null || member == null || !host.jyhid.equals(Store.key(house.host))
                || !leaves(house, member)) {
            return PhpDispatcher.result(-1, "删除失败");
        }
        Map<String, Object> told = new LinkedHashMap<>();
        told.put("passcardid", revoke(v, house, member));
        told.put("type", 2);
        told.put("remark", v.xqname + house.housename);
        sip.push(member.jyhid, command(122, "params", told));
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 140 (xqid, houseid, jyhidhost: the member leaving): the member leaves the house. */
    private Map<String, Object> leave(WebServer.Request req) {
        Store.User member = store.user(req.get("jyhidhost"));
        Store.Village v = store.village(req.getInt("xqid", -1));
        Store.House house = v == null ? null : house(v, req.getInt("houseid", -1));
        if (member == null || house == null || !leaves(house, member)) {
            return PhpDispatcher.result(-1, "注销失败");
        }
        revoke(v, house, member);
        sip.push(house.host, command(228, "content", member.nickname + "已退出" + v.xqname + house.housename));
        return PhpDispatcher.result(0, "Success");
    }

    /** Takes the member (not the host) out of the house; false when not a member. */
    private boolean leaves(Store.House house, Store.User member) {
        synchronized (store) {
            for (String each : new ArrayList<>(house.members)) {
                if (member.jyhid.equals(Store.key(each))) {
                    return house.members.remove(each);
                }
            }
        }
        return false;
    }

    /** Revokes the member's resident pass of the house; its id, or 0. */
    private int revoke(Store.Village v, Store.House house, Store.User member) {
        int id = 0;
        for (AccessControl.Pass pass : sip.access().passes()) {
            if (pass.type == 2 && pass.xqid == v.xqid && pass.houseid == house.houseid
                    && member.jyhid.equals(pass.jyhidclient) && pass.status != 2) {
                pass.status = 2;
                id = pass.passcardid;
            }
        }
        return id;
    }

    private Map<String, Object> person(Store.User p, Store.Village v, Store.House h) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (p == null) {
            return m;
        }
        m.put("username", p.jyhid);
        m.put("nickname", p.nickname);
        m.put("url", p.headImg == null ? "" : p.headImg); // the app's image loader takes no null
        m.put("phone", p.mobile);
        for (AccessControl.Pass pass : sip.access().passes()) {
            if (pass.type == 2 && pass.houseid == h.houseid && pass.xqid == v.xqid && p.jyhid.equals(pass.jyhidclient)
                    && pass.status != 2) {
                m.put("passcardid", pass.passcardid);
            }
        }
        return m;
    }

    private static Map<String, Object> command(int cmd, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CMD", cmd);
        m.put(key, value);
        return m;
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
}
