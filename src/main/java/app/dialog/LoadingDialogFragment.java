/*
 * Shows a modal loading dialog with an optional timeout. onCreateDialog checks three required
 * views, builds a GenericBinding, posts a UiRunnable holding this fragment when attached, and
 * schedules timeoutTask on handler if timeoutMillis is nonzero. onDestroy removes that pending
 * task. The remaining methods forward to setCancelable, show or e.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.ui.listener.PeriodicTask;
import com.selviro.sanshui.R;
import holders.GenericBinding;
import util.UiRunnable;
import views.ViewFinder;

public class LoadingDialogFragment extends DialogFragment {
    public GenericBinding binding;

    public String message;

    /**
     * Zero means no timeout. It must be set before onCreateDialog, the only place it is read.
     */
    public long timeoutMillis;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the Looper
     * of the thread running onCreate.
     */
    public Handler handler;

    /**
     * Built once per fragment, so the same instance can later be removed from handler.
     */
    public final PeriodicTask timeoutTask = new PeriodicTask(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Drops a pending timeoutTask so it cannot fire after the fragment is destroyed.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_loading, null, false);
        int id = R.id.ll_loading;
        LinearLayout loadingLayout = (LinearLayout) ViewFinder.findRequiredView(view, R.id.ll_loading);
        if (loadingLayout != null) {
            id = R.id.pb_loading;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findRequiredView(view, R.id.pb_loading);
            if (progressBar != null) {
                id = R.id.tv_loading;
                TextView loadingText = (TextView) ViewFinder.findRequiredView(view, R.id.tv_loading);
                if (loadingText != null) {
                    binding = new GenericBinding((ConstraintLayout) view, loadingLayout, progressBar, loadingText, 22, 0);
                    // The runnable is posted only while attached; runOnUiThread runs it at once on
                    // the UI thread and otherwise queues it there.
                    if (isAdded()) {
                        requireActivity().runOnUiThread(new UiRunnable(23, this));
                    }

                    builder.setView(binding.getRoot());
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setDimAmount(0.4F);
                    // Removing first keeps at most one pending timeout and restarts the countdown
                    // on each creation. With timeoutMillis 15000, the task runs 15 s after the
                    // latest onCreateDialog unless onDestroy removes it.
                    if (timeoutMillis != 0L) {
                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, timeoutMillis);
                    }
                    return dialog;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * This method and h both call setCancelable; false stops the back key from dismissing the
     * dialog.
     */
    public final void setDialogCancelable(boolean value) {
        setCancelable(value);
    }

    /** setCancelable 的短名 */
    public final void h(boolean value) {
        setCancelable(value);
    }

    /** show 的短名 */
    public final void i(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** 关闭：allowStateLoss 为 true 时允许在状态保存后关闭 */
    public final void e(boolean allowStateLoss, boolean fromOnDismiss) {
        // When allowStateLoss is true, dismissAllowingStateLoss is used, which does not throw
        // after the activity saved its state. Otherwise dismiss is used, whose commit throws
        // IllegalStateException in that case.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /**
     * dismissInternal, hide and setLoading pass both arguments straight to e.
     */
    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        e(allowStateLoss, fromOnDismiss);
    }

    public final void hide(boolean allowStateLoss, boolean fromOnDismiss) {
        e(allowStateLoss, fromOnDismiss);
    }

    /** Ends the loading state: the dialog is closed. */
    public final void setLoading(boolean allowStateLoss, boolean fromOnDismiss) {
        e(allowStateLoss, fromOnDismiss);
    }
}
