package cn.albevex.cityquan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Credits mall (automatic login returning the page URL, the mall pages) and sign-in with WeChat or Weibo on the
 * app server. Seed key "extras": {"credits": {uid: n}, "weixin": {unionid: uid}, "weibo": {weibo uid: uid},
 * "wechat": {code: WeChat user}}; a WeChat or Weibo account seen for the first time gets a new user, bound to it
 * from then on. WeChat's web API (https, see ApiServer) turns the code of a WeChat user into tokens and the tokens
 * into the user's info, in WeChat's own JSON form.
 */
public class ExtrasApi {

    static final String MALL = "http://www.duiba.com.cn/mall/index";
    static final String WECHAT = "https://api.weixin.qq.com/sns/";

    private final ApiServer server;
    private final JsonObject data;

    ExtrasApi(ApiServer server) {
        this.server = server;
        this.data = server.seed("extras");
        server.on("http://m.capi.cityforum.example/duiba/v200/duiba/autoLogin", this::autoLogin);
        server.onRaw(MALL, this::page);
        server.onRaw("http://www.duiba.com.cn/mall/item", this::page);
        server.on("http://u.mapi.cityapp.example/weixin/", this::weixinLogin);
        server.on("http://u.mapi.cityapp.example/weibo/login", this::weiboLogin);
        // WeChat's oauth2/access_token endpoint also requires appid, secret and grant_type, and it
        // accepts a code only once. This stub reads only the code, ignores every other parameter
        // and answers the same code any number of times. The access token it returns is simply the
        // code with "at-" in front.
        server.onRaw(WECHAT + "oauth2/access_token", req -> weChatToken(req.param("code", "")));
        // WeChat's refresh_token endpoint also requires appid and grant_type. Here only
        // refresh_token is read. Stripping "rt-" gives back the original code, so a refresh
        // returns the same tokens as the first exchange.
        server.onRaw(WECHAT + "oauth2/refresh_token", req -> weChatToken(req.param("refresh_token", "").replaceFirst("^rt-", "")));
        server.onRaw(WECHAT + "userinfo", this::weChatUserInfo);
    }

    private ApiServer.Reply weChatToken(String code) {
        JsonObject user = data.getAsJsonObject("wechat").getAsJsonObject(code);
        if (user == null) {
            return weChatReply("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", "at-" + code);
        token.addProperty("expires_in", 7200);
        token.addProperty("refresh_token", "rt-" + code);
        token.add("openid", user.get("openid"));
        token.addProperty("scope", "snsapi_userinfo");
        return weChatReply(token.toString());
    }

    private ApiServer.Reply weChatUserInfo(ApiServer.Req req) {
        JsonObject user = data.getAsJsonObject("wechat").getAsJsonObject(req.param("access_token", "").replaceFirst("^at-", ""));
        if (user == null || !user.get("openid").getAsString().equals(req.param("openid"))) {
            return weChatReply("{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}");
        }
        return weChatReply(user.toString());
    }

    private static ApiServer.Reply weChatReply(String json) {
        return new ApiServer.Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Object autoLogin(ApiServer.Req req) {
        String uid = "not_login";
        try {
            uid = req.user().get("uid").getAsString();
        } catch (ApiServer.Fail guest) {
        }
        String page = req.param("redirect", MALL).replaceAll("([?&])uid=[^&]*&?", "$1").replaceAll("[?&]$", "");
        return Collections.singletonMap("url", page + (page.contains("?") ? "&" : "?") + "uid=" + uid);
    }

    private ApiServer.Reply page(ApiServer.Req req) {
        String uid = req.param("uid", "not_login");
        JsonElement credits = data.getAsJsonObject("credits").get(uid);
        String body = !server.core.users.containsKey(uid) ? "<a href=\"javascript:duiba_app.login()\">登录后兑换</a>"
                : "<p>积分 " + (credits == null ? 0 : credits.getAsInt()) + "</p><button onclick=\"duiba_app.copyCode('"
                + ApiServer.md5("coupon:" + uid).substring(0, 10) + "')\">复制兑换码</button>";
        String html = "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>" + body
                + "<script>duiba_app.setShareInfo(location.href, '', '积分商城', '用积分换好礼');</script></body></html>";
        return new ApiServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object weixinLogin(ApiServer.Req req) {
        req.require("access_token");
        JsonObject info = JsonParser.parseString(req.require("userinfo")).getAsJsonObject();
        String unionId = info.get("unionid").getAsString();
        JsonObject user = server.core.loginResult(bound("weixin", unionId, info.get("nickname").getAsString()));
        user.addProperty("logintype", "weixin");
        user.addProperty("unionid", unionId);
        return user;
    }

    private Object weiboLogin(ApiServer.Req req) {
        req.require("access_token");
        String weiboUid = req.require("uid");
        JsonObject user = server.core.loginResult(bound("weibo", weiboUid, "微博用户" + weiboUid));
        user.addProperty("logintype", "weibo");
        return user;
    }

    private String bound(String kind, String account, String name) {
        JsonObject bindings = data.getAsJsonObject(kind);
        if (!bindings.has(account)) {
            String uid = String.valueOf(3001 + server.core.users.size());
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("phone", "");
            user.addProperty("password", "");
            user.addProperty("username", name);
            server.core.users.put(uid, user);
            bindings.addProperty(account, uid);
        }
        return bindings.get(account).getAsString();
    }
}
