package cn.albevex.cityquan.activity;

import java.util.List;

/**
 * As ServerUploadCallback; a failed Qiniu upload also drops the token, so that the next publish
 * asks for a fresh one.
 */
class QiniuUploadCallback extends ServerUploadCallback {

	QiniuUploadCallback(WritePostAbstract activity, List<String> paths) {
		super(activity, paths);
	}

	@Override
	public void onComplete(boolean success) {
		if (!success) {
			activity.uploadToken = null;
		}
		super.onComplete(success);
	}

}
