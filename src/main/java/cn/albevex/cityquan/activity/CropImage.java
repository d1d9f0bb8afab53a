/*
 * Shows a square, center-cropped version of the image at the key_path extra, at most 320 px a
 * side. On confirm it returns the crop as JPEG bytes in the key_btye result extra. A missing or
 * undecodable image closes the screen at once.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import java.io.ByteArrayOutputStream;

public class CropImage extends Activity {

	static final int SIZE = 320;

	Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		((TextView) findViewById(R.id.tv_title)).setText("裁剪头像");
		findViewById(R.id.iv_back).setOnClickListener(new CropImageClick(this));
		findViewById(R.id.btn_ok).setOnClickListener(new CropImageClick(this));
		cropped = cropSquare(getIntent().getStringExtra("key_path"));
		if (cropped == null) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
	}

	static Bitmap cropSquare(String path) {
		if (path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first pass reads only dimensions; the shorter side drives downsampling.
		int side = Math.min(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the next halving still leaves at least 320. For a side of
		// 2000: 1000 gives 2, 500 gives 4, and 250 stops, so decoding at 1/4 yields a 500 px short
		// side.
		while (side / (options.inSampleSize * 2) >= SIZE)
			options.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return null;
		side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// Only squares larger than 320 are scaled down; smaller ones are returned at their own
		// size.
		return side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
	}

	void confirm() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		setResult(RESULT_OK, new Intent().putExtra("key_btye", out.toByteArray()));
		finish();
	}
}
