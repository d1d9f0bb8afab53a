/*
 * Shared helpers for Robolectric tests that run against a local fake API server. start creates the
 * server once per JVM and resets it on later calls. It also clears the default event bus and
 * points the HTTP and HTTPS proxy properties and the trust store at the server, so app requests
 * reach it. start must run before server() or login. waitFor drives the main looper until a
 * condition holds, and login signs a user into the session using the server's own login result.
 */
package cn.albevex.cityquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    public static ApiServer start() {
        try {
            // The server lives in a static field and is reused across tests, with reset called
            // instead of starting another one.
            if (server == null) {
                server = new ApiServer();
                server.start();
            } else {
                server.reset();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Screens of earlier tests stay registered on the default bus; their requests would swap RequestManager's queue.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Plain HTTP goes through server.port() and HTTPS through a separate tunnel port, and the
        // JVM trust store is switched to the one ApiServer provides.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", ApiServer.trustStore());
        return server;
    }

    public static ApiServer server() {
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /**
     * Polls about every 20ms, idling the main looper first so posted callbacks and responses run
     * before the condition is checked. Fails with AssertionError once timeoutMs has passed; the
     * default 10000ms allows roughly 500 polls.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for a condition");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The login result is converted to a string and parsed into the org.json object that
     * UserSession.login takes.
     */
    public static UserSession login(String uid) {
        try {
            UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
            session.login(new JSONObject(server.core.loginResult(uid).toString()));
            return session;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
