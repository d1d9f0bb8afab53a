/*
 * Receives reader events for the decode task. A read result clears resultPaused and hands the text
 * to handleResult, and a not-found event posts the dismiss runnable to the main looper.
 */
package cn.albevex.cityquan.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.client.android.mine.QRCodeReaderView;

class CodeScannerResultCallback implements QRCodeReaderView.OnQRCodeReadListener {

	final CodeScannerActivity.DecodeImageTask task;

	CodeScannerResultCallback(CodeScannerActivity.DecodeImageTask task) {
		this.task = task;
	}

	@Override
	public void cameraNotFound() {

	}

	@Override
	public void onQRCodeRead(String result) {
		task.activity.resultPaused = false;
		task.activity.handleResult(result);
	}

	@Override
	public void QRCodeNotFoundOnCamImage() {
		// Posting to the main looper puts the view and dialog changes on the UI thread, whichever
		// thread calls this.
		new Handler(Looper.getMainLooper())
				.post(new CodeScannerDismissRunnable(this));
	}

}
