/*
 * Runs a small upgrade job chosen by kind. Kind 4 restarts the transfer on the failure handler's
 * control, using that control's stored settings. Kind 5 sets the upgrade page's progress bar.
 */
package app.task;

import app.control.Ab1562FotaControl;
import app.control.FotaFailureHandler2;
import app.ui.callback.FirmwareUpgradeCallback;

/**
 * 描述: 升级过程中投到线程或主线程的小任务，按 kind 区分：
 * 4 固件已传完但还有文件系统镜像（前台升级），用同一份升级设置继续传文件系统；
 * 5 在升级页的进度条上显示进度 value（0..100）。
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * Kinds that need no number get value 0.
     */
    public TaskRunnable(int kind, Object target) {
        this(0, kind, target);
    }

    public TaskRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                Ab1562FotaControl control = ((FotaFailureHandler2) target).control;
                control.startDataTransfer(control.fotaSettings, null);
                return;
            }
            case 5: {
                FirmwareUpgradeCallback callback = (FirmwareUpgradeCallback) target;
                // Clamps the value to 0..100, so 130 shows as 100 and -5 shows as 0.
                callback.activity.binding.piUpgrade.setProgress(Math.max(0, Math.min(100, value)));
                return;
            }
            default:
                // Any kind other than 4 or 5 throws at run time.
                throw new IllegalStateException("TaskRunnable kind " + kind);
        }
    }
}
