/*
 * Finishes the scanner activity with the fade-scale transition, then posts a second runnable that
 * opens the scanned text in a web view.
 */
package cn.albevex.cityquan.activity;

import android.os.Handler;

import cn.albevex.cityquan.R;

class CodeScannerFinishRunnable implements Runnable {

	private final CodeScannerActivity activity;
	/**
	 * Package-visible so the open-web runnable can read it.
	 */
	final String text;

	CodeScannerFinishRunnable(CodeScannerActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(R.anim.fade_scale_none,
				R.anim.fade_scale_none);
		Handler handler = new Handler();
		handler.post(new CodeScannerOpenWebRunnable(this));
	}

}
