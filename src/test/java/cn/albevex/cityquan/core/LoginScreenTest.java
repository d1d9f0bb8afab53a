/*
 * Covers the login screen and the login gate against the test server. Each test starts logged out.
 * submit fills in phone and password and taps login. Results are read from the activity, the
 * shared UserSession and the server's record of the last query.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.start();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private Activity submit(String phone, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void seedUserLogsInAndTheSessionIsKept() {
        // Uses the seed account. On success the screen finishes with RESULT_OK.
        final Activity activity = submit("13800000001", "123456");
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(session.isLogin());
        assertEquals("1001", session.getUid());
        // The stored uid and hash must map to the same user on the server.
        assertEquals("1001", server.core.userOf(session.getUid(), session.getHash()).get("uid").getAsString());
        // The login query sent to the server must carry the phone number.
        assertTrue(server.lastQuery(ApiUrls.mloginUrl).contains("phone=13800000001"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        Activity activity = submit("13800000001", "wrong");
        // The server's message is toasted, the screen stays open, and no session is stored.
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertFalse(UserSession.getInstance(activity).isLogin());
    }

    @Test
    public void loginGateOpensTheLoginScreenOnlyWhenLoggedOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // While logged out, isInvalid returns true and starts the login screen from the host.
        assertTrue(ActivityChecker.isInvalid(host));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginActivity_.class.getName(), started.getComponent().getClassName());

        TestSupport.login("1001");
        // After login it returns false and starts nothing.
        assertFalse(ActivityChecker.isInvalid(host));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
