/*
 * Runnable that either resumes the client's task queue (type 0) or, for any other type, starts a
 * legacy LE scan guarded by a timeout.
 */
package lorvevel.gatt;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Timer;

public final class StartScanTask implements Runnable {
    public final int taskType;
    public final LorvevelGattClient owner;

    public StartScanTask(LorvevelGattClient lorvevelGattClient, int i) {
        this.taskType = i;
        this.owner = lorvevelGattClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                this.owner.runNextTask2();
                break;
            default:
                try {
                    this.owner.logger.d("LorvevelGATT", "state = startLeScan");
                    this.owner.bluetoothAdapter.startLeScan(this.owner.scanCallback);
                    // A fresh Timer is created for each scan and a type 1 TimeoutTask scheduled
                    // after scanTimeoutMs; if it fires, it aborts the current task and reports
                    // 3001.
                    this.owner.scanTimer = new Timer();
                    TimeoutTask timeoutTask = (TimeoutTask) (this.owner.scanTimeoutTask = new TimeoutTask(this.owner, 1));
                    this.owner.scanTimer.schedule(timeoutTask, this.owner.scanTimeoutMs);
                    // Not reached if starting the scan throws; the exception is logged and the task aborted.
                    this.owner.errorHandler.onScanStarted();
                } catch (Exception e) {
                    this.owner.logger.e(e);
                    // Nothing to stop: the task is aborted and 3001 reported at once.
                    this.owner.scanning = false;
                    this.owner.abortCurrentTask();
                    this.owner.errorHandler.reportError(3001);
                }
                break;
        }
    }
}
