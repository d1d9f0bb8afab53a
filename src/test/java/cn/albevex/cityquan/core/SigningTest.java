/*
 * Pins down how UrlBuilder builds query strings and signatures, and that the test server checks
 * them. Query building sorts keys, drops null values, URL-encodes the values and keeps any query
 * already in the base URL ahead of the new pairs. The sign is SignHelper.md5 over the sorted raw
 * key=value pairs joined with '&'. The static post helper is shared by other test classes: it
 * sends a request through RequestManager, waits for the finish event and maps success to 200.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;

import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.common.security.SignHelper;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void urlGetsAnEncodedSortedQueryWithoutNulls() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("z", "城 市&1");
        params.put("a", 2);
        params.put("n", null);
        // Keys come out as a then z although z was put first. The null n is dropped, the space
        // inside the value becomes '+', and the '&' inside it becomes %26 so it cannot split the
        // pair.
        assertEquals("http://h.example/p?a=2&z=%E5%9F%8E+%E5%B8%82%261", UrlBuilder.buildUrl("http://h.example/p", params));
        // An existing query keeps its place: x=1 stays first and the new pairs follow after '&'
        // rather than a second '?'.
        assertEquals("http://h.example/p?x=1&a=2&z=%E5%9F%8E+%E5%B8%82%261", UrlBuilder.buildUrl("http://h.example/p?x=1", params));
        // With no parameters the base URL comes back unchanged, with no trailing '?'.
        assertEquals("http://h.example/p", UrlBuilder.buildUrl("http://h.example/p", new HashMap<String, Object>()));
    }

    @Test
    public void signIsTheDigestOfTheSortedRawParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", 1001);
        params.put("name", "小明");
        params.put("none", null);
        // The expected sign is built from unencoded values, skips the null entry and keeps sorted
        // key order, so name comes before uid.
        String digest = SignHelper.md5("name=小明&uid=1001");
        assertEquals(digest, UrlBuilder.signParams(params).get("sign"));
        // buildUploadParams with 16 keeps the first 16 characters of the same digest.
        assertEquals(digest.substring(0, 16), UrlBuilder.buildUploadParams(params, 16).get("sign"));
        // SignHelper.sign with 1 and 9 gives the same 8 characters as substring(1, 9) of the
        // digest.
        assertEquals(digest.substring(1, 9), SignHelper.sign(UrlBuilder.toSignString(params), 1, 9));
    }

    @Test
    public void serverTakesASignedRequestAndRefusesAChangedOne() {
        UserSession session = TestSupport.login("1001");
        Map<String, Object> params = new HashMap<>();
        params.put("hash", session.getHash());
        Map<String, Object> changed = UrlBuilder.signParams(params);
        // The hash is changed after signing, so the sign no longer matches the sent parameters and
        // the server answers 403. The untouched signed map still logs out with 200.
        changed.put("hash", session.getHash() + "0");
        assertEquals(403, logout(changed));
        assertEquals(200, logout(UrlBuilder.signParams(params)));
    }

    private int logout(Map<String, Object> params) {
        return post(ApiUrls.logoutUrl, params);
    }

    static int post(String url, Map<String, Object> params) {
        HttpEnvelopeTest.Recorder<BaseBean> r = new HttpEnvelopeTest.Recorder<>();
        RequestManager.getInstance(RuntimeEnvironment.getApplication())
                .addRequest(new HttpRequest<>(RuntimeEnvironment.getApplication(), url, params, BaseBean.class, r), "t");
        // The request completes asynchronously, so the helper polls until the recorder has seen
        // finish. Finish also arrives on failure, which is how the 401 and 403 cases return.
        TestSupport.waitFor(() -> r.events.contains("finish"));
        // A missing error after finish counts as 200. Otherwise the error's own code is returned,
        // so callers can compare HTTP-like codes.
        return r.error == null ? 200 : r.error.getCode();
    }
}
