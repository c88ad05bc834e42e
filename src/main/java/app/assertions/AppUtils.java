package app.assertions;

/** State checks: a false expression is a programming error. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
