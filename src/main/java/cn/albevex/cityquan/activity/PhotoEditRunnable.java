/*
 * Asks the post editor of a WritePostAbstract to refresh every image it currently holds, one index
 * at a time, from first to last.
 */
package cn.albevex.cityquan.activity;

import java.util.List;

class PhotoEditRunnable implements Runnable {

	private final WritePostAbstract activity;

	PhotoEditRunnable(WritePostAbstract activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<String> images = activity.postsEditText.getImageList();
		for (int i = 0; i < images.size(); i++) {
			activity.postsEditText.refreshImage(i);
		}
	}

}
