/*
 * Timer callback with two modes: 0 handles the per-task timeout of the client's queue under the
 * client's lock, and any other mode, as scheduled by StartScanTask, aborts the current task and
 * reports 3001.
 */
package lorvevel.gatt;

import callback.ErrorHandler;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    public final int mode;
    public final LorvevelGattClient owner;

    public TimeoutTask(LorvevelGattClient lorvevelGattClient, int i) {
        this.mode = i;
        this.owner = lorvevelGattClient;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                synchronized (this.owner.lock) {
                    LorvevelGattClient lorvevelGattClient = this.owner;
                    // A timed-out CONNECT reports 3001, closes the link and returns without
                    // running the next task; other types report a timeout with the type's name and
                    // then the queue moves on. With no current task the next task is simply
                    // started.
                    if (lorvevelGattClient.currentTask != null) {
                        GattTaskType type = lorvevelGattClient.currentTask.type;
                        if (type == GattTaskType.CONNECT) {
                            ErrorHandler errorHandler = lorvevelGattClient.errorHandler;
                            type.toString();
                            errorHandler.reportError(3001);
                            this.owner.closeGatt2();
                            return;
                        }
                        ErrorHandler errorHandler = lorvevelGattClient.errorHandler;
                        String typeName = type.toString();
                        int timeoutMs = this.owner.currentTask.timeoutMs;
                        errorHandler.reportTimeout(typeName);
                    }
                    this.owner.runNextTask2();
                }
                break;
            default:
                this.owner.abortCurrentTask();
                this.owner.errorHandler.reportError(3001);
                break;
        }
    }
}
