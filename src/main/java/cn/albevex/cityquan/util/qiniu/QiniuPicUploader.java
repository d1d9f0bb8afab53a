/*
 * Variant of QiniuUploader that posts each image, with caller-supplied params, to uploadUrl under
 * the form field "upload" instead of using a token and key. It takes the image URL from the
 * server's UploadPicBean reply, and its loading dialog is always on.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.http.UploadRequest;

import java.util.Map;

public class QiniuPicUploader extends QiniuUploader {

	private final String uploadUrl;
	private final Map<String, Object> params;

	public QiniuPicUploader(Context context, String uploadUrl, Map<String, Object> params, String requestTag) {
		super(context, true);
		this.uploadUrl = uploadUrl;
		this.params = params;
		// Replaces the tag the parent derived from the context, so requests are added under the
		// caller's requestTag.
		this.requestTag = requestTag;
	}

	@Override
	UploadRequest<UploadPicBean> buildRequest(String name, byte[] file) {
		UploadRequest<UploadPicBean> request = new UploadRequest<UploadPicBean>(context, uploadUrl, UploadPicBean.class, this, params, file);
		request.setFileField("upload");
		return request;
	}

	@Override
	String uploadedUrl(UploadPicBean result) {
		return result.getUrl();
	}
}
