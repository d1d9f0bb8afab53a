/*
 * Volley request that parses a JSON envelope of code, msg and result into Result and reports to a
 * CityUpdateCallback. The constructors choose GET, a raw form-body POST, or a POST of stringified
 * parameters, and all set the callback's url, turn off caching and allow no retries. Volley calls
 * setRequestQueue when the request is queued, which fires onStart; parseNetworkResponse runs on a
 * worker thread, and deliverResponse or deliverError then call exactly one outcome hook followed
 * by onFinish.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import cn.albevex.cityquan.R;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest<T> extends Request<Result<T>> {

    private static final Gson gson = new Gson();

    protected final Class<T> clazz;
    protected final CityUpdateCallback<T> callback;
    private Map<String, String> params;
    private String body;

    public HttpRequest(Context context, String url, Class<T> clazz, CityUpdateCallback<T> callback) {
        this(context, Method.GET, url, clazz, callback);
    }

    public HttpRequest(Context context, String url, String body, Class<T> clazz, CityUpdateCallback<T> callback) {
        this(context, Method.POST, url, clazz, callback);
        this.body = body;
    }

    public HttpRequest(Context context, String url, Map<String, ?> params, Class<T> clazz, CityUpdateCallback<T> callback) {
        this(context, Method.POST, url, clazz, callback);
        // Null values are dropped and the rest turned into strings, so a value of 3 is sent as "3"
        // and a null entry is left out entirely.
        this.params = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    protected HttpRequest(Context context, int method, String url, Class<T> clazz, CityUpdateCallback<T> callback) {
        super(method, url, null);
        this.clazz = clazz;
        this.callback = callback;
        if (callback != null) {
            callback.url = url;
        }
        setShouldCache(false);
        // 15000 ms timeout with 0 retries and backoff 1, so one failed attempt goes straight to
        // deliverError.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {

        if (callback != null) {
            callback.onStart();
        }
        return super.setRequestQueue(requestQueue);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // A raw body is always declared form-encoded UTF-8; other requests keep Volley's default
        // type.
        return body != null ? "application/x-www-form-urlencoded; charset=UTF-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            try {
                return body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return body.getBytes();
            }
        }
        return super.getBody();
    }

    static String readText(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, defaulting to UTF-8.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<Result<T>> parseNetworkResponse(NetworkResponse response) {
        String text = readText(response);
        Result<T> result = new Result<T>();
        try {
            // String results skip envelope parsing: the whole body becomes the result and the code
            // is set to success.
            if (clazz == String.class) {
                result.code = Result.SUCCESS;
                result.result = (T) text;
            } else {
                JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
                // A missing or non-numeric code throws, which lands in the catch below.
                result.code = envelope.get("code").getAsInt();
                result.msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : null;
                JsonElement data = envelope.get("result");
                // result is decoded only for a successful code with non-null data, so an error
                // reply or "result": null leaves result.result null.
                if (result.isSuccess() && data != null && !data.isJsonNull()) {
                    // JSONObject targets are built with org.json from the element's text; every
                    // other class goes through Gson.
                    result.result = clazz == JSONObject.class ? (T) new JSONObject(data.toString()) : gson.fromJson(data, clazz);
                }
            }
        } catch (Exception e) {
            // A ParseError keeps the response, so deliverError reports it through onServerError
            // with the HTTP status, for example 200, and the raw text.
            return Response.error(new ParseError(response));
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Result<T> response) {
        if (callback == null) {
            return;
        }
        if (response.isSuccess()) {
            callback.onSuccess(getUrl(), response.result);
        } else {
            // A parsed reply with a non-success code goes to onError(String, ErrorMsg), which
            // toasts msg, rather than to onFailure.
            callback.onError(getUrl(), new Result.ErrorMsg(response.code, response.msg));
        }
        callback.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback == null) {
            return;
        }
        // A failure carrying a response, such as a 500 or a parse failure, goes to onServerError;
        // no response at all, such as a timeout, becomes code -1 with the network error string.
        if (error.networkResponse != null) {
            callback.onServerError(error.networkResponse.statusCode, readText(error.networkResponse));
        } else {
            callback.onFailure(-1, callback.context.getString(R.string.nodata_net_error));
        }
        callback.onFinish();
    }
}
