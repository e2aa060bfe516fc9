/*
 * Stand-in for the back-end commands of the address book: the cards a user keeps, each of
 * people (detail type 1: a 家园号 or phone) and houses (detail type 2: a house number of an estate,
 * called by its group call code "xqid_number"), as 好友 (type 3) or 好邻居 (type 4); and the cards
 * the back end makes from its own data: the property of each of the user's estates (type 1, its
 * property manager and property house) and the family of each of the user's houses (type 2, its
 * people and the house). community_interface.php CMD 146 adds a card, CMD 172 edits one
 * (app_interface.php CMD 172 with delete=1 deletes it); app_interface.php CMD 144 lists the groups,
 * CMD 174 one card; interface.php CMD 176 (0xb0) lists the people of the user's cards, for the
 * pickers of the pass-card and household screens.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressBook {

    /** A card the user made: its name, group (3 好友, 4 好邻居) and entries. */
    public static class Card {
        public String cardname;
        public int type;
        public final List<Entry> detail = new ArrayList<>();
    }

    /** A person (type 1, contact: 家园号 or phone) or a house (type 2, contact: house number, housecall "xqid_number"). */
    public static class Entry {
        public int type;
        public String contact;
        public String remark;
        public String housecall;
    }

    private static final String[] GROUPS = {"物业", "家人", "好友", "好邻居"};

    private final Store store;
    private final Map<String, List<Card>> cards = new HashMap<>();

    public AddressBook(Store store, PhpDispatcher php) {
        this.store = store;
        php.command(144, (script, req) -> groups(req));
        php.command(146, (script, req) -> save(req, false));
        php.command(172, (script, req) -> req.getInt("delete", 0) == 1 ? delete(req) : save(req, true));
        php.command(174, (script, req) -> card(req));
        php.command(176, (script, req) -> people(req));
    }

    /** The cards the user made. */
    public synchronized List<Card> cards(String jyhid) {
        List<Card> list = cards.get(Store.key(jyhid));
        return list == null ? new ArrayList<Card>() : new ArrayList<>(list);
    }

    // ---- commands

    /** CMD 144 (jyhid, type 1): the groups that hold cards [{name, data: [card]}]. */
    private Map<String, Object> groups(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> card : allCards(u)) {
                if (Integer.valueOf(type).equals(card.get("type"))) {
                    data.add(card);
                }
            }
            if (!data.isEmpty()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("name", GROUPS[type - 1]);
                g.put("data", data);
                groups.add(g);
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", groups);
        return m;
    }

    /** CMD 174 (jyhid, type, cardname): one card; for the property and family cards cardname is the first entry's 家园号. */
    private Map<String, Object> card(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        int type = req.getInt("type", 0);
        String cardname = req.get("cardname");
        for (Map<String, Object> card : u == null ? new ArrayList<Map<String, Object>>() : allCards(u)) {
            if (!Integer.valueOf(type).equals(card.get("type")) || cardname == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> detail = (List<Map<String, Object>>) card.get("detail");
            String name = type <= 2 ? (detail.isEmpty() ? "" : (String) detail.get(0).get("username"))
                    : (String) card.get("cardname");
            if (cardname.equals(name)) {
                Map<String, Object> m = PhpDispatcher.result(0, "Success");
                m.put("params", card);
                return m;
            }
        }
        return PhpDispatcher.result(-1, "没有该联系人");
    }

    /**
     * CMD 146 / 172 (jyhhost, type, cardname, Detail [{contact, type, remark, housecall}] [, old_cardname,
     * old_type]): keeps the card; -1 when another card of the group has the name, -2 (wrongcode) when
     * a person's contact is no account.
     */
    private synchronized Map<String, Object> save(WebServer.Request req, boolean edit) {
        Store.User u = store.user(req.get("jyhhost"));
        int type = req.getInt("type", 0);
        String cardname = req.get("cardname");
        if (u == null || (type != 3 && type != 4) || cardname == null || cardname.isEmpty()) {
            return PhpDispatcher.result(-3, "添加失败");
        }
        Card card = new Card();
        card.cardname = cardname;
        card.type = type;
        try {
            for (JsonElement e : JsonParser.parseString(req.get("Detail")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Entry entry = new Entry();
                entry.type = o.get("type").getAsInt();
                entry.contact = string(o, "contact");
                entry.remark = string(o, "remark");
                entry.housecall = string(o, "housecall");
                if (entry.type == 1 && store.user(entry.contact) == null) {
                    Map<String, Object> m = PhpDispatcher.result(-2, "用户不存在");
                    m.put("wrongcode", entry.contact);
                    return m;
                }
                card.detail.add(entry);
            }
        } catch (RuntimeException e) {
            return PhpDispatcher.result(-3, "添加失败");
        }
        List<Card> list = cards.get(u.jyhid);
        if (list == null) {
            cards.put(u.jyhid, list = new ArrayList<>());
        }
        Card old = edit ? find(list, req.getInt("old_type", type), req.get("old_cardname")) : null;
        if (edit && old == null) {
            return PhpDispatcher.result(-3, "没有该联系人");
        }
        Card same = find(list, type, cardname);
        if (same != null && same != old) {
            return PhpDispatcher.result(-1, "组名已存在");
        }
        if (old != null) {
            list.set(list.indexOf(old), card);
        } else {
            list.add(card);
        }
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 172 delete=1 (jyhhost, type, cardname): removes the user's card. */
    private synchronized Map<String, Object> delete(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhhost"));
        List<Card> list = u == null ? null : cards.get(u.jyhid);
        Card card = list == null ? null : find(list, req.getInt("type", 0), req.get("cardname"));
        if (card == null) {
            return PhpDispatcher.result(-1, "删除失败");
        }
        list.remove(card);
        return PhpDispatcher.result(0, "Success");
    }

    /** interface.php CMD 176 (jyhid): the people of the user's cards [{username, nickname, show_name}], once each. */
    private Map<String, Object> people(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> people = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> card : allCards(u)) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> detail = (List<Map<String, Object>>) card.get("detail");
            for (Map<String, Object> e : detail) {
                String name = (String) e.get("username");
                if (Integer.valueOf(1).equals(e.get("type")) && name != null && !seen.contains(name)) {
                    seen.add(name);
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("username", name);
                    p.put("nickname", e.get("nickname"));
                    p.put("show_name", e.get("show_name"));
                    people.add(p);
                }
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", people);
        return m;
    }

    // ---- cards as the app reads them

    /** The property and family cards of the user's estates and houses, then the user's own cards. */
    private List<Map<String, Object>> allCards(Store.User u) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Village v : store.villages()) {
            List<Map<String, Object>> family = new ArrayList<>();
            Map<String, Object> property = null;
            synchronized (store) {
                for (Store.House h : v.houses) {
                    List<String> people = new ArrayList<>(h.members);
                    people.add(0, h.host);
                    if (!people.contains(u.jyhid)) {
                        continue;
                    }
                    List<Map<String, Object>> detail = new ArrayList<>();
                    for (String each : people) {
                        Store.User p = store.user(each);
                        if (p != null && p != u) {
                            detail.add(person(p));
                        }
                    }
                    detail.add(house(v, h));
                    family.add(card(v.xqname + h.housename, 2, detail));
                }
                String manager = IntercomApi.manager(store, v);
                if (!family.isEmpty() && !manager.isEmpty()) {
                    List<Map<String, Object>> detail = new ArrayList<>();
                    detail.add(person(store.user(manager)));
                    for (Store.House h : v.houses) {
                        if (h.host.equalsIgnoreCase(manager) || h.members.contains(manager)) {
                            detail.add(house(v, h));
                        }
                    }
                    property = card(v.xqname + "物业", 1, detail);
                }
            }
            if (property != null) {
                all.add(property);
            }
            all.addAll(family);
        }
        for (Card c : cards(u.jyhid)) {
            List<Map<String, Object>> detail = new ArrayList<>();
            for (Entry e : c.detail) {
                Store.User p = e.type == 1 ? store.user(e.contact) : null;
                if (p != null) {
                    detail.add(person(p));
                } else if (e.type == 2) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", 2);
                    m.put("xqname", e.remark != null && e.remark.contains("-") ? e.remark.substring(0, e.remark.indexOf('-')) : "");
                    m.put("show_name", e.contact);
                    m.put("housecall", e.housecall);
                    m.put("remark", e.remark);
                    detail.add(m);
                }
            }
            all.add(card(c.cardname, c.type, detail));
        }
        return all;
    }

    private static Map<String, Object> card(String cardname, int type, List<Map<String, Object>> detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardname", cardname);
        m.put("type", type);
        m.put("detail", detail);
        return m;
    }

    private static Map<String, Object> person(Store.User p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", 1);
        m.put("username", p.jyhid);
        m.put("nickname", p.nickname);
        m.put("show_name", p.jyhid);
        m.put("phone", p.mobile);
        m.put("url", p.headImg == null ? "" : p.headImg); // the app's image loader takes no null
        return m;
    }

    private static Map<String, Object> house(Store.Village v, Store.House h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", 2);
        m.put("xqname", v.xqname);
        m.put("show_name", h.housename);
        m.put("housecall", h.ubicellgroupid);
        m.put("remark", v.xqname + "-" + h.housename);
        return m;
    }

    private static Card find(List<Card> list, int type, String cardname) {
        for (Card c : list) {
            if (c.type == type && c.cardname.equals(cardname)) {
                return c;
            }
        }
        return null;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
