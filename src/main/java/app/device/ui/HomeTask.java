/*
 * Runnable for DeviceSettingsFragment, chosen by kind. Kind 0 shakes the mode panel, kind 1
 * dismisses the loading dialog once syncing is done, and any other kind shakes the blue panel.
 * EqClickListener uses kind 2.
 */
package app.device.ui;

import databinding.ControlPanelView;

import views.ViewFinder;

public final class HomeTask implements Runnable {
    public final int kind;
    public final DeviceSettingsFragment settingsFragment;

    public HomeTask(DeviceSettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void run() {
        int n = kind;
        DeviceSettingsFragment self = settingsFragment;
        switch (n) {
            case 0: {
                ViewFinder.shake(self.binding.modePanel);
                break;
            }
            case 1: {
                // While hasSynced is false, the dialog stays open.
                if (!self.hasSynced) break;
                self.loadingDialog.dismiss();
                break;
            }
            default: {
                ViewFinder.shake(self.binding.bluePanel);
                break;
            }
        }
    }
}
