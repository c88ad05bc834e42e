/*
 * Time helpers built on shared SimpleDateFormat instances and WindowUtils string conversion.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimeUtils {

    public static final SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int secondsSince(long timestamp) {
        try {
            String now = common.WindowUtils.longToString(System.currentTimeMillis());
            // Cutting a 13-digit millisecond string to 10 digits gives whole seconds, e.g.
            // 1234567890123 becomes 1234567890.
            if (now.length() > 10) { // keep only the first 10 digits
                now = now.substring(0, 10);
            }
            // The absolute difference is cast to int, so gaps beyond the int range wrap and can
            // turn negative; an exception returns -1.
            return (int) Math.abs(common.WindowUtils.stringToLong(now) - timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String formatDuration(long time) {
        String s = "";
        if (time < 0L) {
            s = "-";
        }
        // Works on the magnitude and adds the sign back: -65000 gives -01:05, 3723000 gives
        // 1:02:03.
        long l = Math.abs(time) / 1000L;
        long sec = l % 60L;
        long min = l / 60L % 60L;
        long hour = l / 3600L;
        return (hour > 0L) ? String.format(Locale.getDefault(), "%s%d:%02d:%02d", s, hour, min, sec) : String.format(Locale.getDefault(), "%s%02d:%02d", s, min, sec);
    }

    public static String appendTimestamp(String prefix) {
        // Appends a 17-digit yyyyMMddHHmmssSSS stamp of the current time to prefix.
        return android.support.v4.media.c_2.m(prefix).append(compactFormat.format(System.currentTimeMillis())).toString();
    }
}
