/*
 * Stand-in for the community back end's feed and tribe paths under /intellmanagerV2.0/: the
 * neighbourhood feed (cd/info/list|save|remove, cd/praise/update, cd/comment/save|remove,
 * cd/info/message/list|remove) and the interest tribes (tribe/list|save|add|detail|update|remove,
 * tribe/user/update, tribe/post/list|save|update|remove, post/praise/update,
 * post/comment/save|remove, tribe/post/message/list|remove). Everything is made by the app's
 * users; nothing is seeded.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommunityApi {

    /** A tribe: its village and range, owner, and members with their open-profile flag. */
    static class Tribe {
        int pkId;
        String itName;
        String headImage;
        String descDetail;
        int houseId;
        int isRange;
        String owner;
        String gmtCreate;
        final Map<String, Integer> members = new LinkedHashMap<>();
    }

    private final Store store;
    private final PostBoard feed;
    private final PostBoard tribePosts;
    private final List<Tribe> tribes = new ArrayList<>();
    private int nextTribe = 1;

    public CommunityApi(Store store) {
        this.store = store;
        this.feed = new PostBoard(store);
        this.tribePosts = new PostBoard(store);
    }

    /** Adds this class's paths to the API. */
    public void register(ApiDispatcher api) {
        api.route("cd/info/list", req -> ok(feed.views(feed.list(req.get("type"), req.get("sysJyh"),
                PostBoard.ids(req.get("houseId")), 0), req.get("sysJyh"))));
        // with a pkId (the post change screen) it changes that post, else it adds one
        api.route("cd/info/save", req -> req.get("pkId") != null ? done(feed.update(req)) : saved(feed, feed.save(req, 0), req));
        api.route("cd/info/remove", req -> done(feed.remove(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("cd/praise/update", req -> done(feed.praise(req)));
        api.route("cd/comment/save", req -> commented(feed.comment(req)));
        api.route("cd/comment/remove", req -> done(feed.removeComment(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("cd/info/message/list", req -> ok(feed.messageViews(feed.messages(req.get("sysJyh")))));
        // the feed's message screen sends the ids of the posts the messages are about
        api.route("cd/info/message/remove", req -> ok(feed.messageViews(feed.removeMessages(PostBoard.ids(req.get("ids")), true))));

        api.route("tribe/list", this::tribeList);
        api.route("tribe/save", this::tribeSave);
        api.route("tribe/add", this::tribeJoin);
        api.route("tribe/detail", this::tribeDetail);
        api.route("tribe/update", this::tribeUpdate);
        api.route("tribe/remove", this::tribeLeave);
        api.route("tribe/user/update", this::tribeOpen);
        api.route("tribe/post/list", req -> ok(tribePosts.views(tribePosts.list(req.get("type"), req.get("sysJyh"),
                PostBoard.ids(req.get("houseId")), req.getInt("fkId", 0)), req.get("sysJyh"))));
        api.route("tribe/post/save", this::tribePostSave);
        api.route("tribe/post/update", req -> done(tribePosts.update(req)));
        api.route("tribe/post/remove", req -> done(tribePosts.remove(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("post/praise/update", req -> done(tribePosts.praise(req)));
        api.route("post/comment/save", req -> commented(tribePosts.comment(req)));
        api.route("post/comment/remove", req -> done(tribePosts.removeComment(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("tribe/post/message/list", req -> ok(tribePosts.messageViews(tribePosts.messages(req.get("sysJyh")))));
        api.route("tribe/post/message/remove", req -> ok(tribePosts.messageViews(
                tribePosts.removeMessages(PostBoard.ids(req.get("ids")), false))));
    }

    static Map<String, Object> ok(Object data) {
        return ApiDispatcher.ok(data);
    }

    static Map<String, Object> done(boolean done) {
        return done ? ok(null) : ApiDispatcher.fail(400, "操作失败");
    }

    static Map<String, Object> saved(PostBoard board, PostBoard.Post p, WebServer.Request req) {
        if (p == null) {
            return ApiDispatcher.fail(400, "内容不能为空");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(board.view(p, req.get("sysJyh")));
        return ok(list);
    }

    static Map<String, Object> commented(List<Map<String, Object>> comments) {
        return comments == null ? ApiDispatcher.fail(400, "评论失败") : ok(comments);
    }

    private synchronized Tribe tribe(int pkId) {
        for (Tribe t : tribes) {
            if (t.pkId == pkId) {
                return t;
            }
        }
        return null;
    }

    /** tribe/list {houseId, sysJyh}: the tribes of the village and the open ones, newest first. */
    private synchronized Map<String, Object> tribeList(WebServer.Request req) {
        String jyh = Store.key(req.get("sysJyh"));
        int houseId = req.getInt("houseId", -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = tribes.size() - 1; i >= 0; i--) {
            Tribe t = tribes.get(i);
            if (t.isRange != 0 && t.houseId != houseId) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pkId", t.pkId);
            m.put("itName", t.itName);
            m.put("headImage", t.headImage);
            m.put("memberNum", t.members.size());
            m.put("isJoin", t.members.containsKey(jyh) ? 1 : 0);
            m.put("houseId", t.houseId);
            m.put("isOwner", t.owner.equals(jyh) ? 1 : 0);
            m.put("houseName", feed.villageName(t.houseId));
            m.put("gmtCreate", t.gmtCreate);
            out.add(m);
        }
        return ok(out);
    }

    /** tribe/save: a new tribe, its creator the owner and first member. */
    private synchronized Map<String, Object> tribeSave(WebServer.Request req) {
        String jyh = Store.key(req.get("sysJyh"));
        String name = req.get("itName");
        if (store.user(jyh) == null || name == null || name.trim().isEmpty() || store.village(req.getInt("houseId", -1)) == null) {
            return ApiDispatcher.fail(400, "创建失败");
        }
        Tribe t = new Tribe();
        t.pkId = nextTribe++;
        t.itName = name;
        t.headImage = req.get("headImage");
        t.descDetail = req.get("descDetail");
        t.houseId = req.getInt("houseId", -1);
        t.isRange = req.getInt("isRange", 1);
        t.owner = jyh;
        t.gmtCreate = PostBoard.orNow(req.get("gmtCreate"));
        t.members.put(jyh, 1);
        tribes.add(t);
        return ok(null);
    }

    /** tribe/add {pkId, sysJyh, isOpen}: joins (profile open unless isOpen is 0). */
    private synchronized Map<String, Object> tribeJoin(WebServer.Request req) {
        Tribe t = tribe(req.getInt("pkId", -1));
        String jyh = Store.key(req.get("sysJyh"));
        if (t == null || store.user(jyh) == null) {
            return ApiDispatcher.fail(400, "加入部落失败");
        }
        t.members.putIfAbsent(jyh, req.getInt("isOpen", 1));
        return ok(null);
    }

    /** tribe/detail {pkId, sysJyh}: the tribe with its members (InterestTribeInfoBean). */
    private synchronized Map<String, Object> tribeDetail(WebServer.Request req) {
        Tribe t = tribe(req.getInt("pkId", -1));
        if (t == null) {
            return ApiDispatcher.fail(404, "部落不存在");
        }
        String jyh = Store.key(req.get("sysJyh"));
        Store.User owner = store.user(t.owner);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("itName", t.itName);
        m.put("headImage", t.headImage);
        m.put("descDetail", t.descDetail);
        m.put("isOwner", t.owner.equals(jyh) ? 1 : 0);
        m.put("isRange", t.isRange);
        m.put("houseId", t.houseId);
        m.put("houseName", feed.villageName(t.houseId));
        m.put("isOpen", t.members.getOrDefault(jyh, 0));
        m.put("ownerName", owner == null ? t.owner : owner.nickname);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<String, Integer> e : t.members.entrySet()) {
            Store.User u = store.user(e.getKey());
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("sysJyh", e.getKey());
            member.put("nickname", u == null ? e.getKey() : u.nickname);
            member.put("showName", u == null ? e.getKey() : u.nickname);
            member.put("headImage", u == null ? null : u.headImg);
            member.put("isOpen", e.getValue());
            users.add(member);
        }
        m.put("listUser", users);
        return ok(m);
    }

    /** tribe/update {pkId, itName, descDetail, isRange, headImage}: the tribe's info. */
    private synchronized Map<String, Object> tribeUpdate(WebServer.Request req) {
        Tribe t = tribe(req.getInt("pkId", -1));
        String name = req.get("itName");
        if (t == null || name == null || name.trim().isEmpty()) {
            return ApiDispatcher.fail(400, "修改失败");
        }
        t.itName = name;
        if (req.get("descDetail") != null) {
            t.descDetail = req.get("descDetail");
        }
        if (req.get("headImage") != null) {
            t.headImage = req.get("headImage");
        }
        t.isRange = req.getInt("isRange", t.isRange);
        return ok(null);
    }

    /** tribe/remove {pkId, sysJyh}: a member leaves; the owner dissolves the tribe. */
    private synchronized Map<String, Object> tribeLeave(WebServer.Request req) {
        Tribe t = tribe(req.getInt("pkId", -1));
        String jyh = Store.key(req.get("sysJyh"));
        if (t == null || !t.members.containsKey(jyh)) {
            return ApiDispatcher.fail(400, "操作失败");
        }
        if (t.owner.equals(jyh)) {
            tribes.remove(t);
            tribePosts.removeTribe(t.pkId);
        } else {
            t.members.remove(jyh);
        }
        return ok(null);
    }

    /** tribe/user/update {pkId, sysJyh, isOpen}: whether the member's profile is open in the tribe. */
    private synchronized Map<String, Object> tribeOpen(WebServer.Request req) {
        Tribe t = tribe(req.getInt("pkId", -1));
        String jyh = Store.key(req.get("sysJyh"));
        if (t == null || !t.members.containsKey(jyh)) {
            return ApiDispatcher.fail(400, "设置失败");
        }
        t.members.put(jyh, req.getInt("isOpen", 1));
        return ok(null);
    }

    /** tribe/post/save {fkId, sysJyh, ...}: only a member posts in a tribe. */
    private Map<String, Object> tribePostSave(WebServer.Request req) {
        Tribe t = tribe(req.getInt("fkId", -1));
        synchronized (this) {
            if (t == null || !t.members.containsKey(Store.key(req.get("sysJyh")))) {
                return ApiDispatcher.fail(403, "请先加入部落");
            }
        }
        return saved(tribePosts, tribePosts.save(req, t.pkId), req);
    }
}
