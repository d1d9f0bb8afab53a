/*
 * Posted by the result callback when no code is found. It shows the scan tip again and cancels the
 * loading dialog.
 */
package cn.albevex.cityquan.activity;

class CodeScannerDismissRunnable implements Runnable {

	private final CodeScannerResultCallback callback;

	CodeScannerDismissRunnable(CodeScannerResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.task.activity.setScanTipVisible(true);
		callback.task.activity.loadDialog.cancel();
	}

}
