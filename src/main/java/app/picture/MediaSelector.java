package app.picture;

import java.util.ArrayList;

import config.SelectorConfig;

/** Hands a finished picture selection to the listener of its config. */
public final class MediaSelector {
    /** The select mode new selections start in (1 single, 2 multiple). */
    public static int mode = 2;

    public final SelectorConfig config;

    public MediaSelector(SelectorConfig config) {
        this.config = config;
    }

    public void deliverResult(ArrayList result) {
        if (config.resultListener != null) {
            config.resultListener.onResult(result);
        }
    }
}
