package app.checks;

/** Argument checks of the image loading paths. */
public final class Logger {
    private Logger() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
