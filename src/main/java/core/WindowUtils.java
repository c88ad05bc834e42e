package core;

/**
 * Text checks used before logging.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** True for null, "" or text made only of whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
