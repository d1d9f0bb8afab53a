/*
 * GET request whose raw response body is decoded to text by HttpRequest.readText instead of by
 * StringRequest's own charset handling.
 */
package cn.albevex.cityquan.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

public class TextRequest extends StringRequest {

    public TextRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        // Volley's response cache is turned off for this request, though the cache headers parsed
        // below are still attached to the result.
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(HttpRequest.readText(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
