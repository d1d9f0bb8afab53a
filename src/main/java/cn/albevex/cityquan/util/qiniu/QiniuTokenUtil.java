/*
 * Fetches an upload token from the server and hands it to a TokenListener. requestToken optionally
 * shows a loading dialog, then posts the type and the session uid with this object as both
 * callback and request tag. A successful reply passes the token on. A missing or empty token, or
 * an error, passes null instead. onFinish closes the dialog.
 */
package cn.albevex.cityquan.util.qiniu;

import android.app.Activity;
import android.content.Context;

import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QiniuTokenUtil extends CityUpdateCallback<JSONObject> {

	public interface TokenListener {
		void onToken(String token);
	}

	private final TokenListener listener;
	private LoadingDialog loadingDialog;

	public QiniuTokenUtil(Context context, TokenListener listener) {
		super(context);
		this.listener = listener;
	}

	public void requestToken(String type, boolean showLoading) {
		// The dialog needs a live Activity. With any other context, or a finishing activity, the
		// request runs without one.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
			loadingDialog.setMessage("准备上传");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("uid", UserSession.getInstance(context).getUid());
		RequestManager.getInstance(context).addRequest(new HttpRequest<JSONObject>(context, ApiUrls.qiniuTokenUrl(), params, JSONObject.class, this), this);
	}

	@Override
	protected void onSuccess(String url, JSONObject result) {
		// optString returns "" for a missing key, which the next line turns into null, so the
		// listener only ever sees a non-empty token or null.
		String token = result == null ? null : result.optString("token");
		listener.onToken(StringUtils.isEmpty(token) ? null : token);
	}

	@Override
	public void onError() {
		listener.onToken(null);
	}

	@Override
	public void onFinish() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
