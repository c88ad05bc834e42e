/*
 * Shows a short toast on run and keeps it in ViewFinder.toast or AppUtils.toast, chosen by kind.
 */
package media2;

import android.content.Context;
import android.widget.Toast;

import util.AppUtils;
import views.ViewFinder;

public final class ToastRunnable implements Runnable {
    public final int kind;
    public final int duration;
    public final Context context;
    public final String message;

    /**
     * The last argument picks the storage slot, not the duration; duration is always 0, which is
     * Toast.LENGTH_SHORT.
     */
    public ToastRunnable(Context context, String str, int i) {
        this.kind = i;
        this.context = context;
        this.message = str;
        this.duration = 0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Toast toastMakeText = Toast.makeText(this.context, this.message, this.duration);
                ViewFinder.toast = toastMakeText;
                toastMakeText.show();
                break;
            default:
                AppUtils.toast = Toast.makeText(this.context, this.message, this.duration);
                AppUtils.toast.show();
        }
    }
}
