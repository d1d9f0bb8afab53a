package cn.albevex.cityquan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.http.RequestManager;

/**
 * 后台发送有耶：逐条取 PostSender 的队首交给 YeahPostActions（上传图片、发布、广播状态），处理完移出队列再发下一条，
 * 队列空时停止。
 */
public class YeahPostService extends Service {

	/** 进度 0-100，100 即发布成功 */
	public static final int STATUS_PROGRESS = 1;
	/** 失败，可以重发（网络或服务器出错） */
	public static final int STATUS_FAILED_RETRY = 2;
	/** 失败，重发无用（内容被拒或图片已不在） */
	public static final int STATUS_FAILED = 3;

	static final String REQUEST_TAG = "yeah_post";

	private YeahPostActions current;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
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

	/**
	 * 当前这条已发出或已失败
	 */
	void onPostDone(YeahPostActions actions) {
		if (actions != current) {
			return;
		}
		PostSender.getInstance(this).removeHead();
		sendNext();
	}

	@Override
	public void onDestroy() {
		RequestManager.getInstance(this).cancelAll(REQUEST_TAG);
		current = null;
		super.onDestroy();
	}
}
