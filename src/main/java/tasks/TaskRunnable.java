package tasks;

import app.ui.SystemBarHelper;

/**
 * Main-thread step chosen by kind. 0: the status reported to SystemBarHelper (2004) resets the
 * shared helper.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                SystemBarHelper.getInstance().onReset();
                return;
        }
    }
}
