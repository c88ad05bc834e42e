package profile;

import com.selviro.sanshui.ui.activity.UserInfoActivity;

/**
 * Carries the user-info screen to the callback of a profile change (name, avatar).
 */
public final class UserInfoAction {

    public final UserInfoActivity activity;

    public UserInfoAction(UserInfoActivity activity) {
        this.activity = activity;
    }
}
