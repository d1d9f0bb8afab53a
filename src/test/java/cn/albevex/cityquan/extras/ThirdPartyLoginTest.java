/*
 * Tests the WeChat and Weibo sign-in buttons of LoginActivity_ against the test server. System
 * properties decide what the SDK entry points report: INSTALLED_PROPERTY and CODE_PROPERTY for
 * WXAPIFactory, and TOKEN_PROPERTY and UID_PROPERTY for SsoHandler. An empty code or token ends
 * the attempt as cancelled. tearDown clears all four so no test sees another's values. A
 * successful sign-in finishes the login screen with RESULT_OK and fills UserSession, which
 * loggedIn then reads back.
 */
package cn.albevex.cityquan.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.WeChatShare;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private ApiServer server;
    private Activity login;

    @Before
    public void setUp() {
        server = TestSupport.start();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
        login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(WXAPIFactory.INSTALLED_PROPERTY);
        System.clearProperty(WXAPIFactory.CODE_PROPERTY);
        System.clearProperty(SsoHandler.TOKEN_PROPERTY);
        System.clearProperty(SsoHandler.UID_PROPERTY);
    }

    private UserSession loggedIn() {
        // Sign-in ends asynchronously, and the login screen finishing is the signal to check.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        // Passes the session's uid and hash to the server core's userOf; the returned value is not
        // used.
        server.core.userOf(session.getUid(), session.getHash());
        return session;
    }

    @Test
    public void weChatSignInLogsInTheMappedAccountAfterACancel() {
        System.setProperty(WXAPIFactory.INSTALLED_PROPERTY, "true");
        // An empty code ends the sign-in as cancelled: a toast shows, the screen stays open and
        // nobody is logged in.
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "");
        login.findViewById(R.id.btn_weixin).performClick();
        TestSupport.waitFor(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance(login).isLogin());

        // The same screen is reused for a second attempt, and the server maps this code to account
        // 1002 with its union id.
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "wxcode1002");
        login.findViewById(R.id.btn_weixin).performClick();
        UserSession session = loggedIn();
        assertEquals("1002", session.getUid());
        assertEquals("weixin", session.getLoginType());
        assertEquals("oWXunion1002", session.getUnionId());
    }

    @Test
    public void weChatErrorAnswersKeepNoTokenAndLogNobodyIn() {
        // The preferences named wechat_token, opened in mode 0, which is MODE_PRIVATE.
        SharedPreferences tokens = RuntimeEnvironment.getApplication().getSharedPreferences("wechat_token", 0);
        System.setProperty(WXAPIFactory.INSTALLED_PROPERTY, "true");
        // An unknown code makes the token step fail: the server's error message becomes the toast
        // and no access_token is stored.
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "nosuchcode");
        login.findViewById(R.id.btn_weixin).performClick();
        TestSupport.waitFor(() -> "invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tokens.contains("access_token"));

        // onRaw makes the userinfo endpoint answer with an errcode body while the token step still
        // succeeds. No unionid may then be stored, and nobody is logged in.
        server.onRaw("https://api.weixin.qq.com/sns/userinfo", req -> new ApiServer.Reply(200, "application/json",
                "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}".getBytes(StandardCharsets.UTF_8)));
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "wxcode1002");
        login.findViewById(R.id.btn_weixin).performClick();
        // Waiting both for the userinfo request and for the loading dialog to close ensures the
        // error answer has been handled before the checks.
        TestSupport.waitFor(() -> server.lastQuery("https://api.weixin.qq.com/sns/userinfo") != null
                && !WeChatShare.loadingDialog.isShowing());
        assertFalse(tokens.contains("unionid"));
        assertFalse(UserSession.getInstance(login).isLogin());
    }

    @Test
    public void weiboTokenLogsInTheBoundUser() {
        System.setProperty(SsoHandler.TOKEN_PROPERTY, "wb-token");
        // This Weibo uid is bound on the server to user 1001.
        System.setProperty(SsoHandler.UID_PROPERTY, "5000001001");
        login.findViewById(R.id.btn_weibo).performClick();

        UserSession session = loggedIn();
        assertEquals("1001", session.getUid());
        assertEquals("weibo", session.getLoginType());
    }

    @Test
    public void cancelledWeiboSignInLogsNobodyIn() {
        // An empty token counts as a cancel and shows the same toast as the WeChat case.
        System.setProperty(SsoHandler.TOKEN_PROPERTY, "");
        login.findViewById(R.id.btn_weibo).performClick();
        TestSupport.waitFor(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance(login).isLogin());
    }
}
