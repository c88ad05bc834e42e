/*
 * Carries the settings for one barcode decode setup: the ZXing hint map, whether several codes may
 * be decoded, and whether the whole frame is scanned or an area sized by areaRectRatio and shifted
 * by the two offsets.
 */
package barcode.decode;

import android.support.v4.media.c_2;

import java.util.Map;

/**
 * 解码配置类
 */
public final class DecodeConfig {
    public Map hints;
    public final boolean multiDecode;
    public boolean fullAreaScan;
    public float areaRectRatio;
    /**
     * 取景框竖向偏移量
     */
    public int areaRectVerticalOffset;
    /**
     * 取景框横向偏移量
     */
    public int areaRectHorizontalOffset;

    /**
     * Defaults use the product hint map (QR Code, UPC-A, EAN-13, Code 128), allow multiple
     * results, turn full-area scanning off, set the area ratio to 0.8 and leave both offsets at 0.
     */
    public DecodeConfig() {
        hints = FormatHints.productHints;
        multiDecode = true;
        fullAreaScan = false;
        areaRectRatio = 0.8f;
    }

    @Override
    public final String toString() {
        // The luminance-invert, vertical-code and analyzeAreaRect entries are fixed text and are
        // not read from fields.
        return c_2.h(new StringBuilder("DecodeConfig{hints=").append(hints)
                .append(", isMultiDecode=").append(multiDecode)
                .append(", isSupportLuminanceInvert=false, isSupportLuminanceInvertMultiDecode=false, isSupportVerticalCode=false, isSupportVerticalCodeMultiDecode=false, analyzeAreaRect=null, isFullAreaScan=")
                .append(fullAreaScan)
                .append(", areaRectRatio=").append(areaRectRatio)
                .append(", areaRectVerticalOffset=").append(areaRectVerticalOffset)
                .append(", areaRectHorizontalOffset="), areaRectHorizontalOffset, '}');
    }
}
