package cn.albevex.cityquan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Circle endpoints: tabs and circles, my circles, join and quit (real per-user state, so later lists
 * change), a circle's thread list (all, digest, newest), thread search and thread detail (with "is_collect").
 * Seed key "circles": {"tabs": [{fup, name}], "forums": [{fid, fup, city_name, ...}],
 * "joined": {uid: [fid...]}, "threads": [{tid, fid, subject, author, ..., message, attach}]}.
 * A request with no uid is a guest; with a uid it must carry a live session.
 */
public class CirclesApi {

    private static final String FORUMS = "http://m.capi.cityforum.example/forum/v200/forums/";
    private static final String THREAD = "http://m.capi.cityforum.example/forum/v200/thread/";

    private final ApiServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> forums = new LinkedHashMap<>();
    private final Map<String, Set<String>> joined = new HashMap<>();

    public final List<JsonObject> threads = new ArrayList<>();

    CirclesApi(ApiServer server) {
        this.server = server;
        this.data = server.seed("circles");
        // Forums, memberships and threads are held only in memory, filled from the seed's
        // "circles" key, and are rebuilt on every ApiServer.reset().
        for (JsonElement e : array("forums")) {
            forums.put(e.getAsJsonObject().get("fid").getAsString(), e.getAsJsonObject());
        }
        JsonObject seedJoined = data.has("joined") ? data.getAsJsonObject("joined") : new JsonObject();
        for (String uid : seedJoined.keySet()) {
            for (JsonElement fid : seedJoined.getAsJsonArray(uid)) {
                joinedBy(uid).add(fid.getAsString());
            }
        }
        for (JsonElement e : array("threads")) {
            threads.add(e.getAsJsonObject());
        }
        server.on(FORUMS + "fupList", req -> list(array("tabs")));
        server.on(FORUMS + "forumList", this::forumList);
        server.on(FORUMS + "recommendForum", this::mineForums);
        server.on(FORUMS + "userAddForum", req -> follow(req, true));
        server.on(FORUMS + "userDleForum", req -> follow(req, false));
        server.on(FORUMS + "forumthreadList", this::threadList);
        server.on(THREAD + "searchThread", this::search);
        server.on(THREAD + "threadDetail", this::detail);
    }

    /**
     * New thread ids are 1000 plus the current list size, so with 5 seeded threads the next one
     * gets 1005.
     */
    public String addThread(JsonObject thread) {
        String tid = String.valueOf(1000 + threads.size());
        thread.addProperty("tid", tid);
        threads.add(thread);
        return tid;
    }

    public boolean isJoined(String uid, String fid) {
        return joinedBy(uid).contains(fid);
    }

    public JsonObject forum(String fid) {
        return forums.get(fid);
    }

    private JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private Set<String> joinedBy(String uid) {
        return joined.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private String uid(ApiServer.Req req) {
        String uid = req.param("uid");
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        req.user();
        return uid;
    }

    private JsonObject view(JsonObject forum, String uid) {
        JsonObject copy = forum.deepCopy();
        String fid = forum.get("fid").getAsString();
        copy.addProperty("myFollow", uid != null && joinedBy(uid).contains(fid) ? "1" : "0");
        copy.addProperty("threads", String.valueOf(threads.stream().filter(t -> fid.equals(str(t, "fid"))).count()));
        return copy;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    private Object forumList(ApiServer.Req req) {
        String uid = uid(req);
        String fup = req.require("fup");
        JsonArray items = new JsonArray();
        for (JsonObject forum : forums.values()) {
            if (fup.equals(str(forum, "fup"))) {
                items.add(view(forum, uid));
            }
        }
        return list(items);
    }

    private Object mineForums(ApiServer.Req req) {
        String uid = uid(req);
        JsonArray mine = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonObject forum : forums.values()) {
            JsonObject item = view(forum, uid);
            ("1".equals(str(item, "myFollow")) ? mine : recommend).add(item);
        }
        JsonObject result = new JsonObject();
        result.add("mine", mine);
        result.add("recommend", recommend);
        return result;
    }

    private Object follow(ApiServer.Req req, boolean join) {
        String uid = req.require("uid");
        req.user();
        String fid = req.require("fid");
        if (!forums.containsKey(fid)) {
            throw new ApiServer.Fail(404, "圈子不存在");
        }
        Set<String> set = joinedBy(uid);
        if (join ? !set.add(fid) : !set.remove(fid)) {
            throw new ApiServer.Fail(409, join ? "已经加入了这个圈子" : "没有加入这个圈子");
        }
        return null;
    }

    private Object threadList(ApiServer.Req req) {
        String uid = uid(req);
        String fid = req.require("fid");
        JsonObject forum = forums.get(fid);
        if (forum == null) {
            throw new ApiServer.Fail(404, "圈子不存在");
        }
        int type = req.intParam("type", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : threads) {
            if (fid.equals(str(t, "fid")) && (type != 2 || "1".equals(str(t, "digest")))) {
                found.add(t);
            }
        }
        String order = type == 3 ? "dateline" : "lastpost";
        found.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, order))).reversed());
        JsonObject result = page(req, found);
        result.add("forum", view(forum, uid));
        return result;
    }

    private Object search(ApiServer.Req req) {
        String keyword = req.require("keyword");
        String fid = req.param("fid");
        List<JsonObject> found = new ArrayList<>();
        for (int i = threads.size() - 1; i >= 0; i--) {
            JsonObject t = threads.get(i);
            boolean hit = (str(t, "subject") + " " + str(t, "message")).contains(keyword);
            if (hit && (fid == null || fid.isEmpty() || fid.equals(str(t, "fid")))) {
                found.add(t);
            }
        }
        return page(req, found);
    }

    private Object detail(ApiServer.Req req) {
        String tid = req.require("tid");
        for (JsonObject t : threads) {
            if (tid.equals(str(t, "tid"))) {
                JsonObject view = t.deepCopy();
                view.addProperty("is_collect", server.collect.has(uid(req), 0, tid));
                return view;
            }
        }
        throw new ApiServer.Fail(404, "帖子不存在");
    }

    private static JsonObject page(ApiServer.Req req, List<JsonObject> all) {
        int page = Math.max(1, req.intParam("page", 1));
        int perpage = Math.max(1, req.intParam("perpage", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perpage; i < Math.min(all.size(), page * perpage); i++) {
            JsonObject row = all.get(i).deepCopy();
            row.remove("message");
            row.remove("attach");
            items.add(row);
        }
        return list(items);
    }
}
