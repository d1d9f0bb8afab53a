/*
 * Covers WeChatShare and DuibaActivity, the in-app credits mall page. Share requests are read from
 * WXAPIFactory.sentRequests, which setUp clears, and INSTALLED_PROPERTY decides whether a share
 * sees WeChat as installed. launch starts the mall through DuibaActivity.launch and builds the
 * intent it started. page calls methods of the JavaScript object registered as duiba_app by
 * reflection, then runs the main looper. The mall adds the user id, or not_login, to the URL it
 * loads, and share popups are answered through tap.
 */
package cn.albevex.cityquan.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.bean.ShareContent;
import cn.albevex.cityquan.data.user.UserFlags;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.WeChatShare;

import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCreditsMallTest {

    private static final String MALL = "http://www.duiba.com.cn/mall/index";
    /**
     * Scene for sharing to a chat. The moments button sends WXSceneTimeline instead.
     */
    private static final int SESSION = SendMessageToWX.Req.WXSceneSession;

    @Before
    public void setUp() {
        TestSupport.start();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
        WXAPIFactory.sentRequests.clear();
        System.setProperty(WXAPIFactory.INSTALLED_PROPERTY, "true");
    }

    @After
    public void tearDown() {
        System.clearProperty(WXAPIFactory.INSTALLED_PROPERTY);
    }

    private static SendMessageToWX.Req lastSent() {
        // Only the newest request matters; earlier requests from the same test stay in the list.
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    private static SendMessageToWX.Req share(ShareContent content) {
        new WeChatShare(Robolectric.buildActivity(Activity.class).setup().get()).share(content, SESSION);
        return lastSent();
    }

    private static SendMessageToWX.Req tap(int button) {
        // Clicks a button in the latest popup window the app showed and returns the request that
        // click sent. It fails if no request was sent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return lastSent();
    }

    private DuibaActivity launch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DuibaActivity.launch(host);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(DuibaActivity.class, started[0]).setup().get();
    }

    private static View bar(Activity mall, int index) {
        // Relies on the mall's layout: the content view's first child holds the title bar at index
        // 0 and the WebView at index 1. Reordering them breaks both bar and web.
        return ((ViewGroup) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private static WebView web(Activity mall) {
        return (WebView) bar(mall, 1);
    }

    private static void page(Activity mall, String method, String... args) throws Exception {
        // Each bridge method is looked up with one String parameter per argument, so a method with
        // other parameter types is not found.
        Object bridge = shadowOf(web(mall)).getJavascriptInterface("duiba_app");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible lets the call go through even when the bridge class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        // Work the bridge posts to the main thread runs during this idle, before the test checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textAndPictureReachWeChatAsTheirKinds() {
        assertEquals("周末爬白云山", ((WXTextObject) share(new ShareContent("周末爬白云山")).message.mediaObject).text);
        // A drawable resource becomes an image object with a bitmap, and a non-empty thumbnail is
        // attached.
        SendMessageToWX.Req picture = share(new ShareContent(R.drawable.icon_share));
        assertNotNull(((WXImageObject) picture.message.mediaObject).bitmap);
        assertTrue(picture.message.thumbData.length > 0);
    }

    @Test
    public void withoutWeChatNothingIsSentAndTheMessageShows() {
        System.clearProperty(WXAPIFactory.INSTALLED_PROPERTY);
        // INSTALLED_PROPERTY is cleared, so the share finds no client: nothing is sent, and a
        // toast says so.
        new WeChatShare(RuntimeEnvironment.getApplication()).share(new ShareContent("你好"), SESSION);
        assertEquals(0, WXAPIFactory.sentRequests.size());
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageShareSendsTheWebPageToWeChat() throws Exception {
        DuibaActivity mall = launch();
        // Arguments go in order as page URL, an empty second value, title and description, and
        // each reappears in the request below.
        page(mall, "setShareInfo", MALL + "?id=7", "", "积分兑好礼", "用积分换好礼");
        // The share button is the second child of the title bar.
        TextView shareButton = (TextView) ((ViewGroup) bar(mall, 0)).getChildAt(1);
        assertEquals("分享", shareButton.getText().toString());
        shareButton.performClick();
        // The share popup's moments button picks the timeline scene.
        SendMessageToWX.Req req = tap(R.id.share_moments);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(MALL + "?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("积分兑好礼", req.message.title);
        assertEquals("用积分换好礼", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void loginRequestOpensTheLoginScreenThenReloadsTheAskedPage() throws Exception {
        DuibaActivity mall = launch();
        // Logged out, the mall first loads with uid=not_login.
        assertEquals(MALL + "?uid=not_login", shadowOf(web(mall)).getLastLoadedUrl());
        // The page is changed before the login request, so the test can show that the current
        // page, not the start page, is reloaded after login.
        web(mall).loadUrl("http://www.duiba.com.cn/mall/item?id=7&uid=not_login");
        page(mall, "login");
        Intent login = shadowOf(mall).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());

        TestSupport.login("1002");
        // The session is switched to 1002 before the login result arrives, so the reload replaces
        // not_login with uid=1002.
        shadowOf(mall).receiveResult(login, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> shadowOf(web(mall)).getLastLoadedUrl().endsWith("uid=1002"));
        assertEquals("http://www.duiba.com.cn/mall/item?id=7&uid=1002", shadowOf(web(mall)).getLastLoadedUrl());
    }

    @Test
    public void launchLogsInOnTheServerAndTheCopiedCodeReachesTheClipboard() throws Exception {
        TestSupport.login("1001");
        DuibaActivity mall = launch();
        assertEquals(MALL + "?uid=1001", shadowOf(web(mall)).getLastLoadedUrl());
        // Launching while logged in sets UserFlags.duibaOpened.
        assertTrue(UserFlags.duibaOpened);
        // copyCode puts its argument on the system clipboard and shows a toast.
        page(mall, "copyCode", "DB20261216");
        ClipboardManager clipboard = (ClipboardManager) mall.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DB20261216", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCreditsMallAddressesCount() {
        assertTrue(DuibaActivity.isDuibaUrl(MALL));
        assertTrue(DuibaActivity.isDuibaUrl("https://www.duiba.com.cn/"));
        assertFalse(DuibaActivity.isDuibaUrl("http://www.cityforum.example/"));
        // Both http and https on the mall host count, and null is refused rather than throwing.
        assertFalse(DuibaActivity.isDuibaUrl(null));
    }

    @Test
    public void shareFallsBackToTheAppNameAndTheShareSentenceAndCutsLongTexts() {
        DuibaActivity mall = launch();
        // The fourth argument is the title and the fifth the description. A null title falls back
        // to the app name, and with no title to quote the description stays empty.
        mall.onShareClick(web(mall), MALL, null, "", null);
        SendMessageToWX.Req req = tap(R.id.share_wechat);
        assertEquals(SESSION, req.scene);
        assertEquals("城市圈", req.message.title);
        assertEquals("", req.message.description);

        mall.onShareClick(web(mall), MALL, "", "保温杯", "");
        // An empty description with a title present is replaced by the share sentence built around
        // that title.
        assertEquals("我在城市圈发现了「保温杯」，快来看看吧", tap(R.id.share_wechat).message.description);

        // 26 characters, so the title is cut to its first 22 and ... is added, giving 25.
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五六";
        mall.onShareClick(web(mall), MALL, "", title, "好去处");
        assertEquals(title.substring(0, 22) + "...", tap(R.id.share_wechat).message.title);
    }
}
