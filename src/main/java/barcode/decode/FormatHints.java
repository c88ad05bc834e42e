package barcode.decode;

import codec.CodeFormat;
import codec.DecodeHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

/**
 * The hint maps are built once at class load. They are mutable and shared, so callers must not
 * edit them.
 */
public abstract class FormatHints {
    public final static EnumMap qrCodeHints;
    public final static EnumMap productHints;

    static {
        EnumMap hints = new EnumMap(DecodeHint.class);
        List<CodeFormat> formats = Collections.singletonList(CodeFormat.CODE_128);
        addCommonHints(formats, hints);

        // qrCodeHints allows QR codes only.
        hints = new EnumMap(DecodeHint.class);
        formats = Collections.singletonList(CodeFormat.QR_CODE);
        addCommonHints(formats, hints);
        qrCodeHints = hints;
    }

    static {
        EnumMap allHints = new EnumMap(DecodeHint.class);
        EnumMap linearHints = new EnumMap(DecodeHint.class);
        EnumMap matrixHints = new EnumMap(DecodeHint.class);
        productHints = new EnumMap(DecodeHint.class);
        List<CodeFormat> formats = new ArrayList<>();
        formats.add(CodeFormat.AZTEC);
        formats.add(CodeFormat.CODABAR);
        formats.add(CodeFormat.CODE_39);
        formats.add(CodeFormat.CODE_93);
        formats.add(CodeFormat.CODE_128);
        formats.add(CodeFormat.DATA_MATRIX);
        formats.add(CodeFormat.EAN_8);
        formats.add(CodeFormat.EAN_13);
        formats.add(CodeFormat.ITF);
        formats.add(CodeFormat.MAXICODE);
        formats.add(CodeFormat.PDF_417);
        formats.add(CodeFormat.QR_CODE);
        formats.add(CodeFormat.RSS_14);
        formats.add(CodeFormat.RSS_EXPANDED);
        formats.add(CodeFormat.UPC_A);
        formats.add(CodeFormat.UPC_E);
        formats.add(CodeFormat.UPC_EAN_EXTENSION);
        addCommonHints(formats, allHints);

        ArrayList<CodeFormat> linear = new ArrayList<>();
        linear.add(CodeFormat.CODABAR);
        linear.add(CodeFormat.CODE_39);
        linear.add(CodeFormat.CODE_93);
        linear.add(CodeFormat.CODE_128);
        linear.add(CodeFormat.EAN_8);
        linear.add(CodeFormat.EAN_13);
        linear.add(CodeFormat.ITF);
        linear.add(CodeFormat.RSS_14);
        linear.add(CodeFormat.RSS_EXPANDED);
        linear.add(CodeFormat.UPC_A);
        linear.add(CodeFormat.UPC_E);
        linear.add(CodeFormat.UPC_EAN_EXTENSION);
        addCommonHints(linear, linearHints);

        ArrayList<CodeFormat> matrix = new ArrayList<>();
        matrix.add(CodeFormat.AZTEC);
        matrix.add(CodeFormat.DATA_MATRIX);
        matrix.add(CodeFormat.MAXICODE);
        matrix.add(CodeFormat.PDF_417);
        matrix.add(CodeFormat.QR_CODE);
        addCommonHints(matrix, matrixHints);

        // productHints allows four formats: QR, UPC-A, EAN-13 and CODE_128. DecodeConfig uses it
        // by default.
        formats = new ArrayList<>();
        formats.add(CodeFormat.QR_CODE);
        formats.add(CodeFormat.UPC_A);
        formats.add(CodeFormat.EAN_13);
        formats.add(CodeFormat.CODE_128);
        addCommonHints(formats, productHints);
    }

    /**
     * The given list itself is stored as POSSIBLE_FORMATS, so later changes to that list show up
     * in the map. Every map also gets TRY_HARDER and the UTF-8 character set.
     */
    public static void addCommonHints(List formats, EnumMap hints) {
        hints.put(DecodeHint.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHint.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHint.CHARACTER_SET, "UTF-8");
    }
}
