/*
 * Shows post-upload status on the home screen, using its progress bar and failure container.
 * isPendingRetry always returns true. unregister also clears the failure views and hides the
 * progress bar, so nothing stale remains after a pause.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.YeahPostStatusHandler;

class MainPostStatusHandler extends YeahPostStatusHandler {

	MainPostStatusHandler(Activity activity) {
		super(activity, (ProgressBar) activity.findViewById(R.id.pb_yeah_post),
				(ViewGroup) activity.findViewById(R.id.ll_yeah_fail));
	}

	@Override
	protected boolean isPendingRetry() {
		return true;
	}

	@Override
	public void unregister() {
		super.unregister();
		container.removeAllViews();
		progressBar.setVisibility(View.GONE);
	}
}
