package app.config;

/**
 * Display settings of one dialog request.
 */
public final class DialogParams {
    public int mode;
    public int style;
}
