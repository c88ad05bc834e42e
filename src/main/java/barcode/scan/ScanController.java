package barcode.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import barcode.analyze.BarcodeAnalyzer;
import barcode.overlay.ScanOverlay;

/**
 * Scan session of a scanning screen: its analyzer, its viewfinder overlay and the first result.
 * A decoded frame ends the session and returns the text to the caller under SCAN_RESULT.
 */
public final class ScanController {
    public final Activity activity;
    public final BarcodeAnalyzer analyzer;
    public ScanOverlay overlay;
    public String result;
    public boolean analyzing = true;

    public ScanController(Activity activity, BarcodeAnalyzer analyzer) {
        this.activity = activity;
        this.analyzer = analyzer;
    }

    // Feeds one frame; returns true when it held a code (the session then stops).
    public final boolean onFrame(Bitmap frame) {
        if (!analyzing || analyzer == null || frame == null) {
            return false;
        }
        String text = analyzer.analyze(frame);
        if (text == null) {
            return false;
        }
        analyzing = false;
        result = text;
        // The scan screen returns its scanResult again when it is destroyed: keep the text there too.
        if (activity instanceof com.selviro.ai.ui.QRCodeScanActivity) {
            ((com.selviro.ai.ui.QRCodeScanActivity) activity).scanResult = text;
        }
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", text);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        return true;
    }
}
