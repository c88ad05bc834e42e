package version;

/**
 * Firmware version strings such as "1.2.10": dot-separated decimal numbers, an optional leading
 * "v"/"V".
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** True for a non-empty version made only of dot-separated numbers. */
    public static boolean isValid(String version) {
        return version != null && strip(version).matches("\\d+(\\.\\d+)*");
    }

    /**
     * Compares part by part as numbers ("1.10" is newer than "1.9"); missing parts count as 0.
     * Negative, zero or positive like Comparator.
     */
    public static int compare(String a, String b) {
        String[] pa = strip(a).split("\\.");
        String[] pb = strip(b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? Long.parseLong(pa[i]) : 0L;
            long vb = i < pb.length ? Long.parseLong(pb[i]) : 0L;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String strip(String version) {
        String v = version.trim();
        return v.startsWith("v") || v.startsWith("V") ? v.substring(1) : v;
    }
}
