package util;

/**
 * Version helpers.
 */
public final class AppState {
    private AppState() {
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9"; a missing
     * part counts as 0 and non-digits are ignored ("V1.2.3" is 1.2.3). Negative when a is older,
     * 0 when equal, positive when a is newer; null counts as "0".
     */
    public static int compareVersions(String a, String b) {
        String[] left = (a == null ? "0" : a).split("\\.");
        String[] right = (b == null ? "0" : b).split("\\.");
        int count = Math.max(left.length, right.length);
        for (int i = 0; i < count; i++) {
            long l = i < left.length ? number(left[i]) : 0;
            long r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }
}
