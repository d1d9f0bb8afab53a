/*
 * Drives CodeScannerActivity through its two sources of codes, the camera view and a picture
 * picked from the album, and checks that a decoded URL opens in WebViewActivity with the device id
 * appended. The CAMERA_PROPERTY system property decides whether QRCodeReaderView behaves as having
 * a camera. It is set before each launch and cleared after each test. pick renders a real QR image
 * with ZXing, writes it to the cache directory and returns its path through the
 * SelectPhotoActivity result, so the scanner decodes the file itself.
 */
package cn.albevex.cityquan.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CodeScannerActivity;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.util.DeviceInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.mine.QRCodeReaderView;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    private Activity host;

    @Before
    public void setUp() {
        TestSupport.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(QRCodeReaderView.CAMERA_PROPERTY);
    }

    private CodeScannerActivity open(boolean camera) {
        // Set before the activity is built. tearDown clears it so no later test inherits it.
        System.setProperty(QRCodeReaderView.CAMERA_PROPERTY, String.valueOf(camera));
        CodeScannerActivity.start(host);
        // The intent CodeScannerActivity.start gave the host is replayed to build the scanner.
        return Robolectric.buildActivity(CodeScannerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private String openedUrl() {
        Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        // The real device id is replaced with ID so expected URLs need not know it. A URL with no
        // query gets ?deviceid=, and one with a query gets &deviceid=, as the two tests show.
        return opened[0].getStringExtra(WebViewActivity.EXTRA_URL).replace(DeviceInfo.getInstance(host).getDeviceId(), "ID");
    }

    private void pick(CodeScannerActivity scanner, String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // Walks all 90000 pixels row by row: i % 300 is x and i / 300 is y, so i = 299 is pixel
        // (299, 0) and i = 300 is pixel (0, 1). Set modules become black and everything else
        // white. With a null text the matrix is null and the whole image is white, holding no
        // code.
        for (int i = 0; i < 300 * 300; i++) {
            image.setRGB(i % 300, i / 300, matrix != null && matrix.get(i % 300, i / 300) ? 0 : 0xFFFFFF);
        }
        File file = new File(host.getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);
        // The right title-bar button opens the album picker.
        scanner.findViewById(R.id.tv_right).performClick();
        Intent picker = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The picked path goes back under the extra key mImglist, as an ArrayList holding one
        // path.
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("mImglist", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }

    @Test
    public void cameraCodeFinishesTheScannerAndOpensThePageWithTheDeviceId() {
        CodeScannerActivity scanner = open(true);
        ((QRCodeReaderView) scanner.findViewById(R.id.surface_view)).readCode("http://www.cityforum.example/thread-8.html");

        assertEquals("http://www.cityforum.example/thread-8.html?deviceid=ID", openedUrl());
        // The scanner finishes once the page is opened.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void albumPictureWithACodeOpensItsPageEvenWithoutACamera() throws Exception {
        CodeScannerActivity scanner = open(false);
        // Without a camera the unavailable view shows, yet picking from the album still works.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.camera_unavailable_view).getVisibility());

        pick(scanner, "http://www.cityforum.example/forum.php?fid=3");
        assertEquals("http://www.cityforum.example/forum.php?fid=3&deviceid=ID", openedUrl());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pictureWithoutACodeShowsTheTipUntilTheViewIsTapped() throws Exception {
        CodeScannerActivity scanner = open(false);
        View tip = scanner.findViewById(R.id.not_found_view);
        pick(scanner, null);
        // The result of decoding the picture arrives asynchronously, so the test waits for the
        // not-found tip. While the tip shows, the camera-unavailable view is hidden.
        TestSupport.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scanner.findViewById(R.id.camera_unavailable_view).getVisibility());

        // Tapping the surface view hides the tip and brings back the camera-unavailable view,
        // since there is still no camera.
        scanner.findViewById(R.id.surface_view).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.camera_unavailable_view).getVisibility());
    }
}
