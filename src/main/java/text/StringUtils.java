/*
 * General string helpers. Each method decides on its own how null is handled. Most treat null as
 * empty or as not matching, but trim needs a non-null string.
 */
package text;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 字符串工具（util.StringUtils、app.util.StringUtils、strings.StringUtils、text.StringUtils 都指向这里）
 */
public final class StringUtils {

    /** 等待申请的权限（权限页在结束时清空） */
    public static String[] pendingPermissions = new String[0];

    /**
     * Matches an optional plus, a digit, at least two digits, hyphens or spaces, and a final
     * digit, so a match is at least four characters long.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d[\\d\\- ]{2,}\\d");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 空或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** 整串匹配正则；null 不匹配 */
    public static boolean matches(String s, String regex) {
        return s != null && Pattern.matches(regex, s);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** 去掉首尾空白（含全角空格） */
    public static CharSequence trim(String s) {
        int start = 0;
        // s must not be null, because its length is read at once.
        int end = s.length();
        while (start < end && isSpace(s.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    private static boolean isSpace(char c) {
        // The no-break space U+00A0 is added because Character.isWhitespace does not count it.
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00A0';
    }

    /**
     * 查找字符；mask 的第 2 位表示 start 用默认值 0，第 3 位表示 ignoreCase 用默认值 false。
     */
    public static int indexOf(CharSequence s, char c, int start, boolean ignoreCase, int mask) {
        // Bit 2 of the mask overrides start with 0 and bit 4 overrides ignoreCase with false. For
        // example, indexOf("aBc", 'b', 5, true, 2) scans from 0 without regard to case and returns
        // 1.
        if ((mask & 2) != 0) {
            start = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        // A negative start is treated as 0. A start past the end returns -1.
        for (int i = Math.max(start, 0); i < s.length(); i++) {
            char x = s.charAt(i);
            if (x == c || (ignoreCase && Character.toLowerCase(x) == Character.toLowerCase(c))) {
                return i;
            }
        }
        return -1;
    }

    /** 识别文本：去掉首尾空白，合并连续空白，null 作空串 */
    public static String normalize(String s) {
        if (s == null) {
            return "";
        }
        // \s here matches only ASCII whitespace, so a full-width space inside the text stays. For
        // example, "  a \t b " gives "a b".
        return trim(s).toString().replaceAll("\\s+", " ");
    }

    /** 从一句话里取出电话号码（只留数字和前导 +）；没有时返回空串 */
    public static String extractPhoneNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = PHONE.matcher(text);
        // Only the first match is used.
        if (!m.find()) {
            return "";
        }
        String raw = m.group();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // A plus is kept only as the first character, and hyphens and spaces are dropped. For
            // example, "Tel: 555-12 34" gives "5551234".
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 设备上报的电量夹到 0..100；负数表示未知，保持 -1 */
    public static int toBatteryLevel(int level) {
        if (level < 0) {
            return -1;
        }
        // Values above 100 are clamped; for example, 150 gives 100 and -5 gives -1.
        return Math.min(level, 100);
    }

    public static int toBatteryPercent(int level) {
        return toBatteryLevel(level);
    }

    /** 任意值的文字形式，null 为 "null"（同 String.valueOf） */
    public static String toText(Object value) {
        return String.valueOf(value);
    }

    /** SHA-256 摘要 */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
