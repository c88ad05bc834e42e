package target;

/**
 * Keys of the options that name the use case a configuration is for.
 */
public final class TargetOptions {
    public static final String TARGET_CLASS = "camerax.core.target.class";
    public static final String TARGET_NAME = "camerax.core.target.name";

    private TargetOptions() {
    }
}
