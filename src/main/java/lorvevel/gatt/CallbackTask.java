/*
 * Posted to the owner's main handler by the GATT callback handler when an operation completes, so
 * that the next queued task is started from that handler rather than inside the Bluetooth
 * callback.
 */
package lorvevel.gatt;

public final class CallbackTask implements Runnable {
    public final int taskType;
    public final GattCallbackHandler callback;

    public CallbackTask(GattCallbackHandler gattCallbackHandler, int i) {
        this.taskType = i;
        this.callback = gattCallbackHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskType;
        GattCallbackHandler gattCallbackHandler = this.callback;
        // Every type code, including unknown ones, leads to the same call; the stored type only
        // records which callback posted the task.
        switch (i) {
            case 0:
                gattCallbackHandler.owner.runNextTask2();
                break;
            case 1:
                gattCallbackHandler.owner.runNextTask2();
                break;
            case 2:
                gattCallbackHandler.owner.runNextTask2();
                break;
            case 3:
                gattCallbackHandler.owner.runNextTask2();
                break;
            case 4:
                gattCallbackHandler.owner.runNextTask2();
                break;
            case 5:
                gattCallbackHandler.owner.runNextTask2();
                break;
            default:
                gattCallbackHandler.owner.runNextTask2();
                break;
        }
    }
}
