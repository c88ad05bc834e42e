/*
 * Click handler shared by the five rows of the profile screen, with mode choosing the action.
 * Modes 0 and 1 open user info, and the default mode asks to confirm sign-out. Each of these acts
 * only when the stored is_guest flag is false and session.h() is true; otherwise it shows the
 * guest hint. Modes 2 and 3 open the service and about pages with no check.
 */
package app.device.ui;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.AboutActivity;
import com.selviro.sanshui.ui.activity.ServiceActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import global.AppGlobals;
import app.ui.listener.DeviceCallbackHandler;
import app.core.MultiTaskHolder;
import util.AppUtils;

/**
 *
 * "我的"页面点击监听
 *
 */
public final class MineClickListener implements View.OnClickListener {

    public final MineFragment fragment;

    public final int mode;

    public MineClickListener(MineFragment mineFragment, int mode) {

        this.mode = mode;

        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {

        // The session is read for every mode, including 2 and 3, which do not use it.
        com.bumptech.glide.SignedInUser session = AppGlobals.userSession;

        switch (mode) {

            case 0:


                fragment.getClass();
                // is_guest defaults to true, so with nothing stored the user counts as a guest and
                // the hint is shown.
                boolean isGuest2 = MultiTaskHolder.getInstance().readBoolean("is_guest", true);

                // Both checks must pass: with is_guest false but h() false, the guest hint still
                // appears.
                if (!isGuest2 && session.h()) {
                    // 已登录，跳转到用户信息页面
                    AppUtils.launchActivity(fragment.requireContext(), UserInfoActivity.class);
                } else {
                    // 未登录，显示游客提示
                    fragment.showGuestHint();
                }
                break;


            case 1:


                fragment.getClass();
                boolean isGuest1 = MultiTaskHolder.getInstance().readBoolean("is_guest", true);

                if (!isGuest1 && session.h()) {
                    // 已登录，跳转到用户信息页面
                    AppUtils.launchActivity(fragment.requireContext(), UserInfoActivity.class);
                } else {
                    // 未登录，显示游客提示
                    fragment.showGuestHint();
                }
                break;

            case 2:
                AppUtils.launchActivity(fragment.requireContext(), ServiceActivity.class);

                break;

            case 3:


                AppUtils.launchActivity(fragment.requireContext(), AboutActivity.class);
                break;

            // The default case covers mode 4 from MineFragment and any other value. Confirming the
            // dialog goes to DeviceCallbackHandler kind 28.
            default:

                fragment.getClass();
                boolean isGuest4 = MultiTaskHolder.getInstance().readBoolean("is_guest", true);


                // 如果已登录，确认后退出登录
                if (!isGuest4 && session.h()) {
                    String confirmMessage = fragment.getString(R.string.sign_out_tips);
                    fragment.showConfirmDialog(confirmMessage, new DeviceCallbackHandler(28, fragment));
                } else {
                    // 提示游客

                    fragment.showGuestHint();
                }
                break;
        }

    }
}
