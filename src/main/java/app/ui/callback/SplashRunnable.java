/*
 * Decides where the splash screen goes, in two steps chosen by mode. Mode 0 opens the home screen
 * and finishes the splash when AppGlobals.userSession.h() returns true or when is_guest reads
 * false; otherwise it posts mode 1 to the UI thread. Mode 1 shows a yes or no dialog with the
 * login message, whose answer goes to ActionCallbacks of type 28, and then writes is_guest as
 * false.
 */
package app.ui.callback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.SplashActivity;

import app.ui.actions.ActionCallbacks;
import app.core.MultiTaskHolder;
import app.dialog2.CommonDialog;
import global.AppGlobals;
import util.AppUtils;

public final class SplashRunnable implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity, int i) {
        this.mode = i;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = SplashActivity.DEFAULT_MODE;
                splashActivity.getClass();
                if (AppGlobals.userSession.h()) {
                    AppUtils.startActivity(splashActivity, HomeActivity.class);
                    splashActivity.finish();
                    return;
                } else if (MultiTaskHolder.getInstance().readBoolean("is_guest", true)) {
                    splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 1));
                    return;
                } else {
                    AppUtils.startActivity(splashActivity, HomeActivity.class);
                    splashActivity.finish();
                    return;
                }
            default:
                String string = splashActivity.getString(R.string.is_login);
                ActionCallbacks actionCallbacks = new ActionCallbacks(28, splashActivity);
                CommonDialog commonDialog = splashActivity.dialog;
                // An added dialog means the prompt is already showing; returning here also skips
                // the is_guest write.
                if (commonDialog.isAdded()) {
                    return;
                }
                commonDialog.title = splashActivity.getString(R.string.tips);
                commonDialog.message = string;
                commonDialog.confirmText = splashActivity.getString(R.string.yes);
                commonDialog.cancelText = splashActivity.getString(R.string.no);
                commonDialog.listener = actionCallbacks;
                commonDialog.i(splashActivity.k(), splashActivity.className);
                // Written right after the dialog is shown and before any answer, so the prompt
                // appears once whichever button is pressed.
                MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
                return;
        }
    }
}
