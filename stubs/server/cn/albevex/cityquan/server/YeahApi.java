package cn.albevex.cityquan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Photo posts ("yeah"): tags, posting one (its pictures go through PostApi's upload first), its detail (with
 * "is_collect" for the "uid" asking) and who praised it.
 * Seed key "yeah": {"tags": [{"cid", "cname"}], "yeahs": [{"tid", "uid", "message", "imgs", "cid",
 * "town", "road", "praises": [uid...]}]}; the tids are those of CollectApi's collected photo posts, and users
 * are core's or CollectApi's "people". With {@link #down} set, every endpoint here fails with HTTP 500.
 */
public class YeahApi {

    private static final String SHOW = "http://m.capi.cityforum.example/show/v200/";

    private final ApiServer server;
    private final JsonObject data;

    public final Map<String, JsonObject> yeahs = new LinkedHashMap<>();

    private final Map<String, String> people = new LinkedHashMap<>();

    public boolean down;
    private int lastTid = 600;

    YeahApi(ApiServer server) {
        this.server = server;
        data = server.seed("yeah");
        for (Map.Entry<String, JsonElement> person : server.seed("collect").getAsJsonObject("people").entrySet()) {
            people.put(person.getKey(), person.getValue().getAsJsonArray().get(0).getAsString());
        }
        for (JsonElement yeah : data.getAsJsonArray("yeahs")) {
            yeahs.put(yeah.getAsJsonObject().get("tid").getAsString(), yeah.getAsJsonObject());
        }
        on(SHOW + "thread/category", req -> {
            JsonObject result = new JsonObject();
            result.add("data", data.getAsJsonArray("tags"));
            return result;
        });
        on(SHOW + "send/post", this::post);
        on(SHOW + "thread/praiseList", this::praiseList);
        on(SHOW + "thread/content", req -> {
            JsonObject view = view(yeah(req));
            view.addProperty("is_collect", server.collect.has(req.param("uid"), 1, req.require("tid")));
            return view;
        });
    }

    private void on(String url, ApiServer.Endpoint endpoint) {
        server.on(url, req -> {
            if (down) {
                throw new IllegalStateException("down");
            }
            return endpoint.handle(req);
        });
    }

    private Object post(ApiServer.Req req) {
        JsonObject user = req.user();
        String cid = req.require("cid");
        if (tagName(cid) == null) {
            throw new ApiServer.Fail(400, "没有这个标签");
        }
        String message = req.param("message", "");
        if (message.codePointCount(0, message.length()) > 140) {
            throw new ApiServer.Fail(400, "最多140字");
        }
        JsonArray imgs = new JsonArray();
        for (String url : req.require("imgs").split(",")) {
            if (!server.post.uploads.contains(url)) {
                throw new ApiServer.Fail(400, "图片没有上传");
            }
            imgs.add(url);
        }
        JsonObject yeah = new JsonObject();
        yeah.addProperty("tid", String.valueOf(++lastTid));
        yeah.addProperty("uid", user.get("uid").getAsString());
        yeah.addProperty("message", message);
        yeah.add("imgs", imgs);
        yeah.addProperty("cid", cid);
        yeah.addProperty("town", req.param("town", ""));
        yeah.addProperty("road", req.param("road", ""));
        yeah.add("praises", new JsonArray());
        yeahs.put(yeah.get("tid").getAsString(), yeah);
        return view(yeah);
    }

    private Object praiseList(ApiServer.Req req) {
        JsonArray praises = yeah(req).getAsJsonArray("praises");
        int size = req.intParam("pre_page", 20);
        int from = (req.intParam("page", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < praises.size() && i < from + size; i++) {
            page.add(user(praises.get(i).getAsString()));
        }
        JsonObject result = new JsonObject();
        result.add("data", page);
        return result;
    }

    private JsonObject yeah(ApiServer.Req req) {
        JsonObject yeah = yeahs.get(req.require("tid"));
        if (yeah == null) {
            throw new ApiServer.Fail(404, "有耶不存在");
        }
        return yeah;
    }

    private JsonObject view(JsonObject yeah) {
        JsonObject view = yeah.deepCopy();
        view.remove("praises");
        view.addProperty("username", user(yeah.get("uid").getAsString()).get("username").getAsString());
        view.addProperty("cname", tagName(yeah.get("cid").getAsString()));
        view.addProperty("praise_count", yeah.getAsJsonArray("praises").size());
        return view;
    }

    private JsonObject user(String uid) {
        JsonObject known = server.core.users.get(uid);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", known != null ? known.get("username").getAsString() : people.get(uid));
        user.addProperty("icon", known != null ? known.get("avatar").getAsString()
                : "http://img.cityapp.example/avatar/" + uid + ".png");
        return user;
    }

    private String tagName(String cid) {
        for (JsonElement tag : data.getAsJsonArray("tags")) {
            if (cid.equals(tag.getAsJsonObject().get("cid").getAsString())) {
                return tag.getAsJsonObject().get("cname").getAsString();
            }
        }
        return null;
    }
}
