/*
 * Stand-in for the back-end commands of the main screen that the account jobs reach:
 * CMD 290 the latest app version of a platform (interface.php for the main screen,
 * community_interface.php for the version screen), CMD 246 the banner ads of the user's estates,
 * CMD 214 whether the user's call history holds a call not yet looked at (the red point on
 * "最近通讯", read from what CMD 202 lists). Releases and ads are what staff publish: the
 * "releases" and "ads" of the seed file (stubs/seed.json), and publish() for a run.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {

    /** An app release for a platform (CMD 290 "mobile": 4 is Android). */
    public static class Release {
        public int mobile;
        public String version;
        /** Where the installer is downloaded from. */
        public String path;
        /** What is new, items separated by ';'. */
        public String content;
    }

    /** A banner ad of an estate (xqid 0: every estate); image is a file of the seed, served under /files/. */
    public static class Ad {
        public int xqid;
        public String image;
        String fileName;
    }

    /** Shape of this area's part of the seed file. */
    static class Seed {
        List<Release> releases = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
    }

    private final Store store;
    private final PhpDispatcher php;
    private final List<Release> releases = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();

    public AccountApi(Store store, PhpDispatcher php, Path seed) throws IOException {
        this.store = store;
        this.php = php;
        Seed s = new Seed();
        if (seed != null && Files.exists(seed)) {
            try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, Seed.class);
            }
        }
        releases.addAll(s.releases);
        for (Ad ad : s.ads) {
            Path image = seed.resolveSibling(ad.image);
            ad.fileName = store.putFile(image.getFileName().toString(), "image/png", Files.readAllBytes(image));
            ads.add(ad);
        }
        php.command(290, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return version(req);
            }
        });
        php.command(246, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return ads(req);
            }
        });
        php.command(214, new PhpDispatcher.Command() {
            @Override
            public Map<String, Object> handle(String script, WebServer.Request req) {
                return unreadCalls(req);
            }
        });
    }

    /** Staff publish a new release of the app for a platform; CMD 290 answers it from now on. */
    public synchronized void publish(int mobile, String version, String path, String content) {
        Release r = new Release();
        r.mobile = mobile;
        r.version = version;
        r.path = path;
        r.content = content;
        releases.add(r);
    }

    /** CMD 290 (version, mobile): the last release published for the platform. */
    private synchronized Map<String, Object> version(WebServer.Request req) {
        int mobile = req.getInt("mobile", -1);
        for (int i = releases.size() - 1; i >= 0; i--) {
            Release r = releases.get(i);
            if (r.mobile == mobile) {
                Map<String, Object> m = PhpDispatcher.result(0, "Success");
                m.put("version", r.version);
                m.put("path", r.path);
                m.put("content", r.content);
                return m;
            }
        }
        return PhpDispatcher.result(-1, "没有版本");
    }

    /** CMD 246 (jyhid): the ads of the estates the user lives in and those for every estate, params [{url}]. */
    private Map<String, Object> ads(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return PhpDispatcher.result(-1, "用户不存在");
        }
        List<Integer> estates = new ArrayList<>();
        for (Store.Village v : store.villages()) {
            for (Store.House h : v.houses) {
                boolean lives = u.jyhid.equals(Store.key(h.host));
                for (String each : h.members) {
                    lives |= u.jyhid.equals(Store.key(each));
                }
                if (lives) {
                    estates.add(v.xqid);
                }
            }
        }
        List<Map<String, Object>> params = new ArrayList<>();
        for (Ad ad : ads) {
            if (ad.xqid == 0 || estates.contains(ad.xqid)) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("url", req.base + "/files/" + ad.fileName);
                params.add(p);
            }
        }
        Map<String, Object> m = PhpDispatcher.result(0, "Success");
        m.put("params", params);
        return m;
    }

    /** CMD 214 (jyhid): result 1 when a call that CMD 202 lists for the user has its red point, else 0. */
    private Map<String, Object> unreadCalls(WebServer.Request req) {
        WebServer.Request history = new WebServer.Request();
        history.base = req.base;
        history.form.put("PV", "1");
        history.form.put("SEQ", "1001");
        history.form.put("CMD", "202");
        history.form.put("jyhid", req.get("jyhid"));
        JsonObject calls = Store.gson().toJsonTree(php.handle("service_interface.php", history)).getAsJsonObject();
        if (calls.get("result").getAsInt() == 0 && calls.has("params") && calls.get("params").isJsonArray()) {
            for (JsonElement call : calls.getAsJsonArray("params")) {
                JsonElement point = call.isJsonObject() ? call.getAsJsonObject().get("redpoint") : null;
                if (point != null && point.isJsonPrimitive() && point.getAsInt() != 0) {
                    return PhpDispatcher.result(1, "有未读通话");
                }
            }
        }
        return PhpDispatcher.result(0, "Success");
    }
}
