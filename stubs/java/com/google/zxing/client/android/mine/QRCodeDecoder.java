// Stand-in for the QR scanner library's picture decoder (com.google.zxing.client.android.mine, names as the app
// calls them): decodes a Bitmap with zxing core.

package com.google.zxing.client.android.mine;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    public static void decode(Bitmap bitmap, QRCodeReaderView.OnQRCodeReadListener callback) {
        if (bitmap == null) {
            callback.QRCodeNotFoundOnCamImage();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            callback.QRCodeNotFoundOnCamImage();
            return;
        }
        callback.onQRCodeRead(text);
    }
}
