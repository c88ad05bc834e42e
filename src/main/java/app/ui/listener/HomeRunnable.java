/*
 * A Runnable that shows the home screen's loading indicator for action 0 and hides it for any
 * other action, so a caller can schedule either change on a handler.
 */
package app.ui.listener;

import com.selviro.ai.ui.AIHomeActivity;

public final class HomeRunnable implements Runnable {
    public final int action;
    public final AIHomeActivity activity;

    public HomeRunnable(AIHomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        AIHomeActivity activity = this.activity;
        switch (action) {
            case 0:
                int i2 = AIHomeActivity.DEFAULT_STATE;
                activity.showLoading();
                return;
            // Any nonzero action, not just 1, hides the loading indicator.
            default:
                int i3 = AIHomeActivity.DEFAULT_STATE;
                activity.hideLoading();
                return;
        }
    }
}
