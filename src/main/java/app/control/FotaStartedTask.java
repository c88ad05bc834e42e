package app.control;

import com.lorvevel.sdk.api.utils.FotaStatus;

/**
 * Posted on the main thread once LorvevelFotaControl has started a transfer: tells the control's
 * status listeners that the upgrade started.
 */
public final class FotaStartedTask implements Runnable {
    public final LorvevelFotaControl control;

    public FotaStartedTask(LorvevelFotaControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        LorvevelFotaControl.notifyStatusChanged(control, FotaStatus.STATUS_STARTED);
    }
}
