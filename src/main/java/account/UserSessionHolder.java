package account;

import com.bumptech.glide.manager.s_2;

import core.AppState;

/**
 * The signed-in user of the AI features, one per process: login flag, token and user info, and
 * the usage reporter that only reports while signed in.
 */
public final class UserSessionHolder {
    public static final s_2 instance = new s_2(AppState.appContext, 0);

    private UserSessionHolder() {}
}
