/*
 * Checks the scan activity's frame handling without a camera. ZXing encodes a URL into a 400 by
 * 400 matrix, which is painted pixel by pixel into a bitmap, and frames are handed straight to the
 * scan controller. A white frame must return false and leave the activity running. The code frame
 * must return true, finish the activity and set an OK result whose SCAN_RESULT extra carries the
 * encoded text.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The QR scanner: a blank frame is passed over; a frame with a code ends the scan and returns its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {

    @Test
    public void returnsTheTextOfTheScannedCode() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/device?mac=AA:BB", BarcodeFormat.QR_CODE, 400, 400);
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            // Each true matrix cell becomes a black pixel and every other cell a white one, one
            // pixel per cell, giving the decoder a plain black-on-white code.
            for (int x = 0; x < 400; x++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        QRCodeScanActivity screen = controller.get();
        // The blank frame goes first, so the test also shows that a frame without a code neither
        // ends the scan nor finishes the screen.
        assertFalse(screen.scanController.onFrame(blank));
        assertFalse(screen.isFinishing());
        assertTrue(screen.scanController.onFrame(frame));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The result is read only after the controller has taken the activity through pause, stop
        // and destroy.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://example.com/device?mac=AA:BB", shadowOf(screen).getResultIntent().getStringExtra("SCAN_RESULT"));
    }
}
