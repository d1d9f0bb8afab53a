/*
 * Starts the system camera to take a photo into a new JPEG file in the app's pictures directory.
 * The file is kept in the public static photoFile, which is replaced on each call.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.albevex.cityquan.R;

import java.io.File;

public class CameraUtil {

    public static final int REQUEST_CAMERA = 2000;

    public static File photoFile;

    public static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app is found, a toast is shown and photoFile keeps its previous value.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The name uses the current time in milliseconds so that each shot gets a new file.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
