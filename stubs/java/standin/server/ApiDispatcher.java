/*
 * Stand-in for the community back end's Java API /intellmanagerV2.0/...: form posts answered
 * {"code": 200, "data": ...} as the app's JBaseBean<T> readers parse them, anything else with a
 * non-200 code. Now: ps/appUserAuth, ps/getPropertyContact and the upload (upload/file).
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiDispatcher {

    /** One path of the API: the reply to a request. */
    public interface Route {
        Map<String, Object> handle(WebServer.Request req);
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    public ApiDispatcher(Store store) {
        this.store = store;
    }

    /** Adds a path (after /intellmanagerV2.0/) answered by the given route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("data", null);
        m.put("msg", msg);
        return m;
    }

    public Map<String, Object> handle(String path, WebServer.Request req) {
        switch (path) {
            case "ps/appUserAuth":
                return appUserAuth(req);
            case "ps/getPropertyContact":
                return propertyContact(req);
            default:
                Route route = routes.get(path);
                return route != null ? route.handle(req) : fail(404, "no stand-in for " + path);
        }
    }

    /** ps/appUserAuth {systemJyh}: data 0 property manager, 1 repairman, -1 resident. */
    private Map<String, Object> appUserAuth(WebServer.Request req) {
        Store.User u = store.user(req.get("systemJyh"));
        if (u == null) {
            return fail(404, "用户不存在");
        }
        return ok(u.staff);
    }

    /** ps/getPropertyContact {xqId}: data is the estate office's phone. */
    private Map<String, Object> propertyContact(WebServer.Request req) {
        Store.Village v = store.village(req.getInt("xqId", -1));
        if (v == null) {
            return fail(404, "小区不存在");
        }
        return ok(v.propertyPhone);
    }

    /** upload/file: keeps every posted file; data is their URLs joined by commas. */
    public Map<String, Object> upload(WebServer.Request req) {
        if (req.files.isEmpty()) {
            return fail(400, "没有文件");
        }
        List<String> urls = new ArrayList<>();
        for (WebServer.Part part : req.files) {
            urls.add(WebServer.keep(store, req, part));
        }
        return ok(String.join(",", urls));
    }
}
