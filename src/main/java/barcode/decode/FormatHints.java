/*
 * Builds shared ZXing decode hint maps once, at class load: qrCodeHints for QR Code alone and
 * productHints for QR Code, UPC-A, EAN-13 and Code 128. Every map is filled through
 * addCommonHints, so the maps differ only in their POSSIBLE_FORMATS list and share the same
 * try-harder and character-set entries. The maps are public and mutable, so a caller that edits
 * one changes it for every later reader, including DecodeConfig's default.
 */
package barcode.decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

public abstract class FormatHints {
    public final static EnumMap qrCodeHints;
    public final static EnumMap productHints;

    static {
        EnumMap hints = new EnumMap(DecodeHintType.class);
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.CODE_128);
        addCommonHints(formats, hints);

        // The variable is pointed at a fresh EnumMap here, so qrCodeHints ends up holding only the
        // QR Code list.
        hints = new EnumMap(DecodeHintType.class);
        formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        addCommonHints(formats, hints);
        qrCodeHints = hints;
    }

    static {
        EnumMap allHints = new EnumMap(DecodeHintType.class);
        EnumMap linearHints = new EnumMap(DecodeHintType.class);
        EnumMap matrixHints = new EnumMap(DecodeHintType.class);
        productHints = new EnumMap(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        addCommonHints(formats, allHints);

        ArrayList<BarcodeFormat> linear = new ArrayList<>();
        linear.add(BarcodeFormat.CODABAR);
        linear.add(BarcodeFormat.CODE_39);
        linear.add(BarcodeFormat.CODE_93);
        linear.add(BarcodeFormat.CODE_128);
        linear.add(BarcodeFormat.EAN_8);
        linear.add(BarcodeFormat.EAN_13);
        linear.add(BarcodeFormat.ITF);
        linear.add(BarcodeFormat.RSS_14);
        linear.add(BarcodeFormat.RSS_EXPANDED);
        linear.add(BarcodeFormat.UPC_A);
        linear.add(BarcodeFormat.UPC_E);
        linear.add(BarcodeFormat.UPC_EAN_EXTENSION);
        addCommonHints(linear, linearHints);

        ArrayList<BarcodeFormat> matrix = new ArrayList<>();
        matrix.add(BarcodeFormat.AZTEC);
        matrix.add(BarcodeFormat.DATA_MATRIX);
        matrix.add(BarcodeFormat.MAXICODE);
        matrix.add(BarcodeFormat.PDF_417);
        matrix.add(BarcodeFormat.QR_CODE);
        addCommonHints(matrix, matrixHints);

        // The formats variable is given a new list for the product set, so the seventeen-format
        // list built above stays with allHints only.
        formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.CODE_128);
        addCommonHints(formats, productHints);
    }

    /**
     * Stores the given list object itself as POSSIBLE_FORMATS, so later changes to that list show
     * through the map; the singleton lists from Collections cannot change. Existing entries for
     * the three keys are replaced, and TRY_HARDER and the UTF-8 character set are set the same way
     * for every map.
     */
    public static void addCommonHints(List formats, EnumMap hints) {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }
}
