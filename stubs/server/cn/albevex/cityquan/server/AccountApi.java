package cn.albevex.cityquan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account endpoints: the city list, info updates (city, sex, district, birthday, name), avatar upload,
 * password code and reset. Works on CoreApi's users, so a reset password logs in through mlogin.
 * Seed key "account": {"cities": [{"id", "cityName", "firstLetter", "status", "url"}...]}.
 */
public class AccountApi {

    private static final String U = "http://u.mapi.cityapp.example/index/";

    private final ApiServer server;
    private final JsonArray cities;

    private final Map<String, String> codes = new HashMap<>();
    private int counter;

    AccountApi(ApiServer server) {
        this.server = server;
        cities = server.seed("account").getAsJsonArray("cities");
        server.on("http://m.capi.cityforum.example/misc/v200/update/cityInfo", req -> {
            JsonObject result = new JsonObject();
            result.add("list", cities);
            return result;
        });
        server.on(U + "modify", this::modify);
        server.on(U + "setBirthday", req -> {
            byUid(req).addProperty("birthday", req.require("birthday"));
            return null;
        });
        server.on(U + "setUsername", this::setUsername);
        server.on("http://um.cityapp.example/api/app/api/uploadicon.php", this::uploadIcon);
        server.on(U + "getPassword", this::sendCode);
        server.on(U + "resetPwd", this::resetPassword);
    }

    private JsonObject byUid(ApiServer.Req req) {
        JsonObject user = server.core.users.get(req.require("uid"));
        if (user == null) {
            throw new ApiServer.Fail(404, "用户不存在");
        }
        return user;
    }

    private Object modify(ApiServer.Req req) {
        JsonObject user = byUid(req);
        for (String key : new String[] {"cityname", "sex", "reside_dist", "reside_community"}) {
            if (req.param(key) != null) {
                user.addProperty(key, req.param(key));
            }
        }
        return null;
    }

    private Object setUsername(ApiServer.Req req) {
        JsonObject user = req.user();
        String name = req.require("username");
        if (!"1".equals(user.has("can_edit_name") ? user.get("can_edit_name").getAsString() : "")) {
            throw new ApiServer.Fail(403, "昵称只能修改一次");
        }
        for (JsonObject other : server.core.users.values()) {
            if (other != user && name.equals(other.get("username").getAsString())) {
                throw new ApiServer.Fail(409, "昵称已被使用");
            }
        }
        user.addProperty("username", name);
        user.addProperty("can_edit_name", "0");
        return null;
    }

    private Object uploadIcon(ApiServer.Req req) {
        JsonObject user = req.user();
        req.require("appkey");
        byte[] file = req.files.get("upload");
        if (file == null || file.length == 0) {
            throw new ApiServer.Fail(400, "缺少头像文件");
        }
        String url = server.storeFile(file, "jpg");
        user.addProperty("avatar", url);
        JsonObject result = new JsonObject();
        result.addProperty("avatar", url);
        return result;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject user : server.core.users.values()) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        throw new ApiServer.Fail(404, "该手机号未注册");
    }

    private Object sendCode(ApiServer.Req req) {
        String phone = req.require("phone");
        byPhone(phone);
        // The code is made from an MD5 of the phone and a running counter and is only kept in
        // memory, where codeSentTo reads it back; no message goes to the phone.
        codes.put(phone, ApiServer.md5("pwd:" + phone + ":" + (++counter)).replaceAll("[^0-9]", "").concat("000000")
                .substring(0, 6));
        return null;
    }

    private Object resetPassword(ApiServer.Req req) {
        String phone = req.require("phone");
        String code = req.require("code");
        String password = req.require("password");
        JsonObject user = byPhone(phone);
        if (!code.equals(codes.get(phone))) {
            throw new ApiServer.Fail(403, "验证码错误");
        }
        codes.remove(phone);
        user.addProperty("password", password);
        return null;
    }

    public JsonObject user(String uid) {
        synchronized (server) {
            return server.core.users.get(uid);
        }
    }

    public String codeSentTo(String phone) {
        synchronized (server) {
            return codes.get(phone);
        }
    }
}
