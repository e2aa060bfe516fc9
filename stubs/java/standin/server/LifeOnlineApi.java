/*
 * Stand-in for the community back end's life-online paths under /intellmanagerV2.0/: the home
 * page (ls/toAdvert, ls/toRecommendMerchant, ls/orderPoint), the merchants and their reviews
 * (ls/merchant/list|info|message|deleteMessage|subdivide), service demands
 * (ls/demand/issue|data|backout|invalidity), parcel delivery (ls/getDeliveryAddress,
 * ls/express/checkItem|apply|data|cancel|delete), craftsman requests (craftsman/...) and housing
 * posts (pm/house/sell/..., pm/sell/...).
 *
 * What staff and merchants make (merchants, banners, service kinds, delivery addresses, the
 * courier's goods, merchants' order points and other people's reviews) is read from the
 * "lifeOnline" key of the seed file (standin.seed, stubs/seed.json); the rest is what the app sends.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifeOnlineApi {

    /** A merchant; genreId 4 housekeeping, 5 laundry, 6 courier, 7 moving, 8 business district. */
    static class Merchant {
        int shopId;
        int xqId;
        int genreId;
        String shopName;
        String shopImage;
        String subdivide;
        String address;
        String phone;
        String systemJyh;
        String intro;
        float rating;
        String distance;
        boolean recommend;
    }

    static class Review {
        int messageId;
        int shopId;
        String fromSystemJyh;
        String userName;
        int isAnonymous;
        String content;
        String picture;
        float rating;
        String leaveTime;
    }

    static class Genre {
        int typeId;
        String typeName;
    }

    static class Address {
        String jyhid;
        String address;
        int adefault;
    }

    static class Goods {
        int goodsId;
        String goodsName;
    }

    /** The courier that carries the parcels of a village, and what it carries. */
    static class Courier {
        int xqId;
        int shopId;
        String deliveryMoney;
        List<Goods> goods = new ArrayList<>();
    }

    /** A time a merchant set for an account (ls/orderPoint). */
    static class OrderPoint {
        String jyhid;
        int shopId;
        String pointTime;
    }

    static class Banner {
        int xqId;
        int objType;
        JsonObject objData;
    }

    /** Shape of the seed's "lifeOnline" key. */
    static class Seed {
        List<Merchant> merchants = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Genre> genres = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Courier> couriers = new ArrayList<>();
        List<OrderPoint> orderPoints = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
    }

    static class Demand {
        int demandId;
        int xqId;
        String systemJyh;
        String linkmanJyh;
        String linkmanName;
        String subdivide;
        int status;
        String createTime;
    }

    static class Express {
        int expressId;
        int xqId;
        int shopId;
        String systemJyh;
        String linkmanName;
        String address;
        String intro;
        String checkItem;
        String picture;
        int status;
        String createTime;
    }

    private final Store store;
    private final Seed seed;
    private final PostBoard crafts;
    private final PostBoard housing;
    private final List<Demand> demands = new ArrayList<>();
    private final List<Express> parcels = new ArrayList<>();
    private int nextId = 1000;

    public LifeOnlineApi(Store store) throws IOException {
        this.store = store;
        this.seed = load(Paths.get(System.getProperty("standin.seed", "stubs/seed.json")));
        this.crafts = new PostBoard(store);
        this.housing = new PostBoard(store);
        for (Review r : seed.reviews) {
            nextId = Math.max(nextId, r.messageId + 1);
        }
    }

    static Seed load(Path file) throws IOException {
        if (file == null || !Files.exists(file)) {
            return new Seed();
        }
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement part = JsonParser.parseReader(r).getAsJsonObject().get("lifeOnline");
            return part == null ? new Seed() : new Gson().fromJson(part, Seed.class);
        }
    }

    /** Adds this class's paths to the API. */
    public void register(ApiDispatcher api) {
        api.route("ls/toAdvert", this::banners);
        api.route("ls/toRecommendMerchant", req -> ok(shops(req.getInt("xqId", -1), -1, true)));
        api.route("ls/orderPoint", this::orderPoint);
        api.route("ls/merchant/list", req -> ok(shops(req.getInt("xqId", -1), req.getInt("genreId", -1), false)));
        api.route("ls/merchant/info", this::merchantInfo);
        api.route("ls/merchant/message", this::review);
        api.route("ls/merchant/deleteMessage", this::deleteReview);
        api.route("ls/merchant/subdivide", req -> ok(seed.genres));
        api.route("ls/demand/issue", this::demandIssue);
        api.route("ls/demand/data", this::demandList);
        api.route("ls/demand/backout", req -> demandChange(req, false));
        api.route("ls/demand/invalidity", req -> demandChange(req, true));
        api.route("ls/getDeliveryAddress", this::addresses);
        api.route("ls/express/checkItem", this::goods);
        api.route("ls/express/apply", this::expressApply);
        api.route("ls/express/data", req -> ok(parcels(req.get("systemJyh"))));
        api.route("ls/express/cancel", req -> expressChange(req, false));
        api.route("ls/express/delete", req -> expressChange(req, true));

        api.route("craftsman/list", req -> ok(crafts.views(crafts.list(req.get("type"), req.get("sysJyh"),
                PostBoard.ids(req.get("houseId")), 0), req.get("sysJyh"))));
        api.route("craftsman/save", req -> CommunityApi.saved(crafts, crafts.save(req, 0), req));
        api.route("craftsman/update", req -> CommunityApi.done(crafts.update(req)));
        api.route("craftsman/remove", req -> CommunityApi.done(crafts.remove(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("craftsman/praise/update", req -> CommunityApi.done(crafts.praise(req)));
        api.route("craftsman/comment/save", req -> CommunityApi.commented(crafts.comment(req)));
        api.route("craftsman/comment/remove", req -> CommunityApi.done(crafts.removeComment(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("craftsman/message/list", req -> ok(crafts.messageViews(crafts.messages(req.get("sysJyh")))));
        api.route("craftsman/message/remove", req -> ok(crafts.messageViews(
                crafts.removeMessages(PostBoard.ids(req.get("ids")), false))));

        api.route("pm/house/sell/list", req -> ok(housing.views(housing.list(req.get("type"), req.get("sysJyh"),
                PostBoard.ids(req.get("houseId")), 0), req.get("sysJyh"))));
        api.route("pm/house/sell/save", req -> CommunityApi.saved(housing, housing.save(req, 0), req));
        api.route("pm/house/sell/update", req -> CommunityApi.done(housing.update(req)));
        api.route("pm/house/sell/remove", req -> CommunityApi.done(housing.remove(req.getInt("pkId", -1), req.get("sysJyh"))));
        api.route("pm/sell/praise/update", req -> CommunityApi.done(housing.praise(req)));
        api.route("pm/sell/comment/save", req -> CommunityApi.commented(housing.comment(req)));
        api.route("pm/sell/comment/remove", req -> CommunityApi.done(housing.removeComment(req.getInt("pkId", -1), req.get("sysJyh"))));
    }

    static Map<String, Object> ok(Object data) {
        return ApiDispatcher.ok(data);
    }

    private Merchant merchant(int shopId) {
        for (Merchant m : seed.merchants) {
            if (m.shopId == shopId) {
                return m;
            }
        }
        return null;
    }

    /** ls/toAdvert {xqId}: the village's banners {objType, objData}. */
    private Map<String, Object> banners(WebServer.Request req) {
        List<Banner> out = new ArrayList<>();
        for (Banner b : seed.banners) {
            if (b.xqId == req.getInt("xqId", -1)) {
                out.add(b);
            }
        }
        return ok(out);
    }

    /** The village's merchants of one kind (genreId), or its recommended ones. */
    private List<Map<String, Object>> shops(int xqId, int genreId, boolean recommended) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Merchant s : seed.merchants) {
            if (s.xqId != xqId || (recommended ? !s.recommend : s.genreId != genreId)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopId", s.shopId);
            m.put("shopName", s.shopName);
            m.put("shopImage", s.shopImage);
            m.put("picture", s.shopImage);
            m.put("subdivide", s.subdivide);
            m.put("phone", s.phone);
            m.put("systemJyh", s.systemJyh);
            m.put("rating", s.rating);
            m.put("distance", s.distance);
            out.add(m);
        }
        return out;
    }

    /** ls/orderPoint {systemJyh}: the latest time a merchant set for the account, or no data. */
    private Map<String, Object> orderPoint(WebServer.Request req) {
        OrderPoint last = null;
        for (OrderPoint p : seed.orderPoints) {
            if (Store.key(p.jyhid).equals(Store.key(req.get("systemJyh")))
                    && (last == null || p.pointTime.compareTo(last.pointTime) > 0)) {
                last = p;
            }
        }
        if (last == null) {
            return ok(null);
        }
        Merchant s = merchant(last.shopId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shopName", s == null ? null : s.shopName);
        m.put("pointTime", last.pointTime);
        return ok(m);
    }

    /** ls/merchant/info {shopId}: the merchant with its reviews (HomeMakingDetailBean). */
    private synchronized Map<String, Object> merchantInfo(WebServer.Request req) {
        Merchant s = merchant(req.getInt("shopId", -1));
        if (s == null) {
            return ApiDispatcher.fail(404, "商家不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shopName", s.shopName);
        m.put("shopImage", s.shopImage);
        m.put("subdivide", s.subdivide);
        m.put("address", s.address);
        m.put("phone", s.phone);
        m.put("systemJyh", s.systemJyh);
        m.put("intro", s.intro);
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (int i = seed.reviews.size() - 1; i >= 0; i--) {
            Review r = seed.reviews.get(i);
            if (r.shopId != s.shopId) {
                continue;
            }
            Store.User u = store.user(r.fromSystemJyh);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("messageId", r.messageId);
            e.put("userName", u != null ? u.nickname : r.userName);
            e.put("headPortrait", u == null ? null : u.headImg);
            e.put("isAnonymous", r.isAnonymous);
            e.put("content", r.content);
            e.put("picture", r.picture);
            e.put("rating", r.rating);
            e.put("leaveTime", r.leaveTime);
            reviews.add(e);
        }
        m.put("messages", reviews);
        return ok(m);
    }

    /** ls/merchant/message (multipart, pictures under "file"): a review with a rating. */
    private synchronized Map<String, Object> review(WebServer.Request req) {
        Merchant s = merchant(req.getInt("shopId", -1));
        Store.User u = store.user(req.get("fromSystemJyh"));
        String content = req.get("content");
        float rating;
        try {
            rating = Float.parseFloat(req.get("rating"));
        } catch (RuntimeException e) {
            rating = 0;
        }
        if (s == null || u == null || content == null || content.trim().isEmpty() || rating <= 0) {
            return ApiDispatcher.fail(400, "评论失败");
        }
        Review r = new Review();
        r.messageId = nextId++;
        r.shopId = s.shopId;
        r.fromSystemJyh = u.jyhid;
        r.userName = u.nickname;
        r.isAnonymous = req.getInt("isAnonymous", 0);
        r.content = content;
        r.rating = rating;
        r.leaveTime = PostBoard.now();
        List<String> urls = new ArrayList<>();
        for (WebServer.Part part : req.files) {
            urls.add(WebServer.keep(store, req, part));
        }
        r.picture = urls.isEmpty() ? null : String.join(",", urls);
        seed.reviews.add(r);
        return ok(null);
    }

    /** ls/merchant/deleteMessage {fromSystemJyh, messageId}: only the writer removes a review. */
    private synchronized Map<String, Object> deleteReview(WebServer.Request req) {
        int id = req.getInt("messageId", -1);
        for (Review r : seed.reviews) {
            if (r.messageId == id) {
                if (!Store.key(r.fromSystemJyh).equals(Store.key(req.get("fromSystemJyh")))) {
                    return ApiDispatcher.fail(403, "不能删除他人的评论");
                }
                seed.reviews.remove(r);
                return ok(null);
            }
        }
        return ApiDispatcher.fail(404, "评论不存在");
    }

    /** ls/demand/issue {xqId, systemJyh, linkmanJyh, linkmanName, subdivides}: a demand for the kinds of service "1,2". */
    private synchronized Map<String, Object> demandIssue(WebServer.Request req) {
        List<Integer> ids = PostBoard.ids(req.get("subdivides"));
        List<String> kinds = new ArrayList<>();
        for (Genre g : seed.genres) {
            if (ids.contains(g.typeId)) {
                kinds.add(g.typeName);
            }
        }
        Store.User u = store.user(req.get("systemJyh"));
        if (u == null || kinds.isEmpty()) {
            return ApiDispatcher.fail(400, "请选择服务类型");
        }
        Demand d = new Demand();
        d.demandId = nextId++;
        d.xqId = req.getInt("xqId", -1);
        d.systemJyh = u.jyhid;
        d.linkmanJyh = req.get("linkmanJyh");
        d.linkmanName = req.get("linkmanName");
        d.subdivide = String.join(" ", kinds);
        d.createTime = PostBoard.now();
        demands.add(d);
        return ok(null);
    }

    /** ls/demand/data {systemJyh}: the account's demands, newest first (HomeMakingRequireHisBean). */
    private synchronized Map<String, Object> demandList(WebServer.Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = demands.size() - 1; i >= 0; i--) {
            Demand d = demands.get(i);
            if (!d.systemJyh.equals(Store.key(req.get("systemJyh")))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("demandId", d.demandId);
            m.put("createTime", d.createTime);
            m.put("demand", d.subdivide);
            m.put("subdivide", d.subdivide);
            m.put("linkmanJyh", d.linkmanJyh);
            m.put("linkmanName", d.linkmanName);
            m.put("status", d.status);
            m.put("systemJyh", d.systemJyh);
            out.add(m);
        }
        return ok(out);
    }

    /** ls/demand/backout withdraws a demand still open (status 1); ls/demand/invalidity removes it. */
    private synchronized Map<String, Object> demandChange(WebServer.Request req, boolean remove) {
        int id = req.getInt("demandId", -1);
        for (Demand d : demands) {
            if (d.demandId == id && d.systemJyh.equals(Store.key(req.get("systemJyh")))) {
                if (remove) {
                    demands.remove(d);
                } else if (d.status == 0) {
                    d.status = 1;
                } else {
                    return ApiDispatcher.fail(400, "需求已撤回");
                }
                return ok(null);
            }
        }
        return ApiDispatcher.fail(404, "需求不存在");
    }

    /** ls/getDeliveryAddress {systemJyh}: the account's delivery addresses (AddressBean). */
    private Map<String, Object> addresses(WebServer.Request req) {
        List<Address> out = new ArrayList<>();
        for (Address a : seed.addresses) {
            if (Store.key(a.jyhid).equals(Store.key(req.get("systemJyh")))) {
                out.add(a);
            }
        }
        return ok(out);
    }

    private Courier courier(int xqId) {
        for (Courier c : seed.couriers) {
            if (c.xqId == xqId) {
                return c;
            }
        }
        return null;
    }

    /** ls/express/checkItem {xqId}: the village's courier and the kinds of goods it carries (ExpressTypeItemBean). */
    private Map<String, Object> goods(WebServer.Request req) {
        Courier c = courier(req.getInt("xqId", -1));
        if (c == null) {
            return ApiDispatcher.fail(404, "本小区暂无速送服务");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shopId", c.shopId);
        m.put("deliveryMoney", c.deliveryMoney);
        m.put("goods", c.goods);
        return ok(m);
    }

    /** ls/express/apply (multipart, pictures under "file"): a delivery request; it needs the agreement and the goods. */
    private synchronized Map<String, Object> expressApply(WebServer.Request req) {
        Store.User u = store.user(req.get("systemJyh"));
        Courier c = courier(req.getInt("xqId", -1));
        if (u == null || c == null || !"1".equals(req.get("isAgree"))) {
            return ApiDispatcher.fail(400, "申请失败");
        }
        List<Integer> ids = PostBoard.ids(req.get("checkItems"));
        List<String> items = new ArrayList<>();
        for (Goods g : c.goods) {
            if (ids.contains(g.goodsId)) {
                items.add(g.goodsName);
            }
        }
        if (items.isEmpty()) {
            return ApiDispatcher.fail(400, "请您选择速送商品");
        }
        Express e = new Express();
        e.expressId = nextId++;
        e.xqId = c.xqId;
        e.shopId = c.shopId;
        e.systemJyh = u.jyhid;
        e.linkmanName = req.get("linkmanName");
        e.address = req.get("address");
        e.intro = req.get("intro");
        e.checkItem = String.join(" ", items);
        List<String> urls = new ArrayList<>();
        for (WebServer.Part part : req.files) {
            urls.add(WebServer.keep(store, req, part));
        }
        e.picture = urls.isEmpty() ? null : String.join(",", urls);
        e.createTime = PostBoard.now();
        parcels.add(e);
        return ok(String.valueOf(e.expressId));
    }

    /** The account's delivery requests, newest first (ExpressMainBean). */
    private synchronized List<Map<String, Object>> parcels(String systemJyh) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = parcels.size() - 1; i >= 0; i--) {
            Express e = parcels.get(i);
            if (!e.systemJyh.equals(Store.key(systemJyh))) {
                continue;
            }
            Merchant shop = merchant(e.shopId);
            Courier c = courier(e.xqId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("expressId", e.expressId);
            m.put("picture", e.picture);
            m.put("intro", e.intro);
            m.put("checkItem", e.checkItem);
            m.put("address", e.address);
            m.put("linkmanName", e.linkmanName);
            m.put("shopPhone", shop == null ? null : shop.phone);
            m.put("deliveryMoney", c == null ? null : c.deliveryMoney);
            m.put("createTime", e.createTime);
            m.put("status", e.status);
            out.add(m);
        }
        return out;
    }

    /** ls/express/cancel cancels a request still being applied for (status 3); ls/express/delete removes one. */
    private synchronized Map<String, Object> expressChange(WebServer.Request req, boolean delete) {
        int id = req.getInt("expressId", -1);
        for (Express e : parcels) {
            if (e.expressId == id && e.systemJyh.equals(Store.key(req.get("systemJyh")))) {
                if (delete) {
                    parcels.remove(e);
                } else if (e.status == 0) {
                    e.status = 3;
                } else {
                    return ApiDispatcher.fail(400, "该申请不能取消");
                }
                return ok(parcels(req.get("systemJyh")));
            }
        }
        return ApiDispatcher.fail(404, "申请不存在");
    }
}
