/*
 * Stand-in for one board of the community back end where residents post and others praise and
 * comment: the neighbourhood feed (cd/...), the tribes' posts (tribe/post/..., post/...), the
 * craftsman requests (craftsman/...) and the housing posts (pm/house/sell/..., pm/sell/...) each
 * keep one. It keeps the posts, praises, comments and the messages a praise or comment leaves for
 * the post's author, and answers them as the app's post beans read them (CommunityDynamicBean,
 * InterestTribeDetailBean, CrafterMainBean, HousingMainBean and their comment and message beans).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PostBoard {

    /** A post: its village (houseId), range (0 everyone, 1 that village only), and, for tribe posts, the tribe (fkId). */
    static class Post {
        int pkId;
        int fkId;
        String sysJyh;
        int houseId;
        int isRange;
        int typeId;
        String title;
        String descDetail;
        String picture;
        String gmtCreate;
        final Set<String> praises = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        int pkId;
        String fromSysJyh;
        String fromSysName;
        String toSysJyh;
        String commentInfo;
        String gmtCreate;
    }

    /** What the author of a post is told: type 1 a praise, 2 a comment (destContent). */
    static class Message {
        int pkId;
        int type;
        int infoId;
        String fromSysJyh;
        String toSysJyh;
        String destContent;
        String gmtCreate;
    }

    private final Store store;
    private final List<Post> posts = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    public PostBoard(Store store) {
        this.store = store;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String orNow(String time) {
        return time == null || time.isEmpty() ? now() : time;
    }

    /** "[1, 2]", "1,2" or "1" as numbers; anything else is left out. */
    static List<Integer> ids(String text) {
        List<Integer> list = new ArrayList<>();
        if (text != null) {
            for (String p : text.replace("[", "").replace("]", "").split(",")) {
                try {
                    list.add(Integer.parseInt(p.trim()));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return list;
    }

    /** The post's text fields from the form; picture comes as "picture" or, from some screens, "prcture". */
    private static void fill(Post p, WebServer.Request req) {
        if (req.get("title") != null) {
            p.title = req.get("title");
        }
        if (req.get("descDetail") != null) {
            p.descDetail = req.get("descDetail");
        }
        String picture = req.get("picture") != null ? req.get("picture") : req.get("prcture");
        if (picture != null) {
            p.picture = picture;
        }
        p.isRange = req.getInt("isRange", p.isRange);
        p.typeId = req.getInt("typeId", p.typeId);
        p.houseId = req.getInt("houseId", p.houseId);
    }

    /** A new post by sysJyh; null when the text is empty or the account unknown. */
    public synchronized Post save(WebServer.Request req, int fkId) {
        String jyh = req.get("sysJyh");
        String desc = req.get("descDetail");
        if (store.user(jyh) == null || desc == null || desc.trim().isEmpty()) {
            return null;
        }
        Post p = new Post();
        p.pkId = nextId++;
        p.fkId = fkId;
        p.sysJyh = Store.key(jyh);
        fill(p, req);
        p.gmtCreate = orNow(req.get("gmtCreate"));
        posts.add(p);
        return p;
    }

    /** Changes the post pkId when sysJyh wrote it. */
    public synchronized boolean update(WebServer.Request req) {
        Post p = post(req.getInt("pkId", -1));
        if (p == null || !p.sysJyh.equals(Store.key(req.get("sysJyh")))) {
            return false;
        }
        fill(p, req);
        return true;
    }

    /** Removes the post pkId when sysJyh wrote it, with the messages about it. */
    public synchronized boolean remove(int pkId, String sysJyh) {
        Post p = post(pkId);
        if (p == null || !p.sysJyh.equals(Store.key(sysJyh))) {
            return false;
        }
        posts.remove(p);
        messages.removeIf(m -> m.infoId == pkId);
        return true;
    }

    /** Removes every post of a tribe (the tribe was dissolved). */
    public synchronized void removeTribe(int fkId) {
        for (Iterator<Post> it = posts.iterator(); it.hasNext(); ) {
            Post p = it.next();
            if (p.fkId == fkId) {
                it.remove();
                messages.removeIf(m -> m.infoId == p.pkId);
            }
        }
    }

    public synchronized Post post(int pkId) {
        for (Post p : posts) {
            if (p.pkId == pkId) {
                return p;
            }
        }
        return null;
    }

    /** infoId, sysJyh, isPraise 1 (praise) or 2 (take it back); the author is told of a praise. */
    public synchronized boolean praise(WebServer.Request req) {
        Post p = post(req.getInt("infoId", -1));
        String jyh = Store.key(req.get("sysJyh"));
        int isPraise = req.getInt("isPraise", 0);
        if (p == null || store.user(jyh) == null || (isPraise != 1 && isPraise != 2)) {
            return false;
        }
        if (isPraise == 1) {
            if (p.praises.add(jyh)) {
                tell(p, 1, jyh, "赞了你!", req.get("gmtCreate"));
            }
        } else {
            p.praises.remove(jyh);
        }
        return true;
    }

    /** infoId, fromSysJyh, fromSysName, commentInfo; the comments of the post, or null. */
    public synchronized List<Map<String, Object>> comment(WebServer.Request req) {
        Post p = post(req.getInt("infoId", -1));
        String jyh = Store.key(req.get("fromSysJyh"));
        String text = req.get("commentInfo");
        if (p == null || store.user(jyh) == null || text == null || text.trim().isEmpty()) {
            return null;
        }
        Comment c = new Comment();
        c.pkId = nextId++;
        c.fromSysJyh = jyh;
        c.fromSysName = req.get("fromSysName") != null ? req.get("fromSysName") : store.user(jyh).nickname;
        c.commentInfo = text;
        c.gmtCreate = orNow(req.get("gmtCreate"));
        p.comments.add(c);
        tell(p, 2, jyh, text, c.gmtCreate);
        return comments(p);
    }

    /** Removes comment pkId when sysJyh wrote it or wrote the post. */
    public synchronized boolean removeComment(int pkId, String sysJyh) {
        String jyh = Store.key(sysJyh);
        for (Post p : posts) {
            for (Comment c : p.comments) {
                if (c.pkId == pkId) {
                    if (!jyh.equals(p.sysJyh) && !jyh.equals(c.fromSysJyh)) {
                        return false;
                    }
                    p.comments.remove(c);
                    return true;
                }
            }
        }
        return false;
    }

    private void tell(Post p, int type, String from, String text, String time) {
        if (from.equals(p.sysJyh)) {
            return;
        }
        Message m = new Message();
        m.pkId = nextId++;
        m.type = type;
        m.infoId = p.pkId;
        m.fromSysJyh = from;
        m.toSysJyh = p.sysJyh;
        m.destContent = text;
        m.gmtCreate = orNow(time);
        messages.add(0, m);
    }

    /** The posts a list asks for, newest first: type 0 those visible in the villages houseIds (and tribe fkId when > 0), else those of author. */
    public synchronized List<Post> list(String type, String author, List<Integer> houseIds, int fkId) {
        List<Post> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (fkId > 0 && p.fkId != fkId) {
                continue;
            }
            if (!"0".equals(type) && !p.sysJyh.equals(Store.key(author))) {
                continue;
            }
            if (!houseIds.isEmpty() && p.isRange != 0 && !houseIds.contains(p.houseId)) {
                continue;
            }
            out.add(p);
        }
        return out;
    }

    /** The messages for sysJyh, newest first. */
    public synchronized List<Message> messages(String sysJyh) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.toSysJyh.equals(Store.key(sysJyh))) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Removes the messages whose id (byPost false) or post (byPost true) is in ids; answers the
     * messages left for the accounts they were for.
     */
    public synchronized List<Message> removeMessages(List<Integer> ids, boolean byPost) {
        Set<String> owners = new LinkedHashSet<>();
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message m = it.next();
            if (ids.contains(byPost ? m.infoId : m.pkId)) {
                owners.add(m.toSysJyh);
                it.remove();
            }
        }
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (owners.contains(m.toSysJyh)) {
                out.add(m);
            }
        }
        return out;
    }

    /** A post as the app's post beans read it, isPraise as seen by viewer (1 praised, 2 not). */
    public synchronized Map<String, Object> view(Post p, String viewer) {
        Store.User author = store.user(p.sysJyh);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pkId", p.pkId);
        m.put("fkId", p.fkId);
        m.put("sysJyh", p.sysJyh);
        m.put("houseId", p.houseId);
        m.put("houseName", villageName(p.houseId));
        m.put("isRange", p.isRange);
        m.put("typeId", p.typeId);
        m.put("title", p.title);
        m.put("descDetail", p.descDetail);
        m.put("picture", p.picture);
        m.put("prcture", p.picture);
        m.put("gmtCreate", p.gmtCreate);
        m.put("nickName", author == null ? p.sysJyh : author.nickname);
        m.put("headImage", author == null ? null : author.headImg);
        m.put("sumPraise", p.praises.size());
        m.put("sumComment", p.comments.size());
        m.put("isPraise", p.praises.contains(Store.key(viewer)) ? 1 : 2);
        m.put("isVerify", 1);
        m.put("comment", comments(p));
        return m;
    }

    public List<Map<String, Object>> views(List<Post> list, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : list) {
            out.add(view(p, viewer));
        }
        return out;
    }

    private List<Map<String, Object>> comments(Post p) {
        Store.User author = store.user(p.sysJyh);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : p.comments) {
            Store.User from = store.user(c.fromSysJyh);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pkId", c.pkId);
            m.put("fromSysJyh", c.fromSysJyh);
            m.put("fromSysName", c.fromSysName);
            m.put("toSysJyh", p.sysJyh);
            m.put("toSysName", author == null ? null : author.nickname);
            m.put("commentInfo", c.commentInfo);
            m.put("headImage", from == null ? null : from.headImg);
            m.put("gmtCreate", c.gmtCreate);
            out.add(m);
        }
        return out;
    }

    /** A message as the message beans read it, with the post it is about (infoContent, ...). */
    public synchronized Map<String, Object> view(Message msg) {
        Store.User from = store.user(msg.fromSysJyh);
        Post p = post(msg.infoId);
        Store.User author = p == null ? null : store.user(p.sysJyh);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pkId", msg.pkId);
        m.put("type", msg.type);
        m.put("fromSysJyh", msg.fromSysJyh);
        m.put("toSysJyh", msg.toSysJyh);
        m.put("nickName", from == null ? msg.fromSysJyh : from.nickname);
        m.put("headImg", from == null ? null : from.headImg);
        m.put("destContent", msg.destContent);
        m.put("gmtCreate", msg.gmtCreate);
        m.put("houseName", p == null ? null : villageName(p.houseId));
        m.put("infoId", msg.infoId);
        m.put("infoContent", p == null ? null : p.descDetail);
        m.put("infoHeadImg", author == null ? null : author.headImg);
        m.put("infoNickname", author == null ? null : author.nickname);
        return m;
    }

    public List<Map<String, Object>> messageViews(List<Message> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Message m : list) {
            out.add(view(m));
        }
        return out;
    }

    String villageName(int xqid) {
        Store.Village v = store.village(xqid);
        return v == null ? null : v.xqname;
    }
}
