package cn.albevex.cityquan.http;

import android.content.Context;

import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;

/**
 * 请求结果的回调。每个请求依次收到：onStart，然后 onSuccess / onError / onFailure / onServerError 之一，最后 onFinish。
 * <ul>
 * <li>onError(url, msg)：服务器回复了非 200 的 code，默认提示 msg；</li>
 * <li>onFailure(code, message)：没有回复（网络不通、超时），默认转给 onFailure(url, msg)；</li>
 * <li>onServerError(status, body)：HTTP 出错或回复无法解析，默认转给 onFailure(code, message)。</li>
 * </ul>
 */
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
