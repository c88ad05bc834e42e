package app.config;

/**
 * The shared dialog defaults, copied into each new request.
 */
public final class DialogConfig {
    private static DialogConfig instance;

    public int mode;
    public int style;

    public static DialogConfig getInstance() {
        if (instance == null) {
            instance = new DialogConfig();
        }
        return instance;
    }

    public final void apply(DialogParams params) {
        params.mode = mode;
        params.style = style;
    }
}
