/*
 * Follows an upload of a list of image paths for WritePostAbstract: each finished file is
 * recorded, and the overall result either calls onUploadFinished or shows a failure toast.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;
import cn.albevex.cityquan.util.qiniu.UploadPicBean;

import java.util.List;

class ServerUploadCallback implements QiniuUploader.UploadListener {

	final WritePostAbstract activity;
	private final List<String> paths;

	ServerUploadCallback(WritePostAbstract activity, List<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	/**
	 * position indexes the paths list; the bean stores that path's index in the editor's image
	 * list, -1 if absent, and is kept and posted on the event bus.
	 */
	@Override
	public void onProgress(int position, String url) {
		String path = paths.get(position);
		UploadPicBean bean = new UploadPicBean(activity.postsEditText.getImageList().indexOf(path), path, url);
		activity.uploadPicList.add(bean);
		EventBusHelper.postUploadPic(bean);
	}

	@Override
	public void onComplete(boolean success) {
		if (success) {
			activity.onUploadFinished();
		} else {
			ToastUtils.showToast("图片上传失败，请重试");
		}
	}

}
