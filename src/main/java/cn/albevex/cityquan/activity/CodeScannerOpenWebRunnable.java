/*
 * Appends the device id to the scanned text and starts the web view activity with it. It uses the
 * scanner's static caller context, because the scanner activity has already finished.
 */
package cn.albevex.cityquan.activity;

class CodeScannerOpenWebRunnable implements Runnable {

	private final CodeScannerFinishRunnable finisher;

	CodeScannerOpenWebRunnable(CodeScannerFinishRunnable finisher) {
		this.finisher = finisher;
	}

	@Override
	public void run() {
		String newUrl = CodeScannerActivity
				.appendDeviceId(finisher.text);
		WebViewActivity.start(CodeScannerActivity.callerContext,
				newUrl, null);
	}

}
