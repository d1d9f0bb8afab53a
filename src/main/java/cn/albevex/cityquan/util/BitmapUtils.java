/*
 * Image helpers for preparing photos. loadScaledBitmap decodes a file in two passes to get a
 * subsampled bitmap, then rotates it by the angle that readExifRotation reads from its EXIF
 * orientation. cropCenterSquare scales a bitmap so its short side matches a target and cuts out
 * the centred square. toJpegBytes encodes at JPEG quality 80. loadScaledBitmap and
 * cropCenterSquare report failure by returning null rather than throwing.
 */
package cn.albevex.cityquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static byte[] toJpegBytes(Bitmap image) {
        ByteArrayOutputStream imageBAOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, imageBAOS);
        return imageBAOS.toByteArray();
    }

    public static Bitmap loadScaledBitmap(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight in opts without allocating pixels, so
        // the sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);

            // DensityUtils.computeSampleSize derives the subsampling factor from those bounds
            // using the arguments -1 and 480 * 480; the second decode then allocates only the
            // reduced bitmap.
            opts.inSampleSize = DensityUtils.computeSampleSize(opts, -1, 480 * 480);
            opts.inJustDecodeBounds = false;
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);
            bitmap = rotateBitmap(readExifRotation(imagePath), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotateBitmap(int angle,Bitmap bitmap){
        //旋转图片 动作   
        Matrix matrix = new Matrix();
        // The matrix rotates about the origin, and createBitmap builds a new bitmap sized to the
        // rotated bounds, so 90 or 270 swaps width and height.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片   
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    public static int readExifRotation(String imagePath) {
        int imageOrientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; flipped or transposed orientations, a
            // missing tag and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageOrientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageOrientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageOrientation = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageOrientation;
    }

    /**
     * 将一张图片剪切成指定宽高的中心方形图片,接近方形
     */
    public static Bitmap cropCenterSquare(Bitmap original, int desiredSide) {
        Bitmap croppedImg = null;
        // A null bitmap or a non-positive side returns null without doing any work.
        if (original != null && desiredSide > 0) {

            int width = original.getWidth();
            int height = original.getHeight();

            // Scales the image so the shorter side becomes desiredSide and the longer side keeps
            // the aspect ratio, e.g. 800x600 with desiredSide 300 gives scaledLongSide 800*300/600
            // = 400 and a 400x300 bitmap.
            int originalSideLength = Math.min(width, height);
            int scaledLongSide = Math.max(width, height) * desiredSide / originalSideLength;
            Bitmap resizedBitmap = null;
            try {
                resizedBitmap = Bitmap.createScaledBitmap(original,
                        width > height ? scaledLongSide : desiredSide,
                        width > height ? desiredSide : scaledLongSide, true);
            } catch (Exception e) {
                return null;
            }
            // Centres the crop on the long axis: for 400x300 and side 300, cropStartX = 50 and
            // cropStartY = 0; integer division drops the half pixel when the difference is odd.
            int cropStartX = (resizedBitmap.getWidth() - desiredSide) / 2;
            int cropStartY = (resizedBitmap.getHeight() - desiredSide) / 2;
            try {
                croppedImg = Bitmap.createBitmap(resizedBitmap, cropStartX, cropStartY, desiredSide, desiredSide);
                // 尺寸不变时系统可能直接返回原对象，此时不能回收
                if (resizedBitmap != croppedImg && resizedBitmap != original) {
                    resizedBitmap.recycle();
                }
            } catch (Exception ex) {
                return null;
            }
        }

        return croppedImg;
    }
}
