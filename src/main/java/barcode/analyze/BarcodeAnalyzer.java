package barcode.analyze;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import barcode.decode.DecodeConfig;

/**
 * Decodes barcodes in camera frames with ZXing, using the hints and scan area of its DecodeConfig:
 * unless fullAreaScan is set, only the centred square of areaRectRatio (moved by the offsets) is
 * searched.
 */
public final class BarcodeAnalyzer {
    public final DecodeConfig config;
    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeAnalyzer(DecodeConfig config) {
        this.config = config;
        reader.setHints((Map<DecodeHintType, ?>) config.hints);
    }

    // The part of a width x height frame that is searched.
    public final Rect scanArea(int width, int height) {
        if (config.fullAreaScan) {
            return new Rect(0, 0, width, height);
        }
        int size = (int) (Math.min(width, height) * config.areaRectRatio);
        int left = (width - size) / 2 + config.areaRectHorizontalOffset;
        int top = (height - size) / 2 + config.areaRectVerticalOffset;
        left = Math.max(0, Math.min(left, width - size));
        top = Math.max(0, Math.min(top, height - size));
        return new Rect(left, top, left + size, top + size);
    }

    // Returns the decoded text, or null when the frame holds no readable code.
    public final synchronized String analyze(Bitmap frame) {
        Rect area = scanArea(frame.getWidth(), frame.getHeight());
        int[] pixels = new int[area.width() * area.height()];
        frame.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        RGBLuminanceSource source = new RGBLuminanceSource(area.width(), area.height(), pixels);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
