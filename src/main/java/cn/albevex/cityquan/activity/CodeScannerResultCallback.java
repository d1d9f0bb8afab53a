package cn.albevex.cityquan.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.client.android.mine.a_2;

class CodeScannerResultCallback implements a_2.a_3 {

	final CodeScannerActivity.DecodeImageTask task;

	CodeScannerResultCallback(CodeScannerActivity.DecodeImageTask task) {
		this.task = task;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(String result) {
		// The flag is reset before the decoded text is handled.
		task.activity.resultPaused = false;
		task.activity.handleResult(result);
	}

	@Override
	public void b() {
		// The tip and dialog are view changes, so they are posted to the main looper.
		new Handler(Looper.getMainLooper())
				.post(new CodeScannerDismissRunnable(this));
	}

}
