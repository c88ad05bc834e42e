/*
 * Builds log text and sends it at debug level, either to the LorvevelLogger passed in or to the
 * global Logger. The prefix-taking methods append to the caller's StringBuilder in place and log
 * the builder's whole text, so the appended value stays in that builder afterwards. Several
 * methods are plain aliases that forward to one of these. The string helpers only concatenate, and
 * dpToPx converts display units.
 */
package logging;

import android.content.Context;

import app.ai.callback.Logger;

import com.lorvevel.liblogger.LorvevelLogger;

/**
 * 描述: 拼接日志文本的小工具（app.log.LogUtils、logutil.LogUtils、util.LogUtils、logging.LogUtils 都指向这里）。
 * 前缀放在 StringBuilder 里，数值或字节追加在后面，再交给对应的 logger 输出。
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** 字节数组转 "0A 1B ..." 形式的十六进制文本 */
    public static String hex(byte[] data) {
        if (data == null) {
            return "null";
        }
        // Three characters per byte (two digits and a space) is always enough, since the last byte
        // gets no space.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xFF keeps a negative byte within 00..FF, so the bytes {0x0A, -1} give
            // "0A FF".
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static void logBytes(byte[] data, StringBuilder prefix, LorvevelLogger logger, String tag) {
        // The hex is appended to prefix itself, not to a copy.
        prefix.append(hex(data));
        logger.d(tag, prefix.toString());
    }

    public static void logPacket(byte[] data, StringBuilder prefix, LorvevelLogger logger, String tag) {
        logBytes(data, prefix, logger, tag);
    }

    public static void logHex(byte[] data, StringBuilder prefix, LorvevelLogger logger, String tag) {
        logBytes(data, prefix, logger, tag);
    }

    /** 追加一个字节（按十六进制）后输出 */
    public static void logByte(StringBuilder prefix, byte value, LorvevelLogger logger, String tag) {
        // Value -1 appends "0xFF"; value 10 appends "0x0A".
        prefix.append(String.format("0x%02X", value & 0xFF));
        logger.d(tag, prefix.toString());
    }

    public static void logValue(StringBuilder prefix, byte value, LorvevelLogger logger, String tag) {
        logByte(prefix, value, logger, tag);
    }

    /** 追加一个整数（十进制）后输出 */
    public static void logValue(StringBuilder prefix, int value, LorvevelLogger logger, String tag) {
        logger.d(tag, prefix.append(value).toString());
    }

    /** 追加一个整数后输出 */
    /** The text with value and tail appended. */
    public static String appendTail(StringBuilder sb, int value, String tail) {
        // For example, "wait " with value 5 and tail " ms" gives "wait 5 ms".
        return sb.append(value).append(tail).toString();
    }

    public static void appendAndLog(StringBuilder prefix, int value, LorvevelLogger logger, String tag) {
        prefix.append(value);
        logger.d(tag, prefix.toString());
    }

    public static void appendLog(StringBuilder prefix, int value, LorvevelLogger logger, String tag) {
        appendAndLog(prefix, value, logger, tag);
    }

    /** "msg" + value，输出到全局 Logger */
    public static void logValue(String msg, int value, String tag) {
        Logger.debug(tag, msg + value);
    }

    public static void logWithValue(String msg, int value, String tag) {
        logValue(msg, value, tag);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    /** 附带一个对象的描述输出 */
    public static void report(String msg, Object detail) {
        // String concatenation turns a null detail into the text null.
        Logger.debug("LogUtils", msg + " " + detail);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String format(String a, String b) {
        return a + b;
    }

    public static StringBuilder buildMessage(String a, int b, String c, int d, String e) {
        // Arguments ("a=", 1, ", b=", 2, ";") build "a=1, b=2;", returned as a builder rather than
        // a String.
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d).append(e);
        return sb;
    }

    /** dp 转 px，四舍五入 */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result half up: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
