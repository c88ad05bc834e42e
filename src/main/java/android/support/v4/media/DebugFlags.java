package android.support.v4.media;

/** Debug switches; verbose logs service connection changes instead of reporting them as failures. */
public final class DebugFlags {
    public static boolean verbose;

    private DebugFlags() {
    }
}
