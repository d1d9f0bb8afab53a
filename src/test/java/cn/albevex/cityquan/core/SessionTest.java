/*
 * Checks the login session lifecycle against the test server returned by TestSupport.start.
 * TestSupport.login fills the UserSession singleton, and a signed token request then shows whether
 * the server still accepts the session's uid and hash. A server-side logout makes that request
 * fail with 401 while the local session still holds its values. Only session.logout clears them
 * locally.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Sends the session's uid and hash plus a fixed device id to the token URL, signed by
     * UrlBuilder.signParams. SigningTest.post turns the outcome into 200 on success or into the
     * error's code.
     */
    private int loginCode(UserSession session) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", session.getUid());
        params.put("hash", session.getHash());
        params.put("deviceid", "device-1");
        return SigningTest.post(ApiUrls.getTokenUrl, UrlBuilder.signParams(params));
    }

    @Test
    public void sessionIsKeptUntilLogout() {
        TestSupport.login("1001");
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(session.isLogin());
        assertEquals("城事小明", session.getUsername());
        assertTrue(session.isPhoneBound());
        assertEquals(200, loginCode(session));

        Map<String, Object> params = new HashMap<>();
        params.put("hash", session.getHash());
        // Logout needs only the hash, signed the same way as the token request.
        assertEquals(200, SigningTest.post(ApiUrls.logoutUrl, UrlBuilder.signParams(params)));
        // The server side is logged out before the local session is touched, so this 401 comes
        // while the held session still carries its old uid and hash.
        assertEquals(401, loginCode(session));
        session.logout();
        // Local logout is checked both through a new getInstance lookup and on the held object,
        // whose uid then reads as empty.
        assertFalse(UserSession.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        assertEquals("", session.getUid());
    }
}
