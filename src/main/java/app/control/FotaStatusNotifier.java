package app.control;

/**
 * Reads LorvevelSdkManager.INSTANCE.fotaStatus when run, not when constructed, so the latest value is sent.
 */
public final class FotaStatusNotifier implements Runnable {
    public final Ab1562FotaControl fotaControl;

    public FotaStatusNotifier(Ab1562FotaControl ab1562FotaControl) {
        this.fotaControl = ab1562FotaControl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Ab1562FotaControl.notifyStatus(this.fotaControl, LorvevelSdkManager.INSTANCE.fotaStatus);
    }
}
