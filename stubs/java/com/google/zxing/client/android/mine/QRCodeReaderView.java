// Stand-in for the QR scanner library's camera view (com.google.zxing.client.android.mine); the
// device's camera is not used. A camera counts as present only when the System property
// "cityquan.camera.available" is "true"; otherwise starting the preview reports a() (no camera) to
// the listener. While the preview runs, readCode(text) delivers text as if the camera had read it.
package com.google.zxing.client.android.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public static final String CAMERA_PROPERTY = "cityquan.camera.available";

    /** Opens (d) and closes (e) the camera preview. */
    public class CameraManager {
        public void d() {
            previewing = Boolean.parseBoolean(System.getProperty(CAMERA_PROPERTY));
            if (!previewing && listener != null)
                listener.a();
        }

        public void e() {
            previewing = false;
        }
    }

    private final CameraManager cameraManager = new CameraManager();
    private a_2.a_3 listener;
    private boolean previewing;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(a_2.a_3 listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** For tests: the camera reads a code with this text; ignored while the preview is not running. */
    public void readCode(String text) {
        if (previewing && listener != null)
            listener.a(text);
    }
}
