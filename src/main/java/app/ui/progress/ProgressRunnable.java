package app.ui.progress;

import app.ui.callback.FirmwareUpgradeCallback;

/**
 * Shows an upgrade's progress on the upgrade screen; it is posted to that activity's UI thread.
 * Kind 5 is the transfer progress in percent.
 */
public final class ProgressRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ProgressRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
            default:
                FirmwareUpgradeCallback callback = (FirmwareUpgradeCallback) target;
                // Values outside 0..100 are clamped, so a late or repeated report cannot overflow the bar.
                callback.activity.binding.piUpgrade.setProgress(Math.max(0, Math.min(100, value)));
                break;
        }
    }
}
