package app.ui.util;

import app.control.LorvevelSdkManager;

import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;

/**
 * A step run a moment after a device event, chosen by kind. Kind 4 follows the firmware transfer
 * (the buds are ready to update their file system): it has the connected buds commit the new
 * firmware. Nothing happens when no FOTA control exists any more.
 */
public final class DelayedAction implements Runnable {
    public final int kind;

    public DelayedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
            default:
                LorvevelFOTAControl control = LorvevelSdkManager.INSTANCE.getFotaControl();
                if (control != null) {
                    control.applyNewFirmware(0);
                }
                break;
        }
    }
}
