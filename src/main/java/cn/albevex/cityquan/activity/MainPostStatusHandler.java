package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.YeahPostStatusHandler;

/**
 * 启动页上后台发有耶的状态：标题栏下的进度条和发送失败的几行。页面每次回到前台时新建一个并 register，离开时
 * unregister（失败的几项留给下一个，所以这里先清掉已显示的行）。
 */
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
