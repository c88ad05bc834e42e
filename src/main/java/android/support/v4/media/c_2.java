package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevel.liblogger.LorvevelLogger;

/**
 * Small shared helpers that the build pulled out of many call sites: string building for log
 * lines, logging a built line, and inflating an item view.
 */
public final class c_2 {

    private c_2() {
    }

    /** Capacity for a builder that will hold {@code s} and {@code extra} more characters. */
    public static int a(String s, int extra) {
        return String.valueOf(s).length() + extra;
    }

    /** Inflates {@code layout} with the context of {@code parent}. */
    public static View b(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static String e(String prefix, int value) {
        return prefix + value;
    }

    public static String g(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static String h(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String i(StringBuilder sb, String value, String end) {
        return sb.append(value).append(end).toString();
    }

    /** Appends the bytes as hex ("0A 1B ...") and returns the whole line. */
    public static String l(byte[] data, StringBuilder sb) {
        if (data != null) {
            for (int k = 0; k < data.length; k++) {
                if (k > 0) {
                    sb.append(' ');
                }
                sb.append(String.format("%02X", data[k] & 0xFF));
            }
        }
        return sb.toString();
    }

    public static StringBuilder m(String prefix) {
        return new StringBuilder(String.valueOf(prefix));
    }

    public static StringBuilder n(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static void q(int value, StringBuilder sb, LorvevelLogger logger, String tag) {
        logger.d(tag, sb.append(value).toString());
    }

    /**
     * Stands where the build removed a cast to a class it dropped; the value is not used further,
     * so there is nothing to do with it.
     */
    public static void w(Object value) {
    }

    public static void x(String prefix, int value, LorvevelLogger logger, String tag) {
        logger.d(tag, prefix + value);
    }

    public static void y(String prefix, String value, LorvevelLogger logger, String tag) {
        logger.d(tag, prefix + value);
    }

    public static void B(StringBuilder sb, boolean value, LorvevelLogger logger, String tag) {
        logger.d(tag, sb.append(value).toString());
    }
}
