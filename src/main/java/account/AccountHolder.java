package account;

import com.bumptech.glide.manager.s_2;

/**
 * The signed-in AI account under the name the AI home screen reads it by: the same session as
 * UserSessionHolder (b = signed in, m() = the user's profile).
 */
public final class AccountHolder {
    public static final s_2 userManager = UserSessionHolder.instance;

    private AccountHolder() {}
}
