/*
 * Runnable that SettingsActivity uses in three codes forming one sequence. Code 0 posts code 2 to
 * show the loading dialog, re-initialises the AI SDK when ViewFinder.sdkConfig.h() returns true,
 * then posts code 1 to close the dialog. Code 1 closes it and logs any exception. Code 2 shows it
 * under the activity tag.
 */
package app.ui.listener;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.ui.SettingsActivity;
import app.ai.callback.Logger;
import app.dialog.LoadingDialogFragment;
import views.ViewFinder;

public final class SettingsTask implements Runnable {
    public final SettingsActivity activity;
    public final int action;

    public SettingsTask(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SettingsActivity activity = this.activity;
                LoadingDialogFragment loadingDialog = activity.voiceSettingsStore;
                // The dialog is shown only if it is not already added, but the closing step at the
                // end is posted either way.
                if (!loadingDialog.isAdded()) {
                    loadingDialog.h(false);
                    activity.runOnUiThread(new SettingsTask(activity, 2));
                }

                // Re-initialise the AI SDK with the current key
                androidx.appcompat.widget.s_2 deviceIOSLiveDataHelper = ViewFinder.sdkConfig;
                if (deviceIOSLiveDataHelper.h()) {
                    // The same config string is passed to unInitSDK and then initSDK.
                    String str = (String) deviceIOSLiveDataHelper.g;
                    FeatureAi.getInstance().unInitSDK(str);
                    FeatureAi.getInstance().initSDK(str);
                }
                // Posted after the SDK calls return, so the dialog closes only once
                // re-initialisation has finished.
                activity.runOnUiThread(new SettingsTask(activity, 1));
                return;
            case 1:
                SettingsActivity activity2 = this.activity;
                activity2.getClass();
                try {
                    // Any exception from e(false, false) is caught and logged under the activity
                    // tag instead of escaping the UI-thread runnable.
                    activity2.voiceSettingsStore.e(false, false);
                } catch (Exception e) {
                    Logger.error(activity2.tag, e.getMessage());
                }
                return;
            default:
                SettingsActivity activity3 = this.activity;
                androidx.fragment.app.FragmentManager supportFragmentManager = activity3.getSupportFragmentManager();
                androidx.fragment.app.DialogFragment dialogFragment = activity3.voiceSettingsStore;
                // A new transaction adds the dialog under the activity tag (what show() does).
                dialogFragment.show(supportFragmentManager, activity3.tag);
                return;
        }
    }
}
