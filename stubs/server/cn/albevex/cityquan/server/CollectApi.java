package cn.albevex.cityquan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints of my collections (posts and photo posts: list, search, collect, delete), my attention and my
 * fans (lists, follow, unfollow) and the site's page of a user. Seed key "collect":
 * "people" {uid: [name, district, community]} (users besides CoreApi's), "follows" ["a>b": a follows b],
 * "posts" {tid: [site, authorid, subject]}, "yeahs" {tid: [uid, title]}, "postCollects"/"yeahCollects"
 * {uid: [tid...], oldest collect first}.
 */
public class CollectApi {

    private static final String API = "http://m.capi.cityforum.example";

    public static final class Collect {
        public final String cid;
        public final String uid;
        public final int type;
        public final String tid;
        public final long dateline;

        Collect(String cid, String uid, int type, String tid, long dateline) {
            this.cid = cid;
            this.uid = uid;
            this.type = type;
            this.tid = tid;
            this.dateline = dateline;
        }
    }

    private final ApiServer server;
    private final Map<String, String[]> people = new LinkedHashMap<>();

    private final Set<String> follows = new LinkedHashSet<>();
    private final Map<String, String[]> posts = new LinkedHashMap<>();
    private final Map<String, String[]> yeahs = new LinkedHashMap<>();

    private final List<Collect> collects = new ArrayList<>();
    private int counter;
    /**
     * Collect times come from this counter rather than the clock at request time. It starts at a
     * fixed value and advances 60 seconds per collect, so the third collect gets 1700000180.
     */
    private long clock = 1700000000L;

    CollectApi(ApiServer server) {
        this.server = server;
        JsonObject data = server.seed("collect");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("people").entrySet()) {
            people.put(e.getKey(), server.gson().fromJson(e.getValue(), String[].class));
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            follows.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("posts").entrySet()) {
            posts.put(e.getKey(), server.gson().fromJson(e.getValue(), String[].class));
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("yeahs").entrySet()) {
            yeahs.put(e.getKey(), server.gson().fromJson(e.getValue(), String[].class));
        }
        for (int type = 0; type < 2; type++) {
            JsonObject byUser = data.getAsJsonObject(type == 0 ? "postCollects" : "yeahCollects");
            for (Map.Entry<String, JsonElement> e : byUser.entrySet()) {
                for (JsonElement tid : e.getValue().getAsJsonArray()) {
                    add(e.getKey(), type, tid.getAsString());
                }
            }
        }
        for (String branch : new String[] {"/member", "/forum"}) {
            server.on(API + branch + "/v200/thread/favoriteThreadList", req -> list(req, 0, null));
            server.on(API + branch + "/v200/thread/searchFavoriteThread", req -> list(req, 0, req.require("keyword")));
            server.on(API + branch + "/v200/thread/delFavoriteThread", this::deletePosts);
            server.on(API + branch + "/v200/thread/addFavoriteThread", req -> collect(req, 0));
        }
        server.on(API + "/show/v200/thread/collectList", req -> list(req, 1, null));
        server.on(API + "/show/v200/thread/searchCollect", req -> list(req, 1, req.require("keyword")));
        server.on(API + "/show/v200/thread/deleteCollect", this::deleteYeahs);
        server.on(API + "/show/v200/thread/collect", req -> collect(req, 1));
        server.on(API + "/member/v200/friends/myAttentionsList", req -> friends(req, true));
        server.on(API + "/member/v200/friends/myFansList", req -> friends(req, false));
        server.on(API + "/member/v200/friends/addAttention", req -> follow(req, true));
        server.on(API + "/member/v200/friends/cancelAttention", req -> follow(req, false));
        server.onRaw("http://www.cityforum.example/space", this::userPage);
    }

    public String add(String uid, int type, String tid) {
        synchronized (server) {
            if ((type == 0 ? posts : yeahs).get(tid) == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            Collect collect = new Collect(String.valueOf(++counter), uid, type, tid, clock += 60);
            collects.add(collect);
            return collect.cid;
        }
    }

    public List<Collect> collectsOf(String uid, int type) {
        synchronized (server) {
            List<Collect> list = new ArrayList<>();
            for (int i = collects.size() - 1; i >= 0; i--) {
                Collect c = collects.get(i);
                if (c.uid.equals(uid) && c.type == type) {
                    list.add(c);
                }
            }
            return list;
        }
    }

    public boolean has(String uid, int type, String tid) {
        for (Collect c : collectsOf(uid, type)) {
            if (c.tid.equals(tid)) {
                return true;
            }
        }
        return false;
    }

    private Object collect(ApiServer.Req req, int type) {
        String uid = req.user().get("uid").getAsString();
        String tid = req.require("tid");
        for (JsonObject t : server.circles.threads) {
            if (type == 0 && tid.equals(t.get("tid").getAsString())) {
                posts.putIfAbsent(tid, new String[] {req.param("tsite", "gz"), t.get("authorid").getAsString(),
                        t.get("subject").getAsString()});
            }
        }
        JsonObject yeah = server.yeah.yeahs.get(tid);
        if (type == 1 && yeah != null) {
            yeahs.putIfAbsent(tid, new String[] {yeah.get("uid").getAsString(), yeah.get("message").getAsString()});
        }
        if (!has(uid, type, tid)) {
            add(uid, type, tid);
        }
        return null;
    }

    private Object list(ApiServer.Req req, int type, String keyword) {
        String uid = req.user().get("uid").getAsString();
        int page = Math.max(1, req.intParam("page", 1));
        int perPage = Math.max(1, req.intParam(type == 0 ? "prepage" : "pre_page", 20));
        long cursor = type == 0 ? Long.parseLong(req.param("dateline", "0")) : 0;
        List<Object> matched = new ArrayList<>();
        for (Collect c : collectsOf(uid, type)) {
            Map<String, Object> item = type == 0 ? post(c) : yeah(c);
            String text = (String) item.get(type == 0 ? "subject" : "title");
            if ((cursor == 0 || c.dateline < cursor) && (keyword == null || text.contains(keyword))) {
                matched.add(item);
            }
        }
        int from = cursor == 0 ? (page - 1) * perPage : 0;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", matched.subList(Math.min(from, matched.size()), Math.min(from + perPage, matched.size())));
        return result;
    }

    private Map<String, Object> post(Collect c) {
        String[] p = posts.get(c.tid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("tid", c.tid);
        item.put("cid", c.cid);
        item.put("site", p[0]);
        item.put("dateline", String.valueOf(c.dateline));
        item.put("authorid", p[1]);
        item.put("author", name(p[1]));
        item.put("avatar", avatar(p[1]));
        item.put("subject", p[2]);
        // Only posts whose tid is a multiple of 3 get a picture: tid 1002 gets one and 1001 does
        // not. The URL is then answered by ApiServer with a generated PNG.
        if (Integer.parseInt(c.tid) % 3 == 0) {
            item.put("pic", "http://img.cityapp.example/thread/" + c.tid + ".jpg");
        }
        return item;
    }

    private Map<String, Object> yeah(Collect c) {
        String[] y = yeahs.get(c.tid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("tid", c.tid);
        item.put("title", y[1]);
        item.put("username", name(y[0]));
        item.put("user_avatar", avatar(y[0]));
        item.put("create_time", String.valueOf(c.dateline));
        Map<String, String> attach = new LinkedHashMap<>();
        attach.put("attachment", "http://img.cityapp.example/yeah/" + c.tid + ".jpg");
        item.put("attach", new Object[] {attach});
        return item;
    }

    private Object deletePosts(ApiServer.Req req) {
        String uid = req.user().get("uid").getAsString();
        String[] tids = req.require("tid").split(",");
        String[] sites = req.require("tsite").split(",");
        String[] cids = req.param("cid", "").split(",");
        if (tids.length != sites.length || req.param("cid") != null && tids.length != cids.length) {
            throw new ApiServer.Fail(400, "参数不一致");
        }
        int count = 0;
        for (int i = 0; i < tids.length; i++) {
            for (Collect c : collectsOf(uid, 0)) {
                if ((req.param("cid") == null || c.cid.equals(cids[i])) && c.tid.equals(tids[i]) && posts.get(c.tid)[0].equals(sites[i])) {
                    collects.remove(c);
                    count++;
                }
            }
        }
        return deleted(count);
    }

    private Object deleteYeahs(ApiServer.Req req) {
        String uid = req.user().get("uid").getAsString();
        int count = 0;
        for (String tid : req.require("tid").split(",")) {
            for (Collect c : collectsOf(uid, 1)) {
                if (c.tid.equals(tid)) {
                    collects.remove(c);
                    count++;
                }
            }
        }
        return deleted(count);
    }

    private static Object deleted(int count) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", count);
        return result;
    }

    public int status(String uid, String other) {
        synchronized (server) {
            return (follows.contains(uid + ">" + other) ? 1 : 0) + (follows.contains(other + ">" + uid) ? 2 : 0);
        }
    }

    private Object friends(ApiServer.Req req, boolean attention) {
        String uid = req.user().get("uid").getAsString();
        int page = Math.max(1, req.intParam("page", 1));
        int perPage = Math.max(1, req.intParam("perpage", 20));
        List<String> all = new ArrayList<>();
        for (String edge : follows) {
            String[] ab = edge.split(">");
            if (attention ? ab[0].equals(uid) : ab[1].equals(uid)) {
                all.add(0, attention ? ab[1] : ab[0]);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            String other = all.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("friend_uid", other);
            item.put("friend_username", name(other));
            item.put("icon", avatar(other));
            String[] place = place(other);
            item.put("residecity", place[0]);
            item.put("residedist", place[1]);
            item.put("residecommunity", place[2]);
            item.put("status", String.valueOf(status(uid, other)));
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        return result;
    }

    private Object follow(ApiServer.Req req, boolean add) {
        String uid = req.user().get("uid").getAsString();
        String friend = req.require("friend_uid");
        if (name(friend) == null || friend.equals(uid)) {
            throw new ApiServer.Fail(400, "不能关注这个用户");
        }
        if (add) {
            follows.add(uid + ">" + friend);
        } else {
            follows.remove(uid + ">" + friend);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("attention_status", String.valueOf(status(uid, friend)));
        return result;
    }

    private ApiServer.Reply userPage(ApiServer.Req req) {
        String uid = req.param("uid", "");
        String name = name(uid);
        if (name == null) {
            return new ApiServer.Reply(404, "text/html; charset=UTF-8", "<html><body>没有这个用户</body></html>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        int attention = 0;
        int fans = 0;
        for (String edge : follows) {
            attention += edge.startsWith(uid + ">") ? 1 : 0;
            fans += edge.endsWith(">" + uid) ? 1 : 0;
        }
        String[] place = place(uid);
        String html = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>" + place[0] + place[1]
                + place[2] + "</p><p>关注 " + attention + " · 粉丝 " + fans + "</p></body></html>";
        return new ApiServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private String name(String uid) {
        JsonObject user = server.core.users.get(uid);
        if (user != null) {
            return user.get("username").getAsString();
        }
        return people.containsKey(uid) ? people.get(uid)[0] : null;
    }

    private static String avatar(String uid) {
        // Avatar URLs are built from the uid alone, so an avatar stored by AccountApi's upload is
        // never used here.
        return "http://img.cityapp.example/avatar/" + uid + ".png";
    }

    private String[] place(String uid) {
        JsonObject user = server.core.users.get(uid);
        if (user != null) {
            return new String[] {text(user, "cityname"), text(user, "reside_dist"), text(user, "reside_community")};
        }
        String[] p = people.get(uid);
        // Seeded people always report the same fixed city; only the district and community come
        // from the seed.
        return new String[] {"广州", p[1], p[2]};
    }

    private static String text(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsString() : "";
    }
}
