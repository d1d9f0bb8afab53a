/*
 * Persists a first-in, first-out queue of YeahWriteBean posts as one JSON string in private
 * preferences, and starts YeahPostService after each addition. Every operation reloads the whole
 * queue, changes it and writes it back under the instance lock, so send, peek and removeHead see a
 * consistent order. A consumer reads the head with peek and drops it with removeHead only when
 * finished.
 */
package cn.albevex.cityquan.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.service.YeahPostService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostSender {

	private static final String PREFS = "yeah_post_queue";
	private static final String KEY_QUEUE = "queue";

	private static PostSender instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private PostSender(Context context) {
		// Keeps the application context so that no activity is held by the singleton.
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PostSender getInstance(Context context) {
		// A new instance is made when the application context differs; otherwise the same one is
		// reused.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PostSender(context);
		}
		return instance;
	}

	public synchronized void send(YeahWriteBean bean) {
		ArrayList<YeahWriteBean> queue = getPendingBeans();
		queue.add(bean);
		save(queue);
		context.startService(new Intent(context, YeahPostService.class));
	}

	public synchronized ArrayList<YeahWriteBean> getPendingBeans() {
		// A missing key falls back to an empty JSON array, which parses as an empty list.
		ArrayList<YeahWriteBean> queue = gson.fromJson(prefs.getString(KEY_QUEUE, "[]"),
				new TypeToken<ArrayList<YeahWriteBean>>() {
				}.getType());
		// Gson can return null, for example when the stored text is the JSON null, so an empty
		// list is used in that case.
		return queue != null ? queue : new ArrayList<YeahWriteBean>();
	}

	public synchronized YeahWriteBean peek() {
		ArrayList<YeahWriteBean> queue = getPendingBeans();
		// Reads the head without removing it, so the head stays queued until removeHead runs.
		return queue.isEmpty() ? null : queue.get(0);
	}

	public synchronized void removeHead() {
		ArrayList<YeahWriteBean> queue = getPendingBeans();
		if (!queue.isEmpty()) {
			queue.remove(0);
			save(queue);
		}
	}

	private void save(ArrayList<YeahWriteBean> queue) {
		// commit writes synchronously, so in send the queue is stored before the service is
		// started.
		prefs.edit().putString(KEY_QUEUE, gson.toJson(queue)).commit();
	}
}
