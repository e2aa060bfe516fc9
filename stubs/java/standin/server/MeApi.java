/*
 * Stand-in for the back-end commands of the "Me" screens: interface.php CMD 164 (new
 * password), CMD 148 / 273 (set / read the intercom do-not-disturb settings), app_interface.php
 * CMD 168 / 170 (set / read the call privacy flags), the pictures' URLs of CMD 186 (type 1: the
 * user's head picture, kept by CMD 132) and the face picture of CMD 134 / 136. What the app sends is
 * kept per account; an account that never set them reads the defaults: every call let in, the
 * privacy flags off (0).
 */
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MeApi {

    /** The do-not-disturb fields CMD 148 sends; CMD 273 answers all-deny as all_off and all-in as all_in. */
    private static final String[] DISTURB = {"all-deny", "all-in", "family", "administration", "friend", "neighbor",
            "contactor", "stranger"};

    private final Store store;
    private final Map<String, Map<String, Integer>> disturb = new HashMap<>();
    private final Map<String, int[]> privacy = new HashMap<>();
    private final Map<String, String> faces = new HashMap<>();

    public MeApi(Store store, PhpDispatcher php) {
        this.store = store;
        php.command(164, (script, req) -> password(req));
        php.command(148, (script, req) -> setDisturb(req));
        php.command(273, (script, req) -> disturb(req));
        php.command(168, (script, req) -> setPrivacy(req));
        php.command(170, (script, req) -> privacy(req));
        php.command(186, (script, req) -> pictureUrl(req));
        php.command(134, (script, req) -> uploadFace(req));
        php.command(136, (script, req) -> faceUrl(req));
    }

    /** CMD 164 (jyhid, value): the account's new password. */
    private Map<String, Object> password(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        String value = req.get("value");
        if (u == null || value == null || value.isEmpty()) {
            return PhpDispatcher.result(-1, "修改失败");
        }
        synchronized (store) {
            u.password = value;
        }
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 148 (jyhid, all-deny, all-in, family, administration, friend, neighbor, contactor, stranger: 0/1). */
    private synchronized Map<String, Object> setDisturb(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        Map<String, Integer> settings = new LinkedHashMap<>();
        for (String field : DISTURB) {
            settings.put(field, req.getInt(field, 0) == 1 ? 1 : 0);
        }
        disturb.put(u.jyhid, settings);
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 273 (jyhid): the settings at the top level of the reply (all_off, all_in, family, ...). */
    private synchronized Map<String, Object> disturb(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        Map<String, Integer> settings = disturb.get(u.jyhid);
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        for (String field : DISTURB) {
            int value = settings != null ? settings.get(field) : "all-in".equals(field) ? 1 : 0;
            m.put(field.equals("all-deny") ? "all_off" : field.replace('-', '_'), value);
        }
        return m;
    }

    /** CMD 168 (jyhid, phone_call, show_name_call: 0/1). */
    private synchronized Map<String, Object> setPrivacy(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null || req.get("phone_call") == null || req.get("show_name_call") == null) {
            return PhpDispatcher.result(-1, "设置失败");
        }
        privacy.put(u.jyhid, new int[] {req.getInt("phone_call", 0) == 1 ? 1 : 0,
                req.getInt("show_name_call", 0) == 1 ? 1 : 0});
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 170 (jyhid): params {phone_call, show_name_call}. */
    private synchronized Map<String, Object> privacy(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        int[] flags = privacy.containsKey(u.jyhid) ? privacy.get(u.jyhid) : new int[2];
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone_call", flags[0]);
        params.put("show_name_call", flags[1]);
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    /** CMD 186 (jyhid, type 1): the URL of the user's head picture; -1 when there is none. */
    private Map<String, Object> pictureUrl(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        String url;
        synchronized (store) {
            url = u == null || req.getInt("type", 0) != 1 ? null : u.headImg;
        }
        if (url == null) {
            return PhpDispatcher.result(-1, "没有图片");
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("url", url);
        return m;
    }

    /** CMD 134 (jyhid, file): keeps the user's face picture. */
    private synchronized Map<String, Object> uploadFace(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null || req.files.isEmpty()) {
            return PhpDispatcher.result(-1, "上传失败");
        }
        faces.put(u.jyhid, WebServer.keep(store, req, req.files.get(0)));
        return PhpDispatcher.result(0, "Success");
    }

    /** CMD 136 (jyhid): the URL of the face picture, the last field of the reply. */
    private synchronized Map<String, Object> faceUrl(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        String url = u == null ? null : faces.get(u.jyhid);
        if (url == null) {
            return PhpDispatcher.result(-1, "没有图片");
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("url", url);
        return m;
    }
}
