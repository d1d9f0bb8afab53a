/*
 * Base callback for HttpRequest with no-op hooks that subclasses override. Every failure path
 * funnels into onError(): server errors pass through onFailure with the status code, and business
 * errors from onError(String, ErrorMsg) toast the server message first; url is filled in by
 * HttpRequest's constructor.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;

public class CityUpdateCallback<T> {

    protected Context context;
    protected String url;

    public CityUpdateCallback(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    protected void onSuccess(String url, T data) {
    }

    protected void onError(String url, Result.ErrorMsg msg) {
        // Nothing is shown when the message is null or empty, but onError() still runs.
        if (msg != null && !StringUtils.isEmpty(msg.getMessage())) {
            ToastUtils.showToast(msg.getMessage());
        }
        onError();
    }

    protected void onFailure(int code, String message) {
        onFailure(url, new Result.ErrorMsg(code, message));
    }

    protected void onFailure(String url, Result.ErrorMsg msg) {
        onError();
    }

    protected void onServerError(int statusCode, String data) {
        onFailure(statusCode, data);
    }

    public void onError() {
    }

    public void onFinish() {
    }
}
