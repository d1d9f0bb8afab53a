/*
 * Reads QR codes from the camera preview or from a picture chosen in the album, and hands each
 * result to CodeScannerFinishRunnable on the main looper. Album decoding opens SelectPhotoActivity
 * with request code 101. The first returned path is decoded on a new thread by DecodeImageTask,
 * and QRCodeDecoder reports to CodeScannerResultCallback. The resultPaused flag is shared by all
 * of these paths: reads are dropped while the not-found tip is shown or the camera is unavailable.
 * The preview is started in onResume and stopped in onPause.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.util.DeviceInfo;

import com.google.zxing.client.android.mine.QRCodeReaderView;
import com.google.zxing.client.android.mine.QRCodeDecoder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CodeScannerActivity extends SwipeActivity implements View.OnClickListener, 
																QRCodeReaderView.OnQRCodeReadListener
{

	/**
	 * Static reference set by start() to the context that opened the scanner.
	 */
	static Context callerContext = null;
	boolean resultPaused = false;

	private QRCodeReaderView scannerView;
	private View cameraUnavailableView;
	private View cameraUnavailableTipView;
	private View notFoundView;
	private View scanTipView;
	private View scanLineView;

	private boolean cameraUnavailable = false;

	public static void start(Context context) {
		context.startActivity(new Intent(context, CodeScannerActivity.class));
		callerContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeEnabled = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_code_scanner);
		cameraUnavailable = false;
		cameraUnavailableView = findViewById(R.id.camera_unavailable_view);
		cameraUnavailableTipView = findViewById(R.id.camera_unavailable_tip_view);
		notFoundView = findViewById(R.id.not_found_view);
		scanTipView = findViewById(R.id.scanner_tip_view);
		scannerView = (QRCodeReaderView) findViewById(R.id.surface_view);
		scannerView.setOnQRCodeReadListener(this);
		scannerView.setOnClickListener(this);
		
		scanLineView = findViewById(R.id.scanner_line);
		
		// The scan line moves down from the top to 0.99 of the parent's height over 3000 ms,
		// repeating forever with ease in and out.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.99f);
		anim.setDuration(3000); 
		anim.setRepeatCount(Animation.INFINITE); 
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		scanLineView.setAnimation(anim);
		
		// The same dialog is shown while an album picture is decoded and dismissed in
		// handleResult.
		loadDialog.setMessage("扫描中...");

		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView right = (TextView) findViewById(R.id.tv_right);
		title.setText("扫一扫");
		right.setText("相册");
		right.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

	}

	@Override
	public void onQRCodeRead(final String url) {
		// Reads are dropped while paused by the not-found tip or a missing camera.
		if (resultPaused)
			return;
		// Posting to the main looper lets a read that arrives on any thread finish on the UI
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new CodeScannerFinishRunnable(this, url));

	}

	static String appendDeviceId(String url) {

		// Adds "&" when the URL already has a query and "?" otherwise; e.g. "page?a=1" becomes
		// "page?a=1&deviceid=" plus the device id.
		return String.format("%s%sdeviceid=%s", url, (url.contains("?") ? "&"
				: "?"), DeviceInfo.getInstance(MyApplication.getAppContext()).getDeviceId());
	}

	/**
	 * A code found in an album picture: the loading dialog goes, then the code is handled as a camera read.
	 */
	void handleResult(String text) {
		loadDialog.dismiss();
		onQRCodeRead(text);
	}

	@Override
	public void cameraNotFound() {
		showCameraUnavailable();
	}

	@Override
	public void QRCodeNotFoundOnCamImage() {
		// not implemented
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.surface_view:
			// Tapping the preview while the not-found tip is shown hides the tip and resumes
			// reading.
			if (notFoundView.getVisibility() == View.VISIBLE) {
				setScanTipVisible(false);
			}
			break;
		case R.id.tv_right:
				Intent intent = new Intent(this, SelectPhotoActivity.class);
				intent.putExtra(SelectPhotoActivity.EXTRA_SINGLE_SELECT, true);
				// 101 must match the request code checked in onActivityResult.
				startActivityForResult(intent,101);
				if (notFoundView.getVisibility() == View.VISIBLE) {
					setScanTipVisible(false);
				}
			break;
		default:
			break;
		}
	}
	
	void setScanTipVisible(boolean visible) {
		// Showing the tip pauses reads and hides the scan tip and line. If the camera is
		// unavailable, its view is toggled the opposite way instead, and resultPaused stays true.
		notFoundView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (cameraUnavailable) {
			setCameraUnavailableVisible(!visible);
		} else {
			scanTipView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			scanLineView.setAlpha(visible ? 0 : 1);
			resultPaused = visible;
		}
	}
	
	private void showCameraUnavailable() {
		// Marks the camera as unavailable for the rest of the activity, hides the not-found tip
		// and pauses reads for good.
		cameraUnavailable = true;
		notFoundView.setVisibility(View.GONE);
		setCameraUnavailableVisible(true);
		scanTipView.setVisibility(View.INVISIBLE);
		scanLineView.setAlpha(0);
		resultPaused = true;
	}
	
	private void setCameraUnavailableVisible(boolean visible) {
		cameraUnavailableView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The extra tip view is used only on MIUI.
		if (checkMiui())
			cameraUnavailableTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private static boolean isMiui;

	private static boolean miuiChecked = false;

	private static boolean checkMiui() {
		// Runs getprop once and caches the answer in static fields. Any non-empty output means
		// MIUI; an exception leaves false, and the result is still marked as checked.
		if (miuiChecked)
			return isMiui;

		isMiui = false;
		try {
			Process process = Runtime.getRuntime().exec(
					"getprop ro.miui.ui.version.name");
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()), 1024);
			String str = bufReader.readLine();
			bufReader.close();
			if (!TextUtils.isEmpty(str))
				isMiui = true;
		} catch (Exception e) {
		}
		miuiChecked = true;
		return isMiui;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, paired with stopPreview() in onPause.
		scannerView.getCameraManager().startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scannerView.getCameraManager().stopPreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned album pick is handled, and only its first path is decoded.
		if (requestCode == 101 && data != null) {
			// 获取选择的图片路径
			ArrayList<String> strList = data.getStringArrayListExtra("mImglist");
			DecodeImageTask task = new DecodeImageTask(strList.get(0));
			// Decoding runs off the UI thread while the dialog is up.
			new Thread(task).start();
			loadDialog.show();
		}
	}

	/**
	 * Decodes the file as ARGB_8888 and passes the bitmap to QRCodeDecoder with a callback built
	 * from this task.
	 */
	class DecodeImageTask implements Runnable {

		/**
		 * Holds the outer activity for code that receives this task.
		 */
		final CodeScannerActivity activity = CodeScannerActivity.this;
		String imagePath;

		public DecodeImageTask(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
			QRCodeDecoder.decode(bitmap,
					new CodeScannerResultCallback(this));
		}

	}

}
