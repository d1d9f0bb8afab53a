/*
 * Works like ServerUploadCallback, but a failed upload also clears the activity's stored upload
 * token before the usual failure handling.
 */
package cn.albevex.cityquan.activity;

import java.util.List;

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
