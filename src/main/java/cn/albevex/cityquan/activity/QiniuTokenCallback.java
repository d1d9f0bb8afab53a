/*
 * Receives an upload token for a pending list of image paths. A null token shows a failure toast
 * and stops; otherwise the token is stored on the activity and the upload of those paths starts.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil;

import java.util.List;

class QiniuTokenCallback implements QiniuTokenUtil.TokenListener {

	private final WritePostAbstract activity;
	private final List<String> paths;

	QiniuTokenCallback(WritePostAbstract activity, List<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public void onToken(String token) {
		if (token == null) {
			ToastUtils.showToast("图片上传失败，请重试");
			return;
		}
		activity.uploadToken = token;
		activity.uploadQiniuFiles(paths);
	}

}
