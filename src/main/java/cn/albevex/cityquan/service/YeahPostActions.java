/*
 * Runs one queued post through its steps and reports each step as a broadcast. start sends
 * progress 0, upload checks the local images and hands them to QiniuPicUploader, onProgress
 * collects each returned URL, onComplete calls post, and post sends the signed post with the
 * joined URLs through RequestManager. YeahSendCallback routes the reply to onPosted or fail, and
 * both end by calling service.onPostDone, which lets YeahPostService move on.
 */
package cn.albevex.cityquan.service;

import android.content.Intent;

import cn.albevex.cityquan.bean.YeahListBean;
import cn.albevex.cityquan.bean.YeahPostBean;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.qiniu.QiniuPicUploader;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YeahPostActions implements QiniuUploader.UploadListener {

	public static final String STATUS_ACTION = "cn.albevex.cityquan.action.YEAH_POST_STATUS";
	public static final String EXTRA_POST = "yeahpost";

	final YeahPostService service;
	final YeahWriteBean bean;
	/**
	 * Filled by onProgress in callback order and read by post; the position argument is not used.
	 */
	final ArrayList<String> uploadedUrls = new ArrayList<String>();

	YeahPostActions(YeahPostService service, YeahWriteBean bean) {
		this.service = service;
		this.bean = bean;
	}

	void start() {
		broadcast(new YeahPostBean(YeahPostService.STATUS_PROGRESS, 0, bean));
		upload();
	}

	void upload() {
		ArrayList<String> images = bean.getImgs() != null ? bean.getImgs() : new ArrayList<String>();
		for (String path : images) {
			// Any missing local image ends the job before the upload starts, with the non-retry
			// STATUS_FAILED.
			if (!new File(path).isFile()) {
				fail(false);
				return;
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserSession.getInstance(service).getUid());
		params.put("hash", UserSession.getInstance(service).getHash());
		params.put("imgurl", "0");
		QiniuPicUploader uploader = new QiniuPicUploader(service, ApiUrls.uploadUrl(), params, YeahPostService.REQUEST_TAG);
		uploader.setPaths(images);
		uploader.upload(this);
	}

	@Override
	public void onProgress(int position, String url) {
		uploadedUrls.add(url);
		// Uploads cover 0 to 90 percent and onPosted supplies the final 100. The division is
		// integer, so 1 of 3 images gives 30 and 2 of 3 gives 60.
		int progress = uploadedUrls.size() * 90 / bean.getImgs().size();
		broadcast(new YeahPostBean(YeahPostService.STATUS_PROGRESS, progress, bean));
	}

	@Override
	public void onComplete(boolean success) {
		if (success) {
			post();
		} else {
			// A failed image upload reports STATUS_FAILED_RETRY.
			fail(true);
		}
	}

	void post() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserSession.getInstance(service).getUid());
		params.put("hash", UserSession.getInstance(service).getHash());
		params.put("cid", bean.getCid());
		params.put("message", bean.getMessage());
		params.put("road", bean.getRoad());
		params.put("town", bean.getTown());
		StringBuilder imgs = new StringBuilder();
		for (String url : uploadedUrls) {
			if (imgs.length() > 0) {
				imgs.append(',');
			}
			imgs.append(url);
		}
		// The URLs are joined with commas, as in u1,u2, and the string is empty when there were no
		// images.
		params.put("imgs", imgs.toString());
		HttpRequest<YeahListBean> request = new HttpRequest<YeahListBean>(service, ApiUrls.postShowUrl(),
				UrlBuilder.signParams(params), YeahListBean.class, new YeahSendCallback(this));
		RequestManager.getInstance(service).addRequest(request, YeahPostService.REQUEST_TAG);
	}

	void onPosted(YeahListBean yeahListBean) {
		YeahPostBean status = new YeahPostBean(YeahPostService.STATUS_PROGRESS, 100, bean);
		status.yeahListBean = yeahListBean;
		broadcast(status);
		// Reports the finished post, with the server's YeahListBean attached, before handing
		// control back to the service.
		service.onPostDone(this);
	}

	void fail(boolean retry) {
		broadcast(new YeahPostBean(retry ? YeahPostService.STATUS_FAILED_RETRY : YeahPostService.STATUS_FAILED,
				0, bean));
		service.onPostDone(this);
	}

	private void broadcast(YeahPostBean status) {
		Intent intent = new Intent(STATUS_ACTION);
		// Limited to this app's package so that only its own receivers get the status.
		intent.setPackage(service.getPackageName());
		intent.putExtra(EXTRA_POST, status);
		service.sendBroadcast(intent);
	}
}
