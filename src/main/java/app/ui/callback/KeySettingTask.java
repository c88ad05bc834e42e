/*
 * Runnable for KeySettingActivity: kind 0 closes the loading dialog, and other kinds retry a
 * device state refresh while no BT info has arrived.
 */
package app.ui.callback;

import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.ui.activity.KeySettingActivity;

public final class KeySettingTask implements Runnable {

    public final int kind;
    public final KeySettingActivity activity;
    public KeySettingTask(KeySettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void run() {
        int kind = this.kind;
        KeySettingActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Skips the dialog call once the activity is destroyed.
                if (!activity.isDestroyed()) {
                    activity.loadingDialog.e(false, false);
                }
                return;
        }
        BtUiInfo value =(BtUiInfo)activity.uiInfoViewModel.getBtUiInfo().getValue();
        if(value==null){
            // Retry the refresh once while no info has arrived.
            int selectedIndex = activity.selectedIndex;
            // selectedIndex acts as the retry counter here. Starting at 0 it allows one refresh,
            // after which it is 1 and further runs do nothing.
            if (selectedIndex<1) {
                activity.selectedIndex = selectedIndex + 1;
                activity.refreshDeviceState();
            }
        }
    }
}
