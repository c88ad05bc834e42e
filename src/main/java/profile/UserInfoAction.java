package profile;

import com.selviro.sanshui.ui.activity.UserInfoActivity;

/**
 * Carries the user-info screen to the callback of a profile change (name, avatar): the screen's
 * AvatarCallback is one.
 */
public class UserInfoAction {

    public final UserInfoActivity activity;

    public UserInfoAction(UserInfoActivity activity) {
        this.activity = activity;
    }
}
