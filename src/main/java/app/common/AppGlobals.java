package app.common;

import com.bumptech.glide.manager.s_2;

import account.UserSessionHolder;
import app.ai.callback.Logger;

/**
 * Process-wide things the speech and account callbacks share: the user session and a debug log.
 */
public final class AppGlobals {
    public static final s_2 session = UserSessionHolder.instance;

    private AppGlobals() {}

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
