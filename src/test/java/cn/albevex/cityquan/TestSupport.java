package cn.albevex.cityquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the API stand-in server (started once, reset to its seed data per call of start()),
 * the proxy setting that sends the app's requests to it, waiting on the main looper, and logging in a seed user.
 */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the server if needed, resets its state to the seed data and points the app's HTTP at it. Call in @Before. */
    public static ApiServer start() {
        try {
            if (server == null) {
                server = new ApiServer();
                server.start();
            } else {
                server.reset();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static ApiServer server() {
        return server;
    }

    /** Runs the main looper and sleeps until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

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

    /** Logs a seed user in the way the login screen does: a server session, then UserSession.login(result). */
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
