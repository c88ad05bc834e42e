package app.core;

import account.UserSessionHolder;

/**
 * Usage reporting of the AI screens under the names the listeners read it by: the signed-in AI
 * session (account.UserSessionHolder), which sends Umeng events only while its flag b is set.
 */
public final class AppContext {
    public static final com.bumptech.glide.manager.s_2 analytics = UserSessionHolder.instance;
    public static final com.bumptech.glide.manager.s_2 eventReporter = analytics;
    public static final com.bumptech.glide.manager.s_2 tracker = analytics;

    private AppContext() {
    }

    /**
     * The password as the register call sends it: keyed like the SMS code of the same call
     * (app.config.AppContext.sign), so it never travels in clear.
     */
    public static String encrypt(String password, String key) {
        return app.config.AppContext.sign(password, key);
    }

    /**
     * A scan tick: the callback is (again) registered on the scan bus, so the running scan keeps
     * delivering results to it.
     */
    public static void notifyScanResult(Object scanCallback) {
        app.scanner.EventBus2.getInstance().register(scanCallback);
    }
}
