/*
 * Sends real requests through RequestManager to the test server and records which
 * CityUpdateCallback hooks fire, in order. Recorder keeps the hook names, the decoded data and the
 * error. Its onError and onServerError also call the parent, so the parent's own handling still
 * runs, such as the toast checked in the error test. send signs params when given, queues the
 * request and waits for onFinish, which every case expects last.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest {

    static class Recorder<T> extends CityUpdateCallback<T> {
        final List<String> events = new ArrayList<>();
        T data;
        Result.ErrorMsg error;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override public void onStart() { events.add("start"); }
        @Override protected void onSuccess(String url, T d) { data = d; events.add("success"); }
        @Override protected void onError(String url, Result.ErrorMsg msg) { error = msg; events.add("error"); super.onError(url, msg); }
        @Override protected void onServerError(int status, String body) { events.add("server"); super.onServerError(status, body); }
        /**
         * No super call here, so the parent's failure handling is skipped and only the message is
         * kept.
         */
        @Override protected void onFailure(String url, Result.ErrorMsg msg) { error = msg; events.add("failure"); }
        @Override public void onFinish() { events.add("finish"); }
    }

    @Before
    public void setUp() {
        TestSupport.start();
    }

    private <T> Recorder<T> send(String url, Map<String, Object> params, Class<T> clazz) {
        Recorder<T> recorder = new Recorder<>();
        // With no params the URL-only constructor is used. Otherwise UrlBuilder signs the params
        // first.
        HttpRequest<T> request = params == null ? new HttpRequest<>(RuntimeEnvironment.getApplication(), url, clazz, recorder)
                : new HttpRequest<>(RuntimeEnvironment.getApplication(), url, UrlBuilder.signParams(params), clazz, recorder);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addRequest(request, "test");
        TestSupport.waitFor(() -> recorder.events.contains("finish"));
        return recorder;
    }

    private Map<String, Object> login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("password", password);
        return params;
    }

    @Test
    public void successHandsOnTheResult() throws Exception {
        Recorder<JSONObject> r = send(ApiUrls.mloginUrl, login("123456"), JSONObject.class);
        assertEquals(List.of("start", "success", "finish"), r.events);
        assertEquals("1001", r.data.getString("uid"));
        assertTrue(r.data.getString("hash").length() > 0);
    }

    @Test
    public void errorCodeGoesToOnErrorWithTheServersMessage() {
        Recorder<JSONObject> r = send(ApiUrls.mloginUrl, login("wrong"), JSONObject.class);
        // A failing code in the envelope reaches onError, and the parent then toasts the server's
        // message.
        assertEquals(List.of("start", "error", "finish"), r.events);
        assertEquals(401, r.error.getCode());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyThatIsNoEnvelopeIsAServerErrorButRawTextForString() {
        Recorder<BaseBean> bad = send("http://img.cityapp.example/avatar/1001.png", null, BaseBean.class);
        // An image body is no envelope, so onServerError fires, then onFailure.
        assertEquals(List.of("start", "server", "failure", "finish"), bad.events);
        Recorder<String> raw = send("http://u.mapi.cityapp.example/no/such", null, String.class);
        // With String as the target the raw body is handed on, even an error reply whose JSON
        // carries code 404.
        assertEquals(List.of("start", "success", "finish"), raw.events);
        assertTrue(raw.data.contains("\"code\":404"));
    }

    @Test
    public void noAnswerIsAFailure() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing it leaves a port nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // With both proxies on that port every connection fails. Only onFailure fires, with code
        // -1 and the network message.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            Recorder<BaseBean> r = send(ApiUrls.logoutUrl, new HashMap<>(), BaseBean.class);
            assertEquals(List.of("start", "failure", "finish"), r.events);
            assertEquals(-1, r.error.getCode());
            assertEquals("网络不给力，点击重试", r.error.getMessage());
        } finally {
            // Starting TestSupport again keeps later tests off the closed proxy port.
            TestSupport.start();
        }
    }
}
