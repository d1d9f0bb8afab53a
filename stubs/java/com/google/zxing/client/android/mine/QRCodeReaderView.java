// Stand-in for the QR scanner library's camera view (com.google.zxing.client.android.mine); the camera
// is there only with cityquan.camera.available=true, and readCode(text) then acts as a read code.

package com.google.zxing.client.android.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public static final String CAMERA_PROPERTY = "cityquan.camera.available";

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    public class CameraManager {
        public void startPreview() {
            previewing = Boolean.parseBoolean(System.getProperty(CAMERA_PROPERTY));
            if (!previewing && listener != null)
                listener.cameraNotFound();
        }

        public void stopPreview() {
            previewing = false;
        }
    }

    private final CameraManager cameraManager = new CameraManager();
    private OnQRCodeReadListener listener;
    private boolean previewing;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void readCode(String text) {
        if (previewing && listener != null)
            listener.onQRCodeRead(text);
    }
}
