/*
 * Stand-in for the community back end's PHP scripts (interface.php, app_interface.php,
 * community_interface.php, service_interface.php): form posts PV, SEQ, CMD, jyhid, ... answered
 * {"PV", "SEQ", "CMD": CMD + 1, "result": 0 or < 0, "resultNote", "params"}. The commands are
 * dispatched on CMD, and on the script name where two scripts use one CMD (176). Now: the account
 * commands of the log-in, register and password-recovery screens, and the head / chat picture
 * uploads.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhpDispatcher {

    private final Store store;
    private final String sipHost;
    /** Phones whose recovery code was checked (CMD 178), so CMD 180 may set their password. */
    private final Set<String> verified = new HashSet<>();

    /** One PHP command: the result fields of its reply. */
    public interface Command {
        Map<String, Object> handle(String script, WebServer.Request req);
    }

    private final Map<Integer, Command> commands = new java.util.HashMap<>();

    /** Adds a command number answered by the given handler. */
    public void command(int cmd, Command command) {
        commands.put(cmd, command);
    }

    /** The passes in the user info (CMD 128), kept by the access-control side (SipServer). */
    public interface Passes {
        /** passcardid and passcard of the pass the user opens the house's doors with. */
        Map<String, Object> residentPass(Store.User user, Store.Village village, Store.House house);

        /** The visitor passes the user received. */
        List<Map<String, Object>> received(Store.User user);
    }

    private Passes passes;

    public void passes(Passes passes) {
        this.passes = passes;
    }

    public PhpDispatcher(Store store, String sipHost) {
        this.store = store;
        this.sipHost = sipHost;
    }

    public Map<String, Object> handle(String script, WebServer.Request req) {
        int cmd = req.getInt("CMD", -1);
        Map<String, Object> reply;
        switch (cmd) {
            case 128:
                reply = userInfo(req);
                break;
            case 132:
            case 142:
                reply = upload(req, cmd);
                break;
            case 150:
                reply = changeName(req);
                break;
            case 152:
                reply = profile(req);
                break;
            case 166:
                reply = changePhone(req);
                break;
            case 178:
                reply = recoveryCode(req);
                break;
            case 180:
                reply = resetPassword(req);
                break;
            case 196:
                reply = device(req, false);
                break;
            case 236:
                reply = device(req, true);
                break;
            case 176:
                if ("app_interface.php".equals(script)) {
                    reply = register(req);
                    break;
                }
                // interface.php CMD 176 is another command, added by an area (AddressBook)
            default:
                Command command = commands.get(cmd);
                reply = command != null ? command.handle(script, req)
                        : result(-1, "no stand-in for " + script + " CMD " + cmd);
                break;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("PV", req.getInt("PV", 1));
        out.put("SEQ", req.getInt("SEQ", 1001));
        out.put("CMD", cmd + 1);
        out.putAll(reply);
        return out;
    }

    static Map<String, Object> result(int result, String note) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("resultNote", note);
        return m;
    }

    /** CMD 128 用户信息: the LoginBean of jyhid (houses with their villages and doors in params). */
    private Map<String, Object> userInfo(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return result(-1, "用户不存在");
        }
        Map<String, Object> m = result(0, "Success");
        List<Map<String, Object>> params = new ArrayList<>();
        Store.Village first = null;
        for (Store.Village v : store.villages()) {
            for (Store.House h : v.houses) {
                boolean host = u.jyhid.equals(Store.key(h.host));
                boolean member = false;
                for (String each : h.members) {
                    member |= u.jyhid.equals(Store.key(each));
                }
                if (!host && !member) {
                    continue;
                }
                if (first == null) {
                    first = v;
                }
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("xqid", v.xqid);
                p.put("xqname", v.xqname);
                p.put("houseid", h.houseid);
                p.put("housename", h.housename);
                p.put("ubicellgroupid", h.ubicellgroupid);
                p.put("jyhidhost", Store.key(h.host));
                p.put("jyhidclient", u.jyhid);
                // 2: a house the user lives in, host or member (NewMainActivity keeps only type 2
                // for its door screens; 3 is a visitor's pass)
                p.put("type", 2);
                p.put("hw", v.hw);
                p.put("hw_sip", v.hwSip);
                p.put("accssipid", "sip:" + v.accsSip + "@" + sipHost);
                p.put("Detail", v.doors);
                if (passes != null) {
                    p.putAll(passes.residentPass(u, v, h));
                }
                params.add(p);
            }
        }
        m.put("username", u.jyhid);
        m.put("owner", params.isEmpty() ? 0 : 1);
        m.put("qr_code", first == null ? 0 : first.qrCode);
        m.put("elevator", first == null ? 0 : first.elevator);
        m.put("bluetooth", first == null ? 0 : first.bluetooth);
        m.put("params", params);
        m.put("passcards", passes != null ? passes.received(u) : new ArrayList<Object>());
        return m;
    }

    /**
     * app_interface.php CMD 176 注册 (RegisterActivity; interface.php CMD 176 is another command):
     * mobile alone sends a code to an unregistered number (-3 when registered); mobile, code,
     * value (password) [and nickname] register the account (-1 wrong code, -3 taken).
     */
    private Map<String, Object> register(WebServer.Request req) {
        String mobile = req.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return result(-1, "手机号为空");
        }
        if (req.get("value") == null) {
            if (store.user(mobile) != null) {
                return result(-3, "手机号已注册");
            }
            store.newSmsCode(mobile);
            return result(0, "验证码已发送");
        }
        if (!store.checkSmsCode(mobile, req.get("code"))) {
            return result(-1, "验证码错误");
        }
        Store.User u = store.register(mobile, req.get("value"), req.get("nickname"));
        if (u == null) {
            return result(-3, "手机号已注册");
        }
        Map<String, Object> m = result(0, "Success");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("jyhid", u.jyhid);
        m.put("params", p);
        return m;
    }

    /** CMD 132 head picture / 142 chat media: keeps "file" and answers its "url". */
    private Map<String, Object> upload(WebServer.Request req, int cmd) {
        if (req.files.isEmpty()) {
            return result(-1, "没有文件");
        }
        String url = WebServer.keep(store, req, req.files.get(0));
        if (cmd == 142) { // the app tells a chat's media by its folder: type 1 picture, 2 voice, 3 video
            String[] folders = {"ubi_media_pics", "ubi_media_audios", "ubi_media_videos"};
            int type = req.getInt("type", 1);
            url = url.replace("/files/", "/files/" + folders[type >= 1 && type <= 3 ? type - 1 : 0] + "/");
        }
        if (cmd == 132) {
            Store.User u = store.user(req.get("jyhid"));
            if (u == null) {
                return result(-1, "用户不存在");
            }
            synchronized (store) {
                u.headImg = url;
            }
        }
        Map<String, Object> m = result(0, "Success");
        m.put("url", url);
        return m;
    }

    /** CMD 150: type 1 sets the nickname, type 2 the 家园号 (value; result 1 when another account has it). */
    private Map<String, Object> changeName(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        int type = req.getInt("type", 0);
        String value = req.get("value");
        if (u == null || (type != 1 && type != 2) || value == null) {
            return result(-1, "修改失败");
        }
        synchronized (store) {
            if (type == 2) {
                Store.User other = store.user(value);
                if (other != null && other != u) {
                    return result(1, "家园号已存在");
                }
                u.showName = value.trim();
            } else {
                u.nickname = value;
            }
        }
        return result(0, "Success");
    }

    /** CMD 152 个人资料: params {nickname, show_name, phone}. */
    private Map<String, Object> profile(WebServer.Request req) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return result(-1, "用户不存在");
        }
        Map<String, Object> m = result(0, "Success");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickname", u.nickname);
        p.put("show_name", u.showName == null ? u.jyhid : u.showName);
        p.put("phone", u.mobile);
        p.put("headimg", u.headImg);
        m.put("params", p);
        return m;
    }

    /** CMD 166 更换手机 (jyhid, mobile [, code]): -3 when the number is used, -1 wrong code. */
    private Map<String, Object> changePhone(WebServer.Request req) {
        String mobile = req.get("mobile");
        Store.User u = store.user(req.get("jyhid"));
        if (u == null || mobile == null || mobile.isEmpty()) {
            return result(-1, "用户不存在");
        }
        String code = req.get("code");
        if (code == null) {
            if (store.user(mobile) != null) {
                return result(-3, "手机号已被使用");
            }
            store.newSmsCode(mobile);
            return result(0, "验证码已发送");
        }
        if (!store.checkSmsCode(mobile, code)) {
            return result(-1, "验证码错误");
        }
        synchronized (store) {
            u.mobile = mobile;
        }
        return result(0, "Success");
    }

    /** CMD 178 找回密码 (mobile [, code]): -3 when the number is not registered, -1 wrong code. */
    private Map<String, Object> recoveryCode(WebServer.Request req) {
        String mobile = req.get("mobile");
        if (mobile == null || store.user(mobile) == null) {
            return result(-3, "手机号未注册");
        }
        String code = req.get("code");
        if (code == null) {
            store.newSmsCode(mobile);
            return result(0, "验证码已发送");
        }
        if (!store.checkSmsCode(mobile, code)) {
            return result(-1, "验证码错误");
        }
        synchronized (verified) {
            verified.add(mobile);
        }
        return result(0, "Success");
    }

    /** CMD 180 (mobile, value): new password for a number whose code was checked by CMD 178. */
    private Map<String, Object> resetPassword(WebServer.Request req) {
        String mobile = req.get("mobile");
        String value = req.get("value");
        synchronized (verified) {
            if (mobile == null || value == null || value.isEmpty() || !verified.remove(mobile)) {
                return result(-1, "未验证");
            }
        }
        return store.setPassword(mobile, value) ? result(0, "Success") : result(-1, "用户不存在");
    }

    /** CMD 236 keeps the device of jyhid; CMD 196 (退出登录) clears it. */
    private Map<String, Object> device(WebServer.Request req, boolean login) {
        Store.User u = store.user(req.get("jyhid"));
        if (u == null) {
            return result(-1, "用户不存在");
        }
        synchronized (store) {
            u.deviceId = login ? req.get("deviceid") : null;
        }
        return result(0, "Success");
    }
}
