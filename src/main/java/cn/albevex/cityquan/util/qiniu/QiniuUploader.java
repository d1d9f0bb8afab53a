/*
 * Uploads a list of local images one after another and reports each resulting URL. upload resets
 * position and starts the chain. uploadNext reads the file at position and queues its request, and
 * onSuccess reports the URL, advances and calls uploadNext again. The chain ends in complete,
 * either on the first error or after the last file. setToken, setPaths and setConfig must come
 * before upload, since every request is built from their current values.
 */
package cn.albevex.cityquan.util.qiniu;

import android.app.Activity;
import android.content.Context;

import cn.albevex.cityquan.activity.SwipeActivity;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UploadRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiniuUploader extends CityUpdateCallback<UploadPicBean> {

	public interface UploadListener {
		void onProgress(int position, String url);

		void onComplete(boolean success);
	}

	private final boolean showLoading;
	private LoadingDialog loadingDialog;
	Object requestTag;
	QiniuConfig config = QiniuConfig.DEFAULT;
	String token;
	List<String> paths = new ArrayList<String>();
	UploadListener listener;
	int position;
	String key;

	public QiniuUploader(Context context, boolean showLoading) {
		super(context);
		this.showLoading = showLoading;
		// Requests go under a SwipeActivity's own tag when the context is one, otherwise under the
		// context itself.
		requestTag = context instanceof SwipeActivity ? ((SwipeActivity) context).getRequestTag() : context;
	}

	public void setConfig(QiniuConfig config) {
		this.config = config;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	public void upload(UploadListener listener) {
		this.listener = listener;
		position = 0;
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		}
		uploadNext();
	}

	private void uploadNext() {
		// Empty paths complete at once with success and no progress calls.
		if (position >= paths.size()) {
			complete(true);
			return;
		}
		if (loadingDialog != null) {
			// For example, the second of three files shows 2/3.
			loadingDialog.setMessage("图片上传中 " + (position + 1) + "/" + paths.size());
		}
		File file = new File(paths.get(position));
		try {
			// The whole file is read into memory. A read failure ends the batch with failure, and
			// later files are not tried.
			RequestManager.getInstance(context).addRequest(buildRequest(file.getName(), Files.readAllBytes(file.toPath())), requestTag);
		} catch (IOException e) {
			complete(false);
		}
	}

	UploadRequest<UploadPicBean> buildRequest(String name, byte[] file) {
		// For example, "a.jpg" at position 2 gives forum/<millis>_2.jpg. A name without a dot has
		// lastIndexOf -1, which is clamped to 0, so the whole name is appended. The time plus
		// position keeps keys distinct within a batch.
		key = "forum/" + System.currentTimeMillis() + "_" + position + name.substring(Math.max(name.lastIndexOf('.'), 0));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("key", key);
		UploadRequest<UploadPicBean> request = new UploadRequest<UploadPicBean>(context, config.upHost, UploadPicBean.class, this, params, file);
		request.setFileField("file");
		return request;
	}

	String uploadedUrl(UploadPicBean result) {
		// Uses the key from the latest buildRequest. That is the key for the file just uploaded,
		// because files go one at a time.
		return config.domain + "/" + key;
	}

	@Override
	protected void onSuccess(String url, UploadPicBean result) {
		// Reports before advancing, so position matches the reported file.
		listener.onProgress(position, uploadedUrl(result));
		position++;
		uploadNext();
	}

	@Override
	public void onError() {
		// Stops the chain, so files after the failed one are never sent.
		complete(false);
	}

	private void complete(boolean success) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		listener.onComplete(success);
	}
}
