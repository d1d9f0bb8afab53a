/*
 * Background service that drains the PostSender queue one post at a time. sendNext peeks at the
 * head and starts a YeahPostActions for it, onPostDone removes the head and starts the next post,
 * and the service stops itself once the queue is empty.
 */
package cn.albevex.cityquan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.http.RequestManager;

public class YeahPostService extends Service {

	public static final int STATUS_PROGRESS = 1;

	public static final int STATUS_FAILED_RETRY = 2;

	public static final int STATUS_FAILED = 3;

	static final String REQUEST_TAG = "yeah_post";

	private YeahPostActions current;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a post is running is ignored, because the running chain reaches newly
		// queued posts through sendNext.
		if (current == null) {
			sendNext();
		}
		return START_NOT_STICKY;
	}

	private void sendNext() {
		YeahWriteBean bean = PostSender.getInstance(this).peek();
		if (bean == null) {
			current = null;
			stopSelf();
			return;
		}
		current = new YeahPostActions(this, bean);
		current.start();
	}

	void onPostDone(YeahPostActions actions) {
		// Stops callbacks from an old or cancelled job, such as one arriving after onDestroy
		// cleared current, from removing another post's head.
		if (actions != current) {
			return;
		}
		// The head is removed whether the post succeeded or failed.
		PostSender.getInstance(this).removeHead();
		sendNext();
	}

	@Override
	public void onDestroy() {
		// Cancels the requests queued under REQUEST_TAG, which post uses.
		RequestManager.getInstance(this).cancelAll(REQUEST_TAG);
		current = null;
		super.onDestroy();
	}
}
