package cn.albevex.cityquan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Users and sessions: phone + password login, logout, the passport login code for web pages.
 * Seed key "users": {"<uid>": {"phone", "password", "username", "avatar", ...}}.
 */
public class CoreApi {

    private final ApiServer server;

    final Map<String, JsonObject> users = new LinkedHashMap<>();

    private final Map<String, String> sessions = new HashMap<>();

    final Map<String, String> loginCodes = new HashMap<>();
    private int counter;

    CoreApi(ApiServer server) {
        this.server = server;
        for (Map.Entry<String, JsonElement> entry : server.seed("users").entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            user.addProperty("uid", entry.getKey());
            users.put(entry.getKey(), user);
        }
        server.on("http://u.mapi.cityapp.example/index/mlogin", this::phoneLogin);
        server.on("http://u.mapi.cityapp.example/index/logout", this::logout);
        server.on("http://passport.cityapp.example/appapi/getToken", this::loginCode);
    }

    private Object phoneLogin(ApiServer.Req req) {
        String phone = req.require("phone");
        String password = req.require("password");
        for (JsonObject user : users.values()) {
            if (phone.equals(user.get("phone").getAsString()) && password.equals(user.get("password").getAsString())) {
                return loginResult(user.get("uid").getAsString());
            }
        }
        throw new ApiServer.Fail(401, "手机号或密码错误");
    }

    private Object logout(ApiServer.Req req) {
        sessions.remove(req.require("hash"));
        return null;
    }

    private Object loginCode(ApiServer.Req req) {
        String uid = req.user().get("uid").getAsString();
        req.require("deviceid");
        String code = ApiServer.md5("code:" + uid + ":" + (++counter)).substring(0, 16);
        loginCodes.put(code, uid);
        Map<String, String> result = new HashMap<>();
        result.put("code", code);
        return result;
    }

    public JsonObject loginResult(String uid) {
        JsonObject user = users.get(uid).deepCopy();
        user.remove("password");
        String hash = ApiServer.md5("session:" + uid + ":" + (++counter));
        sessions.put(hash, uid);
        user.addProperty("hash", hash);
        user.addProperty("logintype", "phone");
        return user;
    }

    public JsonObject userOf(String uid, String hash) {
        if (uid == null || hash == null || !uid.equals(sessions.get(hash))) {
            throw new ApiServer.Fail(401, "请先登录");
        }
        return users.get(uid);
    }
}
