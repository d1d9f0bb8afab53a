/*
 * Exercises how WebViewActivity handles pages that need a logged-in user. For the bind-phone URL
 * it either injects a login script at once or first starts the login screen for a result.
 * assertLoginScript checks the injected javascript call and that the app fetched a token from the
 * server with the uid and a sign. Plain pages load directly, and credits mall links are taken over
 * and opened in DuibaActivity with the uid added. setUp starts the server and logs out, so every
 * test begins logged out.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    /**
     * Accepts exactly 16 lowercase hex characters as the first argument and a decimal number as
     * the second. assertLoginScript compares that number with AppConfig.platformId.
     */
    private static final Pattern SCRIPT = Pattern.compile("javascript:loginForMmqCode\\('([0-9a-f]{16})',(\\d+)\\);");

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.start();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /**
     * The intent that startForResult starts from a bare host is replayed into a new
     * WebViewActivity, so the extras come from startForResult itself rather than being built by
     * hand.
     */
    private WebViewActivity openBindPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startForResult(caller, ApiUrls.bindPhoneUrl, "绑定手机号", 1, 101);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        return controller.setup().get();
    }

    private ShadowWebView webOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    private void assertLoginScript(ShadowWebView web) {
        // Polls until the last loaded URL starts with javascript:, then requires the whole URL to
        // match SCRIPT. The URL doubles as the failure message.
        TestSupport.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:"));
        Matcher m = SCRIPT.matcher(web.getLastLoadedUrl());
        assertTrue(web.getLastLoadedUrl(), m.matches());
        assertEquals(String.valueOf(AppConfig.platformId), m.group(2));

        // lastQuery gives the query the server last received for the token URL, or null when it
        // received none, as the logged-out test relies on.
        String query = server.lastQuery(ApiUrls.getTokenUrl);
        assertTrue(query, query.contains("uid=1001") && query.contains("sign="));
    }

    @Test
    public void loggedInPageGetsTheLoginScript() {
        TestSupport.login("1001");
        WebViewActivity activity = openBindPage();

        assertEquals("绑定手机号", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertLoginScript(webOf(activity));
    }

    @Test
    public void loggedOutOpensLoginThenLogsThePageIn() {
        WebViewActivity activity = openBindPage();
        ShadowActivity shadow = shadowOf(activity);
        // Logged out, the page starts LoginActivity_ for a result instead of asking for a token,
        // so no token query exists yet.
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertNull(server.lastQuery(ApiUrls.getTokenUrl));

        // The user is logged in before RESULT_OK is delivered, so the script injected in reaction
        // to the result can carry uid 1001.
        TestSupport.login("1001");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertLoginScript(webOf(activity));
    }

    @Test
    public void loginCancelledClosesThePage() {
        WebViewActivity activity = openBindPage();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled login leaves the page unusable, so the activity finishes itself.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainPageNeedsNoLogin() {
        // Started with a null title: the URL is loaded as given, and no other activity, such as
        // the login screen, is started.
        WebViewActivity.start(RuntimeEnvironment.getApplication(), "http://www.cityforum.example/about", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://www.cityforum.example/about", webOf(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void creditsMallLinkOpensTheMallLoggedIn() {
        TestSupport.login("1001");
        // Built from a hand-made intent holding only EXTRA_URL.
        Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, "http://www.cityforum.example/about");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // A same-site link returns false, so the WebView loads it itself. A credits mall link
        // returns true and is handled by the app.
        assertFalse(webOf(activity).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.cityforum.example/faq"));
        assertTrue(webOf(activity).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.duiba.com.cn/mall"));
        Intent[] mall = new Intent[1];
        // The mall activity starts asynchronously, and the one-element array lets the lambda hand
        // back the intent it found.
        TestSupport.waitFor(() -> (mall[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DuibaActivity.class.getName(), mall[0].getComponent().getClassName());
        // The logged-in user's uid is added to the clicked link as a query parameter.
        assertEquals("http://www.duiba.com.cn/mall?uid=1001", mall[0].getStringExtra("url"));
    }
}
