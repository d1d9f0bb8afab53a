/*
 * Connects a screen to the background post service. register starts the service when PostSender
 * still has queued posts and listens for status broadcasts, and StatusReceiver turns those
 * broadcasts into progress-bar updates, success handling or failure rows in container. Failed
 * posts that can be retried are kept in failBeans, capped at three. unregister copies them into
 * the static pendingBeans so the next handler whose isPendingRetry returns true shows them again.
 * activeHandlers lists every registered handler so that removing a row can notify all of them,
 * which means register and unregister must be called in pairs.
 */
package cn.albevex.cityquan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.YeahListBean;
import cn.albevex.cityquan.bean.YeahPostBean;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.service.YeahPostActions;
import cn.albevex.cityquan.service.YeahPostService;

import java.util.ArrayList;

/**
 * 根据状态变化处理ui
 *
 */
public abstract class YeahPostStatusHandler {

	protected Context context;
	protected ProgressBar progressBar;
	protected ViewGroup container;

	protected ArrayList<YeahWriteBean> failBeans;
	protected StatusReceiver statusReceiver;

	/**
	 * register adds to it only when it registers a receiver, and unregister removes from it;
	 * FailItemClickListener and ConfirmDialogListener iterate over it.
	 */
	static ArrayList<YeahPostStatusHandler> activeHandlers = new ArrayList<YeahPostStatusHandler>();

	/**
	 * 上次反激活时保存的发布失败beans
	 */
	private static ArrayList<YeahWriteBean> pendingBeans;

	public YeahPostStatusHandler(Context context, ProgressBar progressBar, ViewGroup container) {
		this.context = context;
		this.progressBar = progressBar;
		this.container = container;
	}

	/**
	 * 是否显示上次保存的失败项和重发按钮，默认false，需要重写才有效
	 */
	protected boolean isPendingRetry() {
		return false;
	}

	/**
	 * 激活时，注册broadcast，启动服务
	 */
	public void register() {
		// A receiver is needed if queued posts exist or saved failures are shown, but only when
		// none is held yet, so a repeated register neither registers twice nor adds this handler
		// twice to activeHandlers.
		boolean needReg = false;

		// 检查队列中是否有待发beans
		ArrayList<YeahWriteBean> queueBeans = PostSender.getInstance(context).getPendingBeans();
		if (queueBeans != null && queueBeans.size() > 0) {
			// 启动SERVICE
			Intent startIntent = new Intent(AppConfig.yeahPostServiceAction);
			// Setting the package restricts the implicit service intent to this app.
			startIntent.setPackage(context.getPackageName());
			context.startService(startIntent);
			if (statusReceiver == null) {
				needReg = true;
			}
		}

		// 显示失败的beans
		if (isPendingRetry() && statusReceiver == null && pendingBeans != null && !pendingBeans.isEmpty()) {
			// failBeans gets its own copy, so later edits leave the static list alone until
			// unregister overwrites it.
			failBeans = new ArrayList<YeahWriteBean>();
			failBeans.addAll(pendingBeans);
			for (YeahWriteBean bean : failBeans) {
				showFailView(bean, true);
			}
			needReg = true;
		}

		if (needReg) {
			IntentFilter filter = new IntentFilter(YeahPostActions.STATUS_ACTION);
			statusReceiver = new StatusReceiver();
			context.registerReceiver(statusReceiver, filter);
			activeHandlers.add(this);
		}
	}

	/**
	 * 反激活时，取消broadcast，保存未处理的发布失败beans
	 */
	public void unregister() {
		// pendingBeans is overwritten on every unregister, with an empty list if there were no
		// failures, so only the most recently unregistered handler's failures survive.
		activeHandlers.remove(this);
		if (statusReceiver != null) {
			context.unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}

		pendingBeans = new ArrayList<YeahWriteBean>();
		if (failBeans != null) {
			pendingBeans.addAll(failBeans);
		}
	}

	/**
	 * 发布完成，需要自行处理的内容
	 */
	protected void onPostSuccess(YeahListBean yeahListBean) {
		Tip.make(context, container, "发布成功").show();
	}

	/**
	 * 单个的beans被删除时，需要自行处理的内容，例如从某列表中移除
	 */
	protected void onBeanRemoved(YeahWriteBean bean) {

	}

	private class StatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				YeahPostBean yeahPostBean = (YeahPostBean) intent.getSerializableExtra(YeahPostActions.EXTRA_POST);// 用于判断发布是否成功
				if (yeahPostBean != null) {
					int status = yeahPostBean.getStatus();
					if (status == YeahPostService.STATUS_PROGRESS) {
						int progress = yeahPostBean.getProgress();
						// Progress 100 counts as completion: the bar is hidden, a statistics event
						// is recorded and onPostSuccess runs; any other value shows the bar.
						if (progress != 100) {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(progress);
						} else {
							progressBar.setProgress(progress);
							progressBar.setVisibility(View.GONE);
							StatisticsUtils.recordEvent(YeahPostStatusHandler.this.context, "youye_edit_success");
							onPostSuccess(yeahPostBean.yeahListBean);
						}
					} else if (yeahPostBean.getStatus() == YeahPostService.STATUS_FAILED_RETRY
							|| yeahPostBean.getStatus() == YeahPostService.STATUS_FAILED) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.GONE);
						// STATUS_FAILED_RETRY rows get a re-upload button and are tracked in
						// failBeans; STATUS_FAILED rows are only shown.
						boolean retry = yeahPostBean.getStatus() == YeahPostService.STATUS_FAILED_RETRY;
						addFailItem(yeahPostBean.getYeahWriteBean(), retry);
					}
				}
			}
		}
	}

	private void addFailItem(YeahWriteBean bean, boolean retry) {
		if (failBeans == null) {
			failBeans = new ArrayList<YeahWriteBean>();
		}

		if (retry) {
			// 最多保留3项
			if (failBeans.size() == 3) {
				failBeans.remove(0);
				if (container.getChildCount() == 3) {
					container.removeViewAt(0);
				}
			}
			failBeans.add(bean);
		}
		showFailView(bean, retry);
	}

	private void showFailView(YeahWriteBean bean, boolean retry) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row's tag holds the bean so the click listeners can recover it.
		View retryItem = layoutInflater.inflate(R.layout.layout_yeah_fail, null);
		retryItem.setTag(bean);
		TextView reupload = (TextView) retryItem.findViewById(R.id.tv_reupload);
		if (retry) {
			reupload.setTag(bean);
			reupload.setOnClickListener(new RetryClickListener(this, reupload, retryItem));
		}
		reupload.setVisibility(retry? View.VISIBLE: View.GONE);
		ImageView mImageView = (ImageView) retryItem.findViewById(R.id.iv_thum);
		int dimenPx = ScreenUtils.getDimensionPixelSize(context, R.dimen.w_cut36);
		// The thumbnail uses the first image path, so the bean needs at least one image; its size
		// comes from the w_cut36 dimension.
		mImageView.setImageBitmap(DensityUtils.loadThumbnail(bean.getImgs().get(0), dimenPx, dimenPx, true));
		ImageView cancelImageView = (ImageView) retryItem.findViewById(R.id.iv_cancel);
		cancelImageView.setOnClickListener(new FailItemClickListener(this, retry, retryItem));
		container.addView(retryItem);
	}
}
