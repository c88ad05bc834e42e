package lc;

import java.lang.reflect.Method;

/**
 * The phone's ROM for the log header: the makers whose ROM is known, each list holding the brand
 * names of one maker (the first is the ROM's name); x the ROM found, once found; l(..) whether a
 * brand or manufacturer is on a list; i(key) a system property.
 */
public final class RomDetector {

    public static b3.RomInfo x;

    public static final String[] d = {"huawei"};
    public static final String[] e = {"vivo"};
    public static final String[] f = {"xiaomi"};
    public static final String[] g = {"oppo"};
    public static final String[] h = {"leeco", "letv"};
    public static final String[] i = {"360", "qiku"};
    public static final String[] j = {"zte"};
    public static final String[] k = {"oneplus"};
    public static final String[] l = {"nubia"};
    public static final String[] m = {"coolpad", "yulong"};
    public static final String[] n = {"lg", "lge"};
    public static final String[] o = {"google"};
    public static final String[] p = {"samsung"};
    public static final String[] q = {"meizu"};
    public static final String[] r = {"lenovo"};
    public static final String[] s = {"smartisan"};
    public static final String[] t = {"htc"};
    public static final String[] u_3 = {"sony"};
    public static final String[] v = {"gionee", "amigo"};
    public static final String[] w = {"motorola"};

    private RomDetector() {
    }

    /** True when brand or manufacturer is one of names. */
    public static boolean l(String brand, String[] names, String manufacturer) {
        for (String name : names) {
            if (name.equals(brand) || name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /** The system property key, "unknown" when it is empty or cannot be read. */
    public static String i(String key) {
        String value = "";
        if (key != null && !key.isEmpty()) {
            try {
                Class<?> properties = Class.forName("android.os.SystemProperties");
                Method get = properties.getMethod("get", String.class, String.class);
                value = (String) get.invoke(null, key, "");
            } catch (Throwable e) {
                value = "";
            }
        }
        return value == null || value.isEmpty() ? "unknown" : value;
    }
}
