package cn.albevex.cityquan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writing a circle post: the circle groups for the picker (from the "circles" seed), picture
 * upload to the forum, Qiniu tokens and the Qiniu upload host, and the new thread, which goes into
 * CirclesApi's threads so the detail page finds it.
 * Every uploaded picture is kept in uploads; a thread may only name pictures that were uploaded.
 */
public class PostApi {

    private static final String API = "http://m.capi.cityforum.example";
    private static final String QINIU_UP = "http://upload.qiniu.example/";
    private static final String QINIU_DOMAIN = "http://img.qiniu.example/";
    private static final Pattern IMAGE = Pattern.compile("\\[(img|attachimg)\\](.+?)\\[/\\1\\]");

    private final ApiServer server;
    private final Set<String> tokens = new HashSet<>();

    public final List<String> uploads = new ArrayList<>();

    PostApi(ApiServer server) {
        this.server = server;
        server.on(API + "/forum/v200/forums/getAllForumsList", this::groups);
        server.on(API + "/forum/v200/thread/newThread", this::newThread);
        server.on(API + "/upload/v200/index/getQiniuToken", this::token);
        for (JsonElement city : server.seed("account").getAsJsonArray("cities")) {
            server.on(city.getAsJsonObject().get("url").getAsString() + "/api/capi_v100/upload.php", this::upload);
        }
        server.on("http://www.cityforum.example/api/capi_v200/upload.php", this::upload);
        server.on(QINIU_UP, this::qiniuUpload);
    }

    private Object groups(ApiServer.Req req) {
        JsonObject circles = server.seed("circles");
        JsonArray list = new JsonArray();
        for (JsonElement e : circles.getAsJsonArray("tabs")) {
            String fup = e.getAsJsonObject().get("fup").getAsString();
            JsonObject group = new JsonObject();
            group.addProperty("fid", fup);
            group.addProperty("fup", fup);
            group.addProperty("city_name", e.getAsJsonObject().get("name").getAsString());
            JsonArray forums = new JsonArray();
            for (JsonElement f : circles.getAsJsonArray("forums")) {
                JsonObject forum = f.getAsJsonObject();
                if (fup.equals(forum.get("fup").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("fid", forum.get("fid"));
                    item.add("fup", forum.get("fup"));
                    item.add("city_name", forum.get("city_name"));
                    forums.add(item);
                }
            }
            group.add("forums", forums);
            list.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private Object upload(ApiServer.Req req) {
        req.require("uid");
        byte[] file = req.files.get("upload");
        if (file == null || file.length == 0) {
            throw new ApiServer.Fail(400, "缺少图片");
        }
        String url = server.storeFile(file, "jpg");
        uploads.add(url);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        return result;
    }

    private Object token(ApiServer.Req req) {
        req.require("type");
        String token = "qiniu-" + req.require("uid") + "-" + (tokens.size() + 1);
        tokens.add(token);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    private Object qiniuUpload(ApiServer.Req req) {
        // Qiniu checks an upload token by its signature and its put policy. This stub checks
        // neither. It accepts exactly the tokens handed out by token(), with no bucket scope or
        // deadline, and each one can be reused.
        if (!tokens.contains(req.param("token"))) {
            throw new ApiServer.Fail(401, "token 无效");
        }
        String key = req.require("key");
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            throw new ApiServer.Fail(400, "缺少图片");
        }
        uploads.add(server.storeFile(QINIU_DOMAIN + key, file));
        JsonObject result = new JsonObject();
        // Qiniu's form upload answers with both hash and key by default, but this stub returns
        // only the key.
        result.addProperty("key", key);
        return result;
    }

    private Object newThread(ApiServer.Req req) {
        JsonObject user = req.user();
        String fid = req.require("fid");
        JsonObject forum = server.circles.forum(fid);
        if (forum == null) {
            throw new ApiServer.Fail(404, "圈子不存在");
        }
        String fup = req.param("fup", forum.get("fup").getAsString());
        if (!forum.get("fup").getAsString().equals(fup)) {
            throw new ApiServer.Fail(400, "圈子分类不对");
        }
        String subject = req.require("subject");
        String message = req.require("message");
        List<String> pictures = new ArrayList<>();
        Matcher matcher = IMAGE.matcher(message);
        while (matcher.find()) {
            String url = matcher.group(2);
            if (!uploads.contains(url)) {
                throw new ApiServer.Fail(400, "图片没有上传");
            }
            pictures.add(url);
        }
        if ("1".equals(req.param("attach_mgs"))) {
            String json = new String(Base64.getDecoder().decode(req.require("attach")), StandardCharsets.UTF_8);
            List<String> attach = new ArrayList<>();
            JsonParser.parseString(json).getAsJsonArray().forEach(e -> attach.add(e.getAsString()));
            if (!attach.equals(pictures)) {
                throw new ApiServer.Fail(400, "附件和正文的图片不一致");
            }
        }
        JsonArray attachments = new JsonArray();
        for (String url : pictures) {
            JsonObject a = new JsonObject();
            a.addProperty("aid", String.valueOf(uploads.indexOf(url) + 1));
            a.addProperty("attachment", url);
            a.addProperty("attachment_small", url);
            attachments.add(a);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject thread = new JsonObject();
        thread.addProperty("fid", fid);
        thread.addProperty("subject", subject);
        thread.addProperty("author", user.get("username").getAsString());
        thread.addProperty("authorid", req.param("uid"));
        thread.add("authorid_pic", user.get("avatar"));
        thread.addProperty("digest", "0");
        thread.addProperty("picture", pictures.isEmpty() ? "0" : "1");
        thread.addProperty("dateline", now);
        thread.addProperty("lastpost", now);
        thread.addProperty("replies", "0");
        thread.addProperty("message", IMAGE.matcher(message).replaceAll("").trim());
        thread.add("attach", attachments);
        String tid = server.circles.addThread(thread);
        JsonObject result = new JsonObject();
        result.addProperty("tid", tid);
        result.addProperty("fid", fid);
        return result;
    }
}
