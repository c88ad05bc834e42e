package app.camera;

/** How long a camera status wait may take (timeoutMs) and how many waits were started (count). */
public final class TimeoutConfig {
    public static int count;
    public static long timeoutMs = 1000L;

    private TimeoutConfig() {
    }
}
