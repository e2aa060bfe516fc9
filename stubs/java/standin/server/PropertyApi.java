/*
 * Stand-in for the property-service back end: the notices of interface.php CMD 240 and
 * the user's estates of CMD 242, and the /intellmanagerV2.0/ paths of the resident's property
 * screens (pm/index, repair/*, pay/*, online/*, park/*, front/aliPay, assessment/repair) and of the
 * staff's (ps/index, the manager's complaints, payments and repairs, the repairman's work orders).
 * What residents and staff send is kept here; what only the property office creates (notices, repair
 * and affair types, facilities, monthly bills, parking lots, and the repairs filed before a run) is
 * the "property" part of the seed file (stubs/seed.json). Bills are paid only through Alipay, which
 * a run cannot complete: they stay unpaid.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PropertyApi {

    /** A notice of an estate's property office. */
    public static class Notice {
        public int xqid;
        public String title;
        public String summary;
        public String content;
        public String sender;
        public String createtime;
        public List<String> pictures = new ArrayList<>();
    }

    /** A repair type (type 1) or an affair type (type 3) of online/getType. */
    public static class Type {
        public int xqid;
        public int type;
        public int id;
        public String name;
    }

    /** A facility residents book (online/getApplyList), priced per hour. */
    public static class Facility {
        public int applyId;
        public int xqid;
        public String title;
        public String desc;
        public double price;
        public String time;
    }

    public static class Option {
        public String optionsName;
        public double cost;
    }

    /** A monthly property bill of a house. */
    public static class Bill {
        public int pcId;
        public String orderId;
        public int xqid;
        public int houseid;
        public int month;
        public String desc;
        public String createTime;
        public int payStatus;
        public List<Option> options = new ArrayList<>();
    }

    /** A parking lot that belongs to a house. */
    public static class ParkingLot {
        public int xqid;
        public int houseid;
        public String parkingLot;
    }

    /** A repair request; status 0 applying, 1 taken, 2 done, 3 recalled, 4 complained. */
    public static class Repair {
        public int repairId;
        public String owner;
        public int xqid;
        public int houseid;
        public int typeId;
        public String title;
        public String desc;
        public String picture = "";
        public String createTime;
        public String appointmentTime;
        public String endTime;
        /** jyhid of the repairman who took it. */
        public String repairer;
        public double cost;
        public int payStatus;
        public int status;
        public int assessment;
        public String assess;
        public float level;
        public int anonymous;
    }

    /** A facility booking (recordType 1) or an affair (recordType 2); status 0 applying, 3 cancelled. */
    static class Record {
        int recordId;
        int recordType;
        String owner;
        int xqid;
        int houseid;
        String title;
        String desc;
        String picture = "";
        String startTime;
        String endTime;
        String createTime;
        double total;
        int status;
    }

    /** A complaint or suggestion; status 0 sent, 1 replied. */
    static class Advice {
        int adviceId;
        String owner;
        int xqid;
        String title;
        String desc;
        String pictures = "";
        String createTime;
        int status;
        String reply;
        String replyTime;
    }

    static class Car {
        int carId;
        String owner;
        String carNumber;
        String picture = "";
    }

    static class Share {
        String owner;
        int xqid;
        String account;
        String parkingLot;
    }

    /** A car pass; status 0 valid, 1 recalled, 2 expired (worked out when listed). */
    static class CarPass {
        int passcardId;
        int xqid;
        String host;
        String client;
        String carNumber;
        String startTime;
        String endTime;
        String remark;
        int status;
        int useCount;
        boolean hiddenForHost;
        boolean hiddenForClient;
    }

    /** A payment reminder the manager pushed: payType 1 a repair's cost, 2 a property bill. */
    static class Reminder {
        int payType;
        int fkId;
        String descContent;
        String gmtCreate;
    }

    /** Shape of this area's part of the seed file. */
    static class Seed {
        Part property = new Part();
    }

    static class Part {
        List<Notice> notices = new ArrayList<>();
        List<Type> types = new ArrayList<>();
        List<Facility> facilities = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<ParkingLot> parkingLots = new ArrayList<>();
        List<Repair> repairs = new ArrayList<>();
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final Part seed;
    private final List<Repair> repairs = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Advice> advices = new ArrayList<>();
    private final List<Car> cars = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<CarPass> passes = new ArrayList<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private int nextId = 1;

    public PropertyApi(Store store, PhpDispatcher php, ApiDispatcher api, Path seedFile) throws IOException {
        this.store = store;
        Seed s = new Seed();
        if (seedFile != null && Files.exists(seedFile)) {
            try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, Seed.class);
            }
        }
        seed = s.property != null ? s.property : new Part();
        for (Repair r : seed.repairs) {
            r.owner = Store.key(r.owner);
            r.repairer = r.repairer == null ? null : Store.key(r.repairer);
            repairs.add(r);
            nextId = Math.max(nextId, r.repairId + 1);
        }
        php.command(240, (script, req) -> notices(req));
        php.command(242, (script, req) -> estates(req));

        api.route("pm/index", this::residentIndex);
        api.route("online/getType", this::types);
        api.route("repair/getDetail", this::repairList);
        api.route("repair/bill", this::fileRepair);
        api.route("repair/bespeak", this::bespeak);
        api.route("repair/recall", this::recall);
        api.route("assessment/repair", this::assess);
        api.route("repair/confirm", this::confirm);
        api.route("repair/modifyCost", this::modifyCost);
        api.route("front/aliPay", this::aliPay);
        api.route("pay/getPayMessage", this::bills);
        api.route("online/getApplyList", this::facilities);
        api.route("online/apply", this::book);
        api.route("online/addHouseWork", this::affair);
        api.route("online/getOnlineRecord", this::onlineRecords);
        api.route("online/cancelApply", this::cancelApply);
        api.route("online/advice", this::advise);
        api.route("online/getAdviceList", this::adviceList);
        api.route("park/carGroup", this::carList);
        api.route("park/car", this::addCar);
        api.route("park/delCar", this::deleteCar);
        api.route("park/parkingLot", this::parkingLot);
        api.route("park/shareData", this::shareData);
        // the car-pass paths are written with a double slash in the app: .../intellmanagerV2.0//park/...
        api.route("/park/passcard", this::issuePass);
        api.route("/park/checkPasscard", this::passList);
        api.route("/park/recallPasscard", this::recallPass);
        api.route("/park/delPasscard", this::deletePass);

        api.route("ps/index", this::managerIndex);
        api.route("online/listManagerAdvice", this::managerAdvice);
        api.route("online/addManagerReply", this::reply);
        api.route("pay/listManagerPayment", this::managerPayments);
        api.route("pay/getPaymentDetail", this::paymentDetail);
        api.route("pay/listPaymentLog", this::paymentLog);
        api.route("pay/pushPaymentMessage", this::remind);
    }

    // ---------------------------------------------------------------- who and where

    /** The villages the user has a house in (for staff: the office's house). */
    private List<Store.Village> villagesOf(Store.User u) {
        List<Store.Village> list = new ArrayList<>();
        for (Store.Village v : store.villages()) {
            for (Store.House h : v.houses) {
                if (livesIn(u, h) && !list.contains(v)) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    private static boolean livesIn(Store.User u, Store.House h) {
        boolean lives = u.jyhid.equals(Store.key(h.host));
        for (String each : h.members) {
            lives |= u.jyhid.equals(Store.key(each));
        }
        return lives;
    }

    private boolean livesIn(Store.User u, int xqid, int houseid) {
        Store.Village v = store.village(xqid);
        if (v != null) {
            for (Store.House h : v.houses) {
                if (h.houseid == houseid && livesIn(u, h)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean servesIn(Store.User u, int xqid) {
        for (Store.Village v : villagesOf(u)) {
            if (v.xqid == xqid) {
                return true;
            }
        }
        return false;
    }

    private Store.House house(int xqid, int houseid) {
        Store.Village v = store.village(xqid);
        if (v != null) {
            for (Store.House h : v.houses) {
                if (h.houseid == houseid) {
                    return h;
                }
            }
        }
        return null;
    }

    private String officeName(int xqid) {
        Store.Village v = store.village(xqid);
        return v == null ? "" : v.xqname + "物业服务中心";
    }

    private String officePhone(int xqid) {
        Store.Village v = store.village(xqid);
        return v == null ? "" : v.propertyPhone;
    }

    /** The staff member of the given role (0 manager, 1 repairman) serving the village. */
    private Store.User staff(int xqid, int role) {
        for (Store.User u : store.users()) {
            if (u.staff == role && servesIn(u, xqid)) {
                return u;
            }
        }
        return null;
    }

    private Store.User user(WebServer.Request req, String field) {
        return store.user(req.get(field));
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : new String[]{TIME, "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time.trim());
            } catch (java.text.ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** The posted files kept, their URLs joined by commas. */
    private String keep(WebServer.Request req) {
        List<String> urls = new ArrayList<>();
        for (WebServer.Part part : req.files) {
            urls.add(WebServer.keep(store, req, part));
        }
        return String.join(",", urls);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return ApiDispatcher.fail(code, msg);
    }

    private static Map<String, Object> ok(Object data) {
        return ApiDispatcher.ok(data);
    }

    // ---------------------------------------------------------------- notices (PHP)

    /** CMD 240 (jyhid, xqid; 0 = every estate of the user): params [{xqname, title, ..., pictures [{url}]}]. */
    private synchronized Map<String, Object> notices(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        int xqid = req.getInt("xqid", 0);
        List<Map<String, Object>> params = new ArrayList<>();
        for (Store.Village v : villagesOf(u)) {
            if (xqid != 0 && v.xqid != xqid) {
                continue;
            }
            for (Notice n : seed.notices) {
                if (n.xqid == v.xqid) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("xqname", v.xqname);
                    p.put("title", n.title);
                    p.put("summary", n.summary);
                    p.put("content", n.content);
                    p.put("sender", n.sender);
                    p.put("createtime", n.createtime);
                    List<Map<String, Object>> pictures = new ArrayList<>();
                    for (String url : n.pictures) {
                        Map<String, Object> pic = new LinkedHashMap<>();
                        pic.put("url", url);
                        pictures.add(pic);
                    }
                    p.put("pictures", pictures);
                    params.add(p);
                }
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    /** CMD 242 (jyhid): the estates the user has a house in, params [{xqid, xqname}]. */
    private Map<String, Object> estates(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Map<String, Object>> params = new ArrayList<>();
        for (Store.Village v : villagesOf(u)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("xqid", v.xqid);
            p.put("xqname", v.xqname);
            params.add(p);
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    // ---------------------------------------------------------------- the resident's hub

    /** pm/index {systemJyh}: the user's records, newest first, [{objType 1 repair .. 5 car pass, objData}]. */
    private synchronized Map<String, Object> residentIndex(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Object[]> rows = new ArrayList<>();
        for (Repair r : repairs) {
            if (r.owner.equals(u.jyhid)) {
                rows.add(new Object[]{r.createTime, 1, repairJson(r)});
            }
        }
        for (Bill b : seed.bills) {
            if (b.payStatus == 0 && livesIn(u, b.xqid, b.houseid)) {
                rows.add(new Object[]{b.createTime, 2, billJson(b)});
            }
        }
        for (Record r : records) {
            if (r.owner.equals(u.jyhid)) {
                rows.add(new Object[]{r.createTime, 3, recordJson(r)});
            }
        }
        for (Advice a : advices) {
            if (a.owner.equals(u.jyhid)) {
                rows.add(new Object[]{a.createTime, 4, adviceJson(a)});
            }
        }
        for (CarPass p : passes) {
            if (p.host.equals(u.jyhid) && !p.hiddenForHost) {
                rows.add(new Object[]{p.startTime, 5, passJson(p)});
            }
        }
        rows.sort((a, b) -> String.valueOf(b[0]).compareTo(String.valueOf(a[0])));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Object[] row : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("objType", row[1]);
            m.put("objData", row[2]);
            data.add(m);
        }
        return ok(data);
    }

    /** online/getType {type 1 repair, 3 affair; xqId}: [{id, name}]. */
    private Map<String, Object> types(WebServer.Request req) {
        int type = req.getInt("type", -1);
        int xqid = req.getInt("xqId", -1);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Type t : seed.types) {
            if (t.type == type && t.xqid == xqid) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("name", t.name);
                data.add(m);
            }
        }
        return ok(data);
    }

    private String typeName(int type, int id) {
        for (Type t : seed.types) {
            if (t.type == type && t.id == id) {
                return t.name;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- repairs

    private Map<String, Object> repairJson(Repair r) {
        Store.User owner = store.user(r.owner);
        Store.User repairer = r.repairer == null ? null : store.user(r.repairer);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("repairId", r.repairId);
        m.put("orderId", String.valueOf(r.repairId));
        m.put("title", r.title);
        m.put("desc", r.desc);
        m.put("picture", r.picture);
        m.put("createTime", r.createTime);
        m.put("appointmentTime", r.appointmentTime);
        m.put("endTime", r.endTime);
        m.put("propertyName", officeName(r.xqid));
        m.put("receivingName", repairer == null ? null : repairer.nickname);
        m.put("callManager", officePhone(r.xqid));
        // the chat and call peers are SIP accounts
        m.put("callMaster", repairer == null ? null : repairer.sipAccount);
        m.put("callOwner", owner == null ? null : owner.sipAccount);
        m.put("cost", r.cost);
        m.put("pay_status", r.payStatus);
        m.put("status", r.status);
        m.put("assessment", r.assessment);
        m.put("assess", r.assess);
        m.put("level", r.level);
        return m;
    }

    /** A repair by its id; the work-order list sends the order id in its place (the same number). */
    private Repair repair(String id) {
        for (Repair r : repairs) {
            if (String.valueOf(r.repairId).equals(id == null ? null : id.trim())) {
                return r;
            }
        }
        return null;
    }

    /**
     * repair/getDetail {systemJyh, type}: type 1 the resident's own repairs, 2 the repairman's work
     * orders and 3 the manager's list, both every repair of the estates they serve.
     */
    private synchronized Map<String, Object> repairList(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        int type = req.getInt("type", -1);
        if ((type == 2 && u.staff != 1) || (type == 3 && u.staff != 0) || type < 1 || type > 3) {
            return fail(403, "无权查看");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = repairs.size() - 1; i >= 0; i--) {
            Repair r = repairs.get(i);
            if (type == 1 ? r.owner.equals(u.jyhid) : servesIn(u, r.xqid)) {
                data.add(repairJson(r));
            }
        }
        return ok(data);
    }

    /** repair/bill (multipart: xqId, houseId, typeId, title, desc, appointmentTime, systemJyh, file...): a new repair. */
    private synchronized Map<String, Object> fileRepair(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        int xqid = req.getInt("xqId", -1);
        int houseid = req.getInt("houseId", -1);
        if (!livesIn(u, xqid, houseid)) {
            return fail(403, "不是您的房屋");
        }
        String title = req.get("title");
        if (title == null || title.trim().isEmpty() || typeName(1, req.getInt("typeId", -1)) == null) {
            return fail(400, "报修内容不全");
        }
        Repair r = new Repair();
        r.repairId = nextId++;
        r.owner = u.jyhid;
        r.xqid = xqid;
        r.houseid = houseid;
        r.typeId = req.getInt("typeId", -1);
        r.title = title.trim();
        r.desc = req.get("desc");
        r.appointmentTime = req.get("appointmentTime");
        r.createTime = now();
        r.picture = keep(req);
        repairs.add(r);
        return ok(r.repairId);
    }

    /** repair/bespeak {repairId, systemJyh, appointmentTime}: the owner moves the appointment of an open repair. */
    private synchronized Map<String, Object> bespeak(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        Repair r = repair(req.get("repairId"));
        if (u == null || r == null || !r.owner.equals(u.jyhid)) {
            return fail(404, "报修不存在");
        }
        if (r.status > 1 || parse(req.get("appointmentTime")) == null) {
            return fail(400, "不能修改");
        }
        r.appointmentTime = req.get("appointmentTime");
        return ok(null);
    }

    /** repair/recall {repairId, systemJyh}: the owner recalls a repair nobody has taken yet. */
    private synchronized Map<String, Object> recall(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        Repair r = repair(req.get("repairId"));
        if (u == null || r == null || !r.owner.equals(u.jyhid)) {
            return fail(404, "报修不存在");
        }
        if (r.status != 0) {
            return fail(400, "已接单，不能取消");
        }
        r.status = 3;
        return ok(null);
    }

    /** assessment/repair {fromSystemJyh, repairId, level, assess, anonymous}: the owner rates a finished repair once. */
    private synchronized Map<String, Object> assess(WebServer.Request req) {
        Store.User u = user(req, "fromSystemJyh");
        Repair r = repair(req.get("repairId"));
        if (u == null || r == null || !r.owner.equals(u.jyhid)) {
            return fail(404, "报修不存在");
        }
        int level = req.getInt("level", -1);
        if (r.status != 2 || r.assessment != 0 || level < 0 || level > 5) {
            return fail(400, "不能评价");
        }
        r.assessment = 1;
        r.level = level;
        r.assess = req.get("assess");
        r.anonymous = req.getInt("anonymous", 0);
        return ok(null);
    }

    /** repair/confirm {systemJyh, repairId}: the repairman marks a repair of his estate done. */
    private synchronized Map<String, Object> confirm(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        Repair r = repair(req.get("repairId"));
        if (u == null || u.staff != 1 || r == null || !servesIn(u, r.xqid)) {
            return fail(403, "无权操作");
        }
        if (r.status != 0 && r.status != 1) {
            return fail(400, "工单已结束");
        }
        r.status = 2;
        r.repairer = u.jyhid;
        r.endTime = now();
        return ok(null);
    }

    /** repair/modifyCost {systemJyh, repairId, cost}: the repairman quotes the cost, a number of yuan. */
    private synchronized Map<String, Object> modifyCost(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        Repair r = repair(req.get("repairId"));
        if (u == null || u.staff != 1 || r == null || !servesIn(u, r.xqid)) {
            return fail(403, "无权操作");
        }
        double cost;
        try {
            cost = Double.parseDouble(req.get("cost").trim());
        } catch (RuntimeException e) {
            return fail(400, "费用不是数字");
        }
        if (cost < 0 || Double.isNaN(cost) || Double.isInfinite(cost) || r.payStatus != 0) {
            return fail(400, "不能修改费用");
        }
        r.cost = cost;
        if (r.status == 0) {
            r.status = 1;
        }
        r.repairer = u.jyhid;
        return ok(null);
    }

    // ---------------------------------------------------------------- paying

    /**
     * front/aliPay {systemJyh, orderId, totalAmount}: the Alipay order string of an unpaid bill
     * ("PF..."), repair cost ("WB" + repairId) or booking ("ON" + recordId) of the user, for the
     * amount it owes. Nothing is marked paid: only Alipay's notice would do that.
     */
    private synchronized Map<String, Object> aliPay(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        String orderId = req.get("orderId");
        Double owed = null;
        String subject = null;
        for (Bill b : seed.bills) {
            if (b.orderId.equals(orderId) && b.payStatus == 0 && livesIn(u, b.xqid, b.houseid)) {
                owed = total(b);
                subject = b.month + "月物业费";
            }
        }
        if (orderId != null && orderId.startsWith("WB")) {
            Repair r = repair(orderId.substring(2));
            if (r != null && r.owner.equals(u.jyhid) && r.payStatus == 0 && r.cost > 0) {
                owed = r.cost;
                subject = "维修费用";
            }
        }
        if (orderId != null && orderId.startsWith("ON")) {
            for (Record r : records) {
                if (("ON" + r.recordId).equals(orderId) && r.owner.equals(u.jyhid) && r.status == 0) {
                    owed = r.total;
                    subject = r.title;
                }
            }
        }
        if (owed == null) {
            return fail(404, "订单不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.get("totalAmount"));
        } catch (RuntimeException e) {
            return fail(400, "金额错误");
        }
        if (Math.abs(amount - owed) > 0.005) {
            return fail(400, "金额错误");
        }
        return ok(orderString(orderId, owed, subject));
    }

    private static double total(Bill b) {
        double sum = 0;
        for (Option o : b.options) {
            sum += o.cost;
        }
        return sum;
    }

    /** An order string of the shape Alipay's app payment takes, signed with the stand-in's digest. */
    private static String orderString(String orderId, double amount, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderId);
        biz.addProperty("total_amount", String.format(Locale.US, "%.2f", amount));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        // Alipay's app payment takes the app_id that Alipay issued to the merchant's app; the
        // fixed "standin" here is not such an id, so Alipay's own client or gateway would refuse
        // this order string rather than open a payment.
        String content = "app_id=standin&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        StringBuilder sb = new StringBuilder();
        for (String pair : content.split("&")) {
            int eq = pair.indexOf('=');
            sb.append(sb.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
                    .append(URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        try {
            // Alipay's RSA2 sign is an SHA256withRSA signature made with the merchant's private
            // key. This stub puts a plain SHA-256 digest of the unencoded content in its place,
            // with no key at all, so only code that accepts it unchecked can use the string.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            sb.append("&sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(digest), StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private Map<String, Object> billJson(Bill b) {
        Store.Village v = store.village(b.xqid);
        Store.House h = house(b.xqid, b.houseid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", b.orderId);
        m.put("xqName", v == null ? "" : v.xqname);
        m.put("houseName", h == null ? "" : h.housename);
        m.put("month", b.month);
        m.put("payStatus", b.payStatus);
        m.put("desc", b.desc);
        m.put("createTime", b.createTime);
        m.put("options", b.options);
        return m;
    }

    /** pay/getPayMessage {systemJyh}: the bills of the user's houses. */
    private synchronized Map<String, Object> bills(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Bill b : seed.bills) {
            if (livesIn(u, b.xqid, b.houseid)) {
                data.add(billJson(b));
            }
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- online applications

    /** online/getApplyList {systemJyh}: the facilities of the user's estates. */
    private Map<String, Object> facilities(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Facility f : seed.facilities) {
            if (servesIn(u, f.xqid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("applyId", f.applyId);
                m.put("title", f.title);
                m.put("desc", f.desc);
                m.put("price", f.price);
                m.put("time", f.time);
                m.put("propertyName", officeName(f.xqid));
                m.put("callManager", officePhone(f.xqid));
                data.add(m);
            }
        }
        return ok(data);
    }

    /**
     * online/apply {systemJyh, xqId, houseId, startTime, endTime, reason, applyId, total}: books a
     * facility; data is the Alipay order string of the booking, at the facility's price per hour
     * begun.
     */
    private synchronized Map<String, Object> book(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        int xqid = req.getInt("xqId", -1);
        Facility facility = null;
        for (Facility f : seed.facilities) {
            if (f.applyId == req.getInt("applyId", -1) && f.xqid == xqid) {
                facility = f;
            }
        }
        Date start = parse(req.get("startTime"));
        Date end = parse(req.get("endTime"));
        if (facility == null || !livesIn(u, xqid, req.getInt("houseId", -1))) {
            return fail(404, "设施不存在");
        }
        if (start == null || end == null || !end.after(start) || isBlank(req.get("reason"))) {
            return fail(400, "申请内容有误");
        }
        Record r = newRecord(u, req, 1);
        r.title = facility.title;
        r.total = facility.price * Math.ceil((end.getTime() - start.getTime()) / 3600000.0);
        records.add(r);
        return ok(orderString("ON" + r.recordId, r.total, r.title));
    }

    /** online/addHouseWork (multipart: systemJyh, xqId, houseId, startTime, endTime, reason, typeId, file...): an affair. */
    private synchronized Map<String, Object> affair(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        String type = typeName(3, req.getInt("typeId", -1));
        if (type == null || !livesIn(u, req.getInt("xqId", -1), req.getInt("houseId", -1))) {
            return fail(404, "事务类型不存在");
        }
        Date start = parse(req.get("startTime"));
        Date end = parse(req.get("endTime"));
        if (start == null || end == null || !end.after(start) || isBlank(req.get("reason"))) {
            return fail(400, "申请内容有误");
        }
        Record r = newRecord(u, req, 2);
        r.title = type;
        r.picture = keep(req);
        records.add(r);
        return ok(r.recordId);
    }

    private Record newRecord(Store.User u, WebServer.Request req, int recordType) {
        Record r = new Record();
        r.recordId = nextId++;
        r.recordType = recordType;
        r.owner = u.jyhid;
        r.xqid = req.getInt("xqId", -1);
        r.houseid = req.getInt("houseId", -1);
        r.desc = req.get("reason").trim();
        r.startTime = req.get("startTime");
        r.endTime = req.get("endTime");
        r.createTime = now();
        return r;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Map<String, Object> recordJson(Record r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recordId", r.recordId);
        m.put("recordType", r.recordType);
        m.put("title", r.title);
        m.put("desc", r.desc);
        m.put("createTime", r.createTime);
        m.put("startTime", r.startTime);
        m.put("endTime", r.endTime);
        m.put("propertyName", officeName(r.xqid));
        m.put("status", r.status);
        return m;
    }

    /** online/getOnlineRecord {systemJyh}: the user's bookings and affairs, newest first. */
    private synchronized Map<String, Object> onlineRecords(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).owner.equals(u.jyhid)) {
                data.add(recordJson(records.get(i)));
            }
        }
        return ok(data);
    }

    /** online/cancelApply {systemJyh, recordId, recordType}: the user cancels a pending application. */
    private synchronized Map<String, Object> cancelApply(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        for (Record r : records) {
            if (u != null && r.owner.equals(u.jyhid) && r.recordId == req.getInt("recordId", -1)
                    && r.recordType == req.getInt("recordType", -1)) {
                if (r.status != 0) {
                    return fail(400, "不能取消");
                }
                r.status = 3;
                return ok(null);
            }
        }
        return fail(404, "申请不存在");
    }

    // ---------------------------------------------------------------- complaints and suggestions

    /** online/advice (multipart: systemJyh, xqId, title, desc, file...): a complaint to the estate's office. */
    private synchronized Map<String, Object> advise(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        int xqid = req.getInt("xqId", -1);
        if (!servesIn(u, xqid)) {
            return fail(403, "不是您的小区");
        }
        if (isBlank(req.get("title"))) {
            return fail(400, "请输入建议内容");
        }
        Advice a = new Advice();
        a.adviceId = nextId++;
        a.owner = u.jyhid;
        a.xqid = xqid;
        a.title = req.get("title").trim();
        a.desc = req.get("desc");
        a.pictures = keep(req);
        a.createTime = now();
        advices.add(a);
        return ok(a.adviceId);
    }

    private Map<String, Object> adviceJson(Advice a) {
        Map<String, Object> m = new LinkedHashMap<>();
        // the manager's list reads adviceId, its console reads id
        m.put("adviceId", a.adviceId);
        m.put("id", a.adviceId);
        m.put("title", a.title);
        m.put("desc", a.desc);
        m.put("pictures", a.pictures);
        m.put("createTime", a.createTime);
        m.put("status", a.status);
        m.put("propertyName", officeName(a.xqid));
        m.put("callManager", officePhone(a.xqid));
        m.put("reply", a.reply);
        m.put("replyTime", a.replyTime);
        return m;
    }

    /** online/getAdviceList {systemJyh}: the user's complaints, newest first. */
    private synchronized Map<String, Object> adviceList(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = advices.size() - 1; i >= 0; i--) {
            if (advices.get(i).owner.equals(u.jyhid)) {
                data.add(adviceJson(advices.get(i)));
            }
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- cars, parking lots, car passes

    /** park/carGroup {systemJyh}: the user's cars. */
    private synchronized Map<String, Object> carList(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Car c : cars) {
            if (c.owner.equals(u.jyhid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("carId", String.valueOf(c.carId));
                m.put("carNumber", c.carNumber);
                m.put("picture", c.picture);
                m.put("status", 0);
                m.put("show", false);
                data.add(m);
            }
        }
        return ok(data);
    }

    /** park/car (multipart: systemJyh, carNumber, file...): adds a car; a plate is registered once. */
    private synchronized Map<String, Object> addCar(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        String number = req.get("carNumber") == null ? "" : req.get("carNumber").trim().toUpperCase(Locale.US);
        if (number.isEmpty()) {
            return fail(400, "请输入车牌号");
        }
        for (Car c : cars) {
            if (c.carNumber.equals(number)) {
                return fail(400, "车辆已登记");
            }
        }
        Car c = new Car();
        c.carId = nextId++;
        c.owner = u.jyhid;
        c.carNumber = number;
        c.picture = keep(req);
        cars.add(c);
        return ok(c.carId);
    }

    /** park/delCar {systemJyh, carId}. */
    private synchronized Map<String, Object> deleteCar(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        for (Car c : cars) {
            if (u != null && c.owner.equals(u.jyhid) && String.valueOf(c.carId).equals(req.get("carId"))) {
                cars.remove(c);
                return ok(null);
            }
        }
        return fail(404, "车辆不存在");
    }

    /**
     * park/parkingLot {systemJyh, xqId}: the parking lots of the user's houses in the estate; with
     * {account, isAgree 1, parkingLots} it shares those lots (comma-separated).
     */
    private synchronized Map<String, Object> parkingLot(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        int xqid = req.getInt("xqId", -1);
        List<ParkingLot> own = new ArrayList<>();
        for (ParkingLot p : seed.parkingLots) {
            if (p.xqid == xqid && livesIn(u, p.xqid, p.houseid)) {
                own.add(p);
            }
        }
        if (req.get("parkingLots") == null) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (ParkingLot p : own) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("parkingLot", p.parkingLot);
                data.add(m);
            }
            return ok(data);
        }
        if (!"1".equals(req.get("isAgree")) || isBlank(req.get("account"))) {
            return fail(400, "请同意共享条例并填写收款账号");
        }
        List<ParkingLot> chosen = new ArrayList<>();
        for (String lot : req.get("parkingLots").split(",")) {
            ParkingLot found = null;
            for (ParkingLot p : own) {
                if (p.parkingLot.equals(lot)) {
                    found = p;
                }
            }
            if (found == null) {
                return fail(404, "车位不存在");
            }
            for (Share s : shares) {
                if (s.xqid == xqid && s.parkingLot.equals(found.parkingLot)) {
                    return fail(400, "车位已共享");
                }
            }
            if (!chosen.contains(found)) {
                chosen.add(found);
            }
        }
        for (ParkingLot p : chosen) {
            Share s = new Share();
            s.owner = u.jyhid;
            s.xqid = xqid;
            s.account = req.get("account").trim();
            s.parkingLot = p.parkingLot;
            shares.add(s);
        }
        return ok(null);
    }

    /** park/shareData {systemJyh}: the user's shared lots, by estate: [{propertyName, parkingLots [{parkingLot}]}]. */
    private synchronized Map<String, Object> shareData(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (u == null) {
            return fail(404, "用户不存在");
        }
        Map<Integer, List<Map<String, Object>>> byEstate = new LinkedHashMap<>();
        for (Share s : shares) {
            if (s.owner.equals(u.jyhid)) {
                Map<String, Object> lot = new LinkedHashMap<>();
                lot.put("parkingLot", s.parkingLot);
                byEstate.computeIfAbsent(s.xqid, k -> new ArrayList<>()).add(lot);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byEstate.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("propertyName", officeName(e.getKey()));
            m.put("parkingLots", e.getValue());
            data.add(m);
        }
        return ok(data);
    }

    private Map<String, Object> passJson(CarPass p) {
        Store.User client = store.user(p.client);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("passcardId", p.passcardId);
        m.put("carNumber", p.carNumber);
        m.put("clientName", client == null ? p.client : client.nickname);
        m.put("propertyName", officeName(p.xqid));
        m.put("startTime", p.startTime);
        m.put("endTime", p.endTime);
        m.put("remark", p.remark);
        Date end = parse(p.endTime);
        m.put("status", p.status == 0 && end != null && end.before(new Date()) ? 2 : p.status);
        m.put("useCount", p.useCount);
        return m;
    }

    /** //park/passcard {xqId, carNumber, jyhIdHost, jyhIdClient, startTime, endTime, remark}: a resident lets a user's car in. */
    private synchronized Map<String, Object> issuePass(WebServer.Request req) {
        Store.User host = user(req, "jyhIdHost");
        Store.User client = user(req, "jyhIdClient");
        int xqid = req.getInt("xqId", -1);
        if (host == null || !servesIn(host, xqid)) {
            return fail(403, "不是您的小区");
        }
        if (client == null) {
            return fail(404, "对方不是本应用用户");
        }
        Date start = parse(req.get("startTime"));
        Date end = parse(req.get("endTime"));
        if (isBlank(req.get("carNumber")) || start == null || end == null || end.before(start)) {
            return fail(400, "通行证内容有误");
        }
        CarPass p = new CarPass();
        p.passcardId = nextId++;
        p.xqid = xqid;
        p.host = host.jyhid;
        p.client = client.jyhid;
        p.carNumber = req.get("carNumber").trim().toUpperCase(Locale.US);
        p.startTime = req.get("startTime");
        p.endTime = req.get("endTime");
        p.remark = req.get("remark");
        passes.add(p);
        return ok(p.passcardId);
    }

    /** //park/checkPasscard {systemJyh, method 1 sent, 2 received}. */
    private synchronized Map<String, Object> passList(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        int method = req.getInt("method", -1);
        if (u == null || (method != 1 && method != 2)) {
            return fail(400, "参数错误");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = passes.size() - 1; i >= 0; i--) {
            CarPass p = passes.get(i);
            if (method == 1 ? p.host.equals(u.jyhid) && !p.hiddenForHost : p.client.equals(u.jyhid) && !p.hiddenForClient) {
                data.add(passJson(p));
            }
        }
        return ok(data);
    }

    /** //park/recallPasscard {systemJyh, passcardId}: the issuer recalls a pass. */
    private synchronized Map<String, Object> recallPass(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        for (CarPass p : passes) {
            if (u != null && p.host.equals(u.jyhid) && p.passcardId == req.getInt("passcardId", -1)) {
                p.status = 1;
                return ok(null);
            }
        }
        return fail(404, "通行证不存在");
    }

    /** //park/delPasscard {systemJyh, passcardId (none: all), method 1 sent, 2 received}: removes passes from the user's list. */
    private synchronized Map<String, Object> deletePass(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        int method = req.getInt("method", -1);
        if (u == null || (method != 1 && method != 2)) {
            return fail(400, "参数错误");
        }
        int id = req.getInt("passcardId", -1);
        int removed = 0;
        for (CarPass p : passes) {
            boolean mine = method == 1 ? p.host.equals(u.jyhid) : p.client.equals(u.jyhid);
            if (mine && (req.get("passcardId") == null || p.passcardId == id)) {
                if (method == 1) {
                    p.hiddenForHost = true;
                } else {
                    p.hiddenForClient = true;
                }
                removed++;
            }
        }
        return removed > 0 ? ok(null) : fail(404, "通行证不存在");
    }

    // ---------------------------------------------------------------- the manager's console

    private boolean manager(Store.User u) {
        return u != null && u.staff == 0;
    }

    /** Unpaid money of the estate: bills (status 2, pkId the bill's pcId) and quoted repairs (status 1, pkId the repairId). */
    private List<Map<String, Object>> unpaid(int xqid) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Bill b : seed.bills) {
            if (b.xqid == xqid && b.payStatus == 0) {
                Store.House h = house(b.xqid, b.houseid);
                data.add(payment(b.pcId, h == null ? null : h.host, h == null ? "" : h.housename, total(b), 2,
                        b.createTime, b.createTime));
            }
        }
        for (Repair r : repairs) {
            if (r.xqid == xqid && r.payStatus == 0 && r.cost > 0 && r.status != 3) {
                Store.House h = house(r.xqid, r.houseid);
                data.add(payment(r.repairId, r.owner, h == null ? "" : h.housename, r.cost, 1, r.createTime,
                        r.endTime != null ? r.endTime : r.createTime));
            }
        }
        return data;
    }

    private Map<String, Object> payment(int pkId, String jyhid, String houseName, double cost, int status,
                                        String createTime, String validTime) {
        Store.User u = jyhid == null ? null : store.user(jyhid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pkId", pkId);
        m.put("sysJyh", u == null ? jyhid : u.sipAccount);
        m.put("houseName", houseName);
        m.put("cost", cost);
        m.put("count", reminders(status == 2 ? 2 : 1, pkId).size());
        m.put("status", status);
        m.put("createTime", createTime);
        m.put("validTime", validTime);
        return m;
    }

    /** ps/index {systemJyh}: the manager's open items: new repairs (1), unanswered complaints (2), unpaid money (3). */
    private synchronized Map<String, Object> managerIndex(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        if (!manager(u)) {
            return fail(403, "无权查看");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Village v : villagesOf(u)) {
            for (Repair r : repairs) {
                if (r.xqid == v.xqid && r.status == 0) {
                    data.add(home(1, repairJson(r)));
                }
            }
            for (Advice a : advices) {
                if (a.xqid == v.xqid && a.status == 0) {
                    data.add(home(2, adviceJson(a)));
                }
            }
            for (Map<String, Object> p : unpaid(v.xqid)) {
                data.add(home(3, p));
            }
        }
        return ok(data);
    }

    private static Map<String, Object> home(int type, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("objType", type);
        m.put("objData", data);
        return m;
    }

    /** online/listManagerAdvice {systemJyh, xqId}: the estate's complaints, newest first. */
    private synchronized Map<String, Object> managerAdvice(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        int xqid = req.getInt("xqId", -1);
        if (!manager(u) || !servesIn(u, xqid)) {
            return fail(403, "无权查看");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = advices.size() - 1; i >= 0; i--) {
            if (advices.get(i).xqid == xqid) {
                data.add(adviceJson(advices.get(i)));
            }
        }
        return ok(data);
    }

    /** online/addManagerReply {replyMsg, systemJyh, adviceId}: the manager answers a complaint of his estate once. */
    private synchronized Map<String, Object> reply(WebServer.Request req) {
        Store.User u = user(req, "systemJyh");
        for (Advice a : advices) {
            if (a.adviceId == req.getInt("adviceId", -1)) {
                if (!manager(u) || !servesIn(u, a.xqid)) {
                    return fail(403, "无权回复");
                }
                if (a.status != 0 || isBlank(req.get("replyMsg"))) {
                    return fail(400, "不能回复");
                }
                a.status = 1;
                a.reply = req.get("replyMsg").trim();
                a.replyTime = now();
                return ok(null);
            }
        }
        return fail(404, "建议不存在");
    }

    /** pay/listManagerPayment {sysJyh, xqId}: the estate's unpaid bills and repair costs. */
    private synchronized Map<String, Object> managerPayments(WebServer.Request req) {
        Store.User u = user(req, "sysJyh");
        int xqid = req.getInt("xqId", -1);
        if (!manager(u) || !servesIn(u, xqid)) {
            return fail(403, "无权查看");
        }
        return ok(unpaid(xqid));
    }

    /** pay/getPaymentDetail {status 2 bill / else repair, pkId}. */
    private synchronized Map<String, Object> paymentDetail(WebServer.Request req) {
        int pkId = req.getInt("pkId", -1);
        if (req.getInt("status", -1) == 2) {
            for (Bill b : seed.bills) {
                if (b.pcId == pkId) {
                    Store.House h = house(b.xqid, b.houseid);
                    Store.User host = h == null ? null : store.user(h.host);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pcId", b.pcId);
                    m.put("month", b.month);
                    m.put("costTotal", String.format(Locale.US, "%.2f", total(b)));
                    m.put("createTime", b.createTime);
                    m.put("paySystemJyh", host == null ? null : host.sipAccount);
                    m.put("options", b.options);
                    return ok(m);
                }
            }
            return fail(404, "账单不存在");
        }
        Repair r = repair(String.valueOf(pkId));
        return r == null ? fail(404, "报修不存在") : ok(repairJson(r));
    }

    private List<Reminder> reminders(int payType, int fkId) {
        List<Reminder> list = new ArrayList<>();
        for (Reminder r : reminders) {
            if (r.payType == payType && r.fkId == fkId) {
                list.add(r);
            }
        }
        return list;
    }

    /** pay/listPaymentLog {payType 1 repair / 2 bill, fkId}: the reminders sent for it. */
    private synchronized Map<String, Object> paymentLog(WebServer.Request req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Reminder r : reminders(req.getInt("payType", -1), req.getInt("fkId", -1))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("payType", r.payType);
            m.put("descContent", r.descContent);
            m.put("gmtCreate", r.gmtCreate);
            data.add(m);
        }
        return ok(data);
    }

    /** pay/pushPaymentMessage {status 2 bill / 1 repair, pkId, dectContent}: a reminder for unpaid money. */
    private synchronized Map<String, Object> remind(WebServer.Request req) {
        int status = req.getInt("status", -1);
        int pkId = req.getInt("pkId", -1);
        boolean owed = false;
        for (Bill b : seed.bills) {
            owed |= status == 2 && b.pcId == pkId && b.payStatus == 0;
        }
        Repair r = status == 1 ? repair(String.valueOf(pkId)) : null;
        owed |= r != null && r.payStatus == 0 && r.cost > 0;
        if (!owed || isBlank(req.get("dectContent"))) {
            return fail(400, "没有欠费");
        }
        Reminder m = new Reminder();
        m.payType = status == 2 ? 2 : 1;
        m.fkId = pkId;
        m.descContent = req.get("dectContent").trim();
        m.gmtCreate = now();
        reminders.add(m);
        return ok(null);
    }
}
