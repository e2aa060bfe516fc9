/*
 * Stand-in for the community back end's database: what the app sends is kept here in memory, and
 * every stand-in server answers from it. Staff data (villages, houses, doors, staff accounts) is
 * loaded from the seed file (stubs/seed.json).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    /** An account: log-in name (家园号, kept upper-case as the app sends it), phone, password, SIP account. */
    public static class User {
        public String jyhid;
        /** The 家园号 the user chose (CMD 150 type 2); null while it is still jyhid. */
        public String showName;
        public String mobile;
        public String password;
        public String nickname;
        public String sipAccount;
        public String sipPwd;
        /** Property staff role read by ps/appUserAuth: 0 property manager, 1 repairman, -1 resident. */
        public int staff = -1;
        public String headImg;
        /** Device the account last logged in from (message-server login, interface.php CMD 236). */
        public String deviceId;
    }

    public static class Door {
        public int id;
        public int passcard;
        public int devid;
        public String typeid;
        public String name;
        public String key;
        public int jurisdiction;
        public String imagename;
    }

    public static class House {
        public int houseid;
        public String housename;
        public String ubicellgroupid;
        /** jyhid of the householder. */
        public String host;
        /** jyhids of the household members. */
        public List<String> members = new ArrayList<>();
    }

    public static class Village {
        public int xqid;
        public String xqname;
        /** SIP account (user part) of the estate's access-control server. */
        public String accsSip;
        public String propertyPhone;
        public int hw;
        public String hwSip;
        public int qrCode;
        public int elevator;
        public int bluetooth;
        public List<Door> doors = new ArrayList<>();
        public List<House> houses = new ArrayList<>();
    }

    /** An uploaded file, served back under its name. */
    public static class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] data;

        StoredFile(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Shape of the seed file. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Village> villages = new ArrayList<>();
        int nextSip = 1000;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Village> villages = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSip;
    private int nextFile = 1;

    public static Store load(Path seed) throws IOException {
        Store store = new Store();
        Seed s = new Seed();
        if (seed != null && Files.exists(seed)) {
            try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, Seed.class);
            }
        }
        store.nextSip = s.nextSip;
        for (User u : s.users) {
            u.jyhid = key(u.jyhid);
            store.users.put(u.jyhid, u);
        }
        store.villages.addAll(s.villages);
        return store;
    }

    static String key(String name) {
        return name == null ? "" : name.trim().toUpperCase(Locale.US);
    }

    /** The user whose 家园号 (jyhid or the one chosen) or phone is name (case does not matter), or null. */
    public synchronized User user(String name) {
        String k = key(name);
        User u = users.get(k);
        if (u != null) {
            return u;
        }
        for (User each : users.values()) {
            if (k.equals(key(each.mobile)) || k.equals(key(each.showName))) {
                return each;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /**
     * Adds an account with a new SIP account and password. Returns null when the phone or name is
     * taken.
     */
    public synchronized User register(String mobile, String password, String nickname) {
        if (mobile == null || mobile.isEmpty() || user(mobile) != null) {
            return null;
        }
        User u = new User();
        u.jyhid = key(mobile);
        u.mobile = mobile.trim();
        u.password = password;
        u.nickname = nickname == null || nickname.isEmpty() ? u.mobile : nickname;
        u.sipAccount = String.valueOf(nextSip++);
        u.sipPwd = newSecret(8);
        users.put(u.jyhid, u);
        return u;
    }

    public synchronized boolean setPassword(String mobile, String password) {
        User u = user(mobile);
        if (u == null) {
            return false;
        }
        u.password = password;
        return true;
    }

    /** Makes and keeps a verification code for mobile; the stand-in's SMS is the log line. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in sms] to " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when code is the one sent to mobile; a matching code is used up. */
    public synchronized boolean checkSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized List<Village> villages() {
        return new ArrayList<>(villages);
    }

    public synchronized Village village(int xqid) {
        for (Village v : villages) {
            if (v.xqid == xqid) {
                return v;
            }
        }
        return null;
    }

    public synchronized String putFile(String fileName, String contentType, byte[] data) {
        String clean = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (nextFile++) + "_" + clean;
        files.put(name, new StoredFile(name, contentType, data));
        return name;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    private String newSecret(int len) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static Gson gson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
