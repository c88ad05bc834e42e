package app.imaging;

/** Text helpers for what screens show of a device. */
public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Hides the middle of an identifier (a MAC address or a number): the first and last two
     * characters stay, the others become '*' (separators ':' and '-' stay), e.g. "AA:BB:CC:DD"
     * gives "AA:**:**:DD". Null gives "".
     */
    public static String mask(String value) {
        if (value == null) {
            return "";
        }
        int n = value.length();
        if (n <= 4) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value);
        for (int i = 2; i < n - 2; i++) {
            char c = sb.charAt(i);
            if (c != ':' && c != '-') {
                sb.setCharAt(i, '*');
            }
        }
        return sb.toString();
    }
}
