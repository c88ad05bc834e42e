/*
 * Reads the shared FOTA status when it runs, not when it is built, and passes it to notifyStatus
 * for its control.
 */
package app.control;

public final class StatusNotifyTask implements Runnable {
    public final BaseFotaControl control;

    public StatusNotifyTask(BaseFotaControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        BaseFotaControl.notifyStatus(this.control, LorvevelSdkManager.INSTANCE.fotaStatus);
    }
}
