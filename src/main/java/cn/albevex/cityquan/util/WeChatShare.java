/*
 * Wraps the WeChat SDK for sending text, image or webpage shares and for a login flow. The login
 * flow trades an auth code for tokens and then fetches the user's profile. Everything runs through
 * static fields: the constructor sets the shared context, callback, loading dialog and API handle.
 * It must therefore run before any static method, and each new instance replaces what the previous
 * one set. Login is a chain of queued requests whose callbacks write tokens and profile fields
 * back into these statics and then call requestUserInfo.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.ShareContent;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.storage.TokenStore;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeChatShare {

    /**
     * Token and profile values from the latest WeChat replies, written by the callback classes.
     * They start empty and nothing here clears them between logins.
     */
    public static String accessToken = "";
    public static String expiresIn = "";
    public static String refreshToken = "";
    public static String openId = "";
    public static String scope = "";
    public static String unionId = "";
    public static String nickname = "";
    public static int sex = 0;
    public static String language = "";
    public static String city = "";
    public static String province = "";
    public static String country = "";
    public static String headImgUrl = "";
    /**
     * Set by handleAuthCode and read by requestAccessToken as the code parameter.
     */
    public static String authCode;

    public static String appId = AppConfig.wxAppId; // 填写微信SDK AppID
    public static String appSecret = AppConfig.wxSecret;     //Secret

    public static IWXAPI api;
    static Context context;
    public static LoadingDialog loadingDialog;
    /**
     * Receives the raw profile reply and the access token at the end of the login chain. It is
     * null when the one-argument constructor was used.
     */
    static ShareCallback callback;
    public interface ShareCallback{
        public void onUserInfo(String result, String accessToken);
    }

    public WeChatShare(Context context) {
        this(context, null);
    }

    /**
     * Assigning through this still writes static fields. The newest instance's context, callback
     * and dialog therefore serve every static call and every callback. The SDK handle is created
     * and registered with appId here.
     */
    public WeChatShare(Context context, ShareCallback callback) {
        this.context = context;
        this.callback = callback;
        loadingDialog = new LoadingDialog(context);
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    private static final  int THUMB_SIZE = 120;
    /**
     * Cuts strings longer than 25 characters to their first 22 plus three dots, keeping the result
     * at 25. For example, a 30-character title becomes 22 characters and the dots. A null argument
     * is not accepted.
     */
    public static String abbreviate(String source){
        if (source.length() > 25){
            return source.substring(0,22)+"...";
        }else{
            return source;
        }
    }

    /************************授权*************/

    public static void sendAuthRequest() {
        // Asks the WeChat app for authorization with the user-info scope. api must already exist,
        // so a WeChatShare instance has to be constructed first.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public static boolean checkWxAvailable(){
        boolean flag = false;
        // Shows a toast naming the reason and returns false when WeChat is missing or does not
        // support this API. It returns true only when both checks pass.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("你还没有安装微信");
        }
        else if (!api.isWXAppSupportAPI()) {
            ToastUtils.showToast("你安装的微信版本不支持当前API");

        }
        else{
            flag = true;
        }
        return flag;
    }


    public void share(ShareContent content, int type){

        // Shares nothing when WeChat is unavailable, and share ways other than 1, 2 and 3 are
        // ignored. type is passed through unchanged as the request scene.
        if (checkWxAvailable()) {
            switch (content.getShareWay()) {
                case 1: // 文本
                    shareText(type, content);
                    break;
                case 2: // 图片
                    shareImage(type, content);
                    break;
                case 3: // 网页
                    shareWebpage(type, content);
                    break;

                default:
                    break;
            }
        }

    }



    private void shareText(int type, ShareContent content) {
        String message = content.getContent();

        WXTextObject textObj = new WXTextObject();
        textObj.text = message;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = message;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    private void shareImage(final int type, final ShareContent content) {
        // A positive picResource sends a bundled drawable at once. -1 together with a non-empty
        // picUrl loads the picture with Glide at THUMB_SIZE on each side and sends it from Target
        // when ready. Any other combination, such as 0, sends nothing.
        if (content.getPicResource()>0){
            sendImage(type, content,  NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),content.getPicResource()), true);
        }

            if (content.getPicResource() == -1 && !StringUtils.isEmpty(content.getPicUrl())) {
                Glide.with(context)
                        .load(content.getPicUrl())
                        .asBitmap()
                        .into(new Target(THUMB_SIZE, THUMB_SIZE, type, content));
            }
    }

    private byte[] buildThumb(Bitmap bmp){
        // Scales to a 120 by 120 square regardless of aspect ratio. If the compressed bytes reach
        // 32 KB (32768 or more), the launcher icon is compressed instead. For example, 40000 bytes
        // gives 39 and falls back, while 32767 gives 31 and is kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        byte[] result = DensityUtils.compress(thumbBmp,true);

        if (result.length/1024 >= 32){
            result = DensityUtils.compress(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher),true);
        }

        return result;
    }



    final void sendImage(int type, ShareContent content, Bitmap bmp, boolean shouldRecycle) {
        // A null bitmap only shows a toast, and nothing is sent.
        if (bmp == null) {
            ToastUtils.showToast("图片不能为空");
        }else{
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = buildThumb(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            req.scene = type;
            api.sendReq(req);
        }
    }

    private void shareWebpage(int type, final ShareContent content) {

        // Same picture choice as shareImage: a positive resource id is decoded and sent at once,
        // and -1 with a URL goes through Glide and WebpageTarget.
        if (content.getPicResource()>0){
            sendWebpage(type,content,NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),content.getPicResource()));

        }

        if (content.getPicResource() == -1 && !StringUtils.isEmpty(content.getPicUrl())){
            Glide.with(context)
                    .load(content.getPicUrl())
                    .asBitmap()
                    .into(new WebpageTarget(THUMB_SIZE,THUMB_SIZE,type,content));
        }

    }

    final void sendWebpage(int type, ShareContent content, Bitmap bitmap){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Title and description both pass through abbreviate, so neither may be null.
        msg.title = abbreviate(content.getTitle());
        msg.description =  abbreviate(content.getContent());
        msg.thumbData = buildThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The id is the kind name followed by the current millisecond count, so repeated shares of
        // the same kind get different ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**************************登陆**************************/

    public static void handleAuthCode(String authCode) {
        // A null code is ignored. Otherwise the code is kept for requestAccessToken, and the saved
        // auth time picks the path: within 2 hours the code is exchanged, within 30 days the token
        // is refreshed, and beyond that authorization is requested again. Example: an auth time 3
        // hours old gives hours 3, which fails the first check, and days 0, which passes the
        // second, so the token is refreshed.
        if (authCode != null) {
            WeChatShare.authCode = authCode;
            if (isAccessTokenValid()) {
                requestAccessToken();
            } else if (isRefreshTokenValid()) {
                refreshAccessToken();
            } else {
                ToastUtils.showToast("授权已过期，请重新授权！");
                sendAuthRequest();
            }
        }
    }

    public static boolean isAccessTokenValid() {
        // Integer division truncates the hours, so 2 hours 59 minutes counts as 2 and still
        // passes. A missing or empty auth time returns false. A value that fails to parse leaves
        // the start at 0, which makes the age huge and the result false.
        long newTime=System.currentTimeMillis()/1000;
        String oldTime ="";
        try {
            oldTime = TokenStore.getInstance(context).getAuthTime();
        }catch (Exception e){

        }

        if (oldTime==null || "".equals(oldTime) || oldTime.isEmpty()){
            return false;
        }
        long oTime= 0;
        try {
            oTime = Long.parseLong(oldTime);
        }catch (Exception e){

        }

        int hours=(int) ((newTime-oTime)/3600);  //除以3600是为了转换成小时
        if (hours <= 2){
            return true;
        }
        return false;

    }

    public static boolean isRefreshTokenValid() {
        // Same age test in whole days against a 30-day limit. Only null is rejected up front. An
        // empty string fails to parse, leaves the start at 0 and so also returns false.
        long newtime=System.currentTimeMillis()/1000;
        String oldtime ="";
        try {
            oldtime = TokenStore.getInstance(context).getAuthTime();
        }catch (Exception e){

        }

        if (oldtime==null){
            return false;
        }
        long otime= 0;
        try {
            otime = Long.parseLong(oldtime);
        }catch (Exception e){

        }

        int days=(int) ((newtime-otime)/3600/24);  //换算成天数
        if (days<=30){
            return true;
        }
        return false;
    }

    private static void requestAccessToken() {
        // Shows the dialog that AccessTokenCallback later dismisses, then queues the code exchange
        // under the weixin tag. The t parameter adds the current time in seconds.
        loadingDialog.show();
        loadingDialog.setMessage("操作中...");
        Map<String, String> param = new HashMap<>();
        param.put("appid", appId);
        param.put("secret", appSecret);
        param.put("code", authCode);
        param.put("grant_type", "authorization_code");
        param.put("t", System.currentTimeMillis() / 1000 + "");

        String url = UrlBuilder
                .buildUrl("https://api.weixin.qq.com/sns/oauth2/access_token", param);

        HttpRequest<String> request = new HttpRequest<>(context, url, String.class,
                new AccessTokenCallback(context));
        RequestManager.getInstance(context).addRequest(request, "weixin");
    }
    static void requestUserInfo() {
        // Package-private because both token callbacks call it once accessToken and openId are
        // set. UserInfoCallback handles the reply and dismisses the dialog.
        loadingDialog.show();
        loadingDialog.setMessage("操作中...");
        Map<String, String> param = new HashMap<>();
        param.put("access_token", accessToken);
        param.put("openid", openId);
        param.put("t", System.currentTimeMillis() / 1000 + "");

        String url = UrlBuilder
                .buildUrl("https://api.weixin.qq.com/sns/userinfo", param);

        HttpRequest<String> request = new HttpRequest<>(context, url, String.class,
                new UserInfoCallback(context));
        RequestManager.getInstance(context).addRequest(request, "weixin");
    }

    private static void refreshAccessToken() {
        // Renews with the in-memory refreshToken written by the token callbacks, not a value read
        // from TokenStore. RefreshTokenCallback handles the reply.
        loadingDialog.show();
        loadingDialog.setMessage("操作中...");
        Map<String, String> param = new HashMap<>();
        param.put("appid", appId);
        param.put("grant_type", "refresh_token");
        param.put("refresh_token", refreshToken);
        param.put("t", System.currentTimeMillis() / 1000 + "");

        String url = UrlBuilder
                .buildUrl("https://api.weixin.qq.com/sns/oauth2/refresh_token", param);

        HttpRequest<String> request = new HttpRequest<>(context, url, String.class,
                new RefreshTokenCallback(context));
        RequestManager.getInstance(context).addRequest(request, "weixin");
    }

    /**
     * An inner class tied to the enclosing instance so it can call sendImage once Glide delivers
     * the bitmap. type and content are carried over from shareImage.
     */
    private class Target extends SimpleTarget<Bitmap>{
        int type;
        ShareContent content;

        public Target(int width, int height,int type,ShareContent content) {
            super(width, height);
            this.type = type;
            this.content = content;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            sendImage(type,content,bitmap,true);

        }
    }

    /**
     * Works like Target but completes a webpage share through sendWebpage, which uses the bitmap
     * only for the thumbnail.
     */
    private class WebpageTarget extends SimpleTarget<Bitmap>{
        int type;
        ShareContent content;

        public WebpageTarget(int width, int height,int type,ShareContent content) {
            super(width, height);
            this.type = type;
            this.content = content;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            sendWebpage(type,content,bitmap);
        }
    }
}
