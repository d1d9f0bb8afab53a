package cn.albevex.cityquan.activity;

class CodeScannerDismissRunnable implements Runnable {

	private final CodeScannerResultCallback outer;

	CodeScannerDismissRunnable(CodeScannerResultCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Runs on the main thread: shows the scan tip again and cancels the loading dialog.
		outer.outer.activity.setScanTipVisible(true);
		outer.outer.activity.loadDialog.cancel();
	}

}
