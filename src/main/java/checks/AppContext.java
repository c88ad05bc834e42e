package checks;

/**
 * Argument checks: a null where a value is required fails at once with the parameter's name.
 */
public final class AppContext {
    private AppContext() {
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
