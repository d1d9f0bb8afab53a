package cn.albevex.cityquan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.data.user.UserFlags;
import cn.albevex.cityquan.data.user.UserSession;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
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

/** The credits mall: automatic login, the page's share, login on demand and code copy, and the rules beneath. */
@RunWith(RobolectricTestRunner.class)
public class CreditsMallTest {

    private static final String MALL = "http://www.duiba.com.cn/mall/index";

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

    private DuibaActivity launch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DuibaActivity.launch(host);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(DuibaActivity.class, started[0]).setup().get();
    }

    private static ViewGroup bars(Activity mall) {
        return (ViewGroup) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebView web(Activity mall) {
        return (WebView) bars(mall).getChildAt(1);
    }

    /** The page calls its JavaScript interface duiba_app. */
    private static void page(Activity mall, String method, String... args) throws Exception {
        Object bridge = shadowOf(web(mall)).getJavascriptInterface("duiba_app");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a share button of the share dialog; returns the request WeChat got. */
    private static SendMessageToWX.Req share(int button) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    @Test
    public void launchLogsInOnTheServerAndOpensThePageItReturns() {
        TestSupport.login("1001");
        DuibaActivity mall = launch();

        assertEquals(MALL + "?uid=1001", shadowOf(web(mall)).getLastLoadedUrl());
        assertTrue(UserFlags.duibaOpened);
    }

    @Test
    public void pageShareSendsTheWebPageToWeChat() throws Exception {
        DuibaActivity mall = launch();
        page(mall, "setShareInfo", MALL + "?id=7", "", "积分兑好礼", "用积分换好礼");
        ViewGroup nav = (ViewGroup) bars(mall).getChildAt(0);
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (nav.getChildAt(i) instanceof TextView && "分享".contentEquals(((TextView) nav.getChildAt(i)).getText())) {
                nav.getChildAt(i).performClick();
            }
        }
        SendMessageToWX.Req req = share(R.id.share_moments);

        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(MALL + "?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("积分兑好礼", req.message.title);
        assertEquals("用积分换好礼", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void loginRequestOpensTheLoginScreenThenReloadsTheAskedPage() throws Exception {
        DuibaActivity mall = launch();
        assertEquals(MALL + "?uid=not_login", shadowOf(web(mall)).getLastLoadedUrl());
        web(mall).loadUrl("http://www.duiba.com.cn/mall/item?id=7&uid=not_login");
        page(mall, "login");
        Intent login = shadowOf(mall).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());

        TestSupport.login("1002");
        shadowOf(mall).receiveResult(login, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> shadowOf(web(mall)).getLastLoadedUrl().endsWith("uid=1002"));
        assertEquals("http://www.duiba.com.cn/mall/item?id=7&uid=1002", shadowOf(web(mall)).getLastLoadedUrl());
    }

    @Test
    public void copiedCodeReachesTheClipboard() throws Exception {
        DuibaActivity mall = launch();
        page(mall, "copyCode", "DB20261216");

        ClipboardManager clipboard = (ClipboardManager) mall.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DB20261216", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCreditsMallAddressesCount() {
        assertTrue(DuibaActivity.isDuibaUrl("http://www.duiba.com.cn/mall/index"));
        assertTrue(DuibaActivity.isDuibaUrl("https://www.duiba.com.cn/"));
        assertFalse(DuibaActivity.isDuibaUrl("ftp://www.duiba.com.cn/"));
        assertFalse(DuibaActivity.isDuibaUrl("http://www.cityforum.example/"));
        assertFalse(DuibaActivity.isDuibaUrl(null));
    }

    @Test
    public void shareFallsBackToTheAppNameAndTheShareSentence() {
        DuibaActivity mall = launch();
        mall.onShareClick(web(mall), MALL, null, "", null);
        SendMessageToWX.Req req = share(R.id.share_wechat);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("城市圈", req.message.title);
        assertEquals("", req.message.description);

        mall.onShareClick(web(mall), MALL, "", "保温杯", "");
        assertEquals("我在城市圈发现了「保温杯」，快来看看吧", share(R.id.share_wechat).message.description);
    }
}
