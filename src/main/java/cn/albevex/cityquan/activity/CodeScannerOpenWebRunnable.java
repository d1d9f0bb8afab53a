package cn.albevex.cityquan.activity;

class CodeScannerOpenWebRunnable implements Runnable {

	private final CodeScannerFinishRunnable outer;

	CodeScannerOpenWebRunnable(CodeScannerFinishRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		String newUrl = CodeScannerActivity
				.appendDeviceId(outer.text);
		// Uses the stored static context because the scanner activity has already been finished.
		WebViewActivity.start(CodeScannerActivity.appContext,
				newUrl, null);
	}

}
