/*
 * Routes clicks on the AI home screen by action. Action 0 closes the screen, 1 opens settings, 4
 * opens user info or login after a check, and 5 shows a device picker listing the connected
 * devices. Every other action asks for the record permission and hands over an AIHomeCallback
 * whose kind is remapped: 2 to 3, 3 to 4, 6 to 10, 7 to 11, 8 to 12, 9 to 13, 10 to 0, 11 to 1,
 * and any remaining action to 2.
 */
package app.ui.listener;

import android.view.View;

import app.common.AppGlobals;
import app.device5.DeviceManager;
import app.dialog.DeviceSelectDialogFragment;
import util.WindowUtils;
import app.speech.DaoProvider;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.UserInfoActivity;

import java.util.ArrayList;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final AIHomeActivity activity;

    public HomeClickListener(AIHomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AIHomeActivity activity = this.activity;
        switch (action) {
            case 0:
                int i2 = AIHomeActivity.DEFAULT_STATE;
                activity.finish();
                return;
            case 1:
                int i3 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                WindowUtils.startActivity(activity, SettingsActivity.class);
                return;
            case 2:
                int i4 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                // The callback kind is not the action number: action 2 requests permission with
                // kind 3, so the callback, not this listener, picks the follow-up work.
                activity.requestRecordPermission(new AIHomeCallback(activity, 3));
                return;
            case 3:
                int i5 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 4));
                return;
            case 4:
                int i6 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                // When this check returns false, the user sees only the connect tip. Otherwise
                // session.b decides between the user info screen and the login screen.
                if (!com.bumptech.glide.c_2.d0(activity)) {
                    activity.showConnectTip();
                    return;
                } else if (AppGlobals.session.b) {
                    WindowUtils.startActivity(activity, UserInfoActivity.class);
                    return;
                } else {
                    WindowUtils.startActivity(activity, LoginActivity.class);
                    return;
                }
            case 5:
                DeviceSelectDialogFragment dialog = activity.stateHolder;
                // The isAdded guard stops a second tap from showing the dialog instance while it
                // is already shown. Its listener and device list are replaced each time it opens.
                if (!dialog.isAdded()) {
                    dialog.listener = new AIHomeCallbacks(activity, 3);
                    DaoProvider.simulInterpDao.getClass();
                    // The list is built fresh on each opening from the currently connected
                    // devices, with each DeviceInfo wrapped in a DeviceListItem. With nothing
                    // connected, the dialog opens with an empty list.
                    ArrayList<DeviceInfo> deviceInfos = DeviceManager.getConnectedDevices();
                    ArrayList<DeviceListItem> items = new ArrayList<>();
                    for (DeviceInfo info : deviceInfos) {
                        items.add(new DeviceListItem(info));
                    }
                    dialog.devices = items;
                    dialog.show(activity.k(), activity.tag);
                }
                return;
            case 6:
                int i7 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 10));
                return;
            case 7:
                int i8 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 11));
                return;
            case 8:
                int i9 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 12));
                return;
            case 9:
                int i10 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 13));
                return;
            case 10:
                int i11 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 0));
                return;
            case 11:
                int i12 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 1));
                return;
            // Covers every action not listed above, all of which request permission with kind 2.
            default:
                int i13 = AIHomeActivity.DEFAULT_STATE;
                activity.getClass();
                activity.requestRecordPermission(new AIHomeCallback(activity, 2));
                return;
        }
    }
}
