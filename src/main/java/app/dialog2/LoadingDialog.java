package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;

import views.ViewFinder;

/**
 * Spinner dialog whose only required view is iv_loading.
 */
public class LoadingDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
        View loadingView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_loading);
        if (loadingView != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            // Pivot type 1 is RELATIVE_TO_SELF, so 0.5, 0.5 turns the image about its centre. At
            // 1000 ms per turn it makes one revolution per second.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setFillAfter(true);
            // -1 is Animation.INFINITE, so there is no end. LinearInterpolator keeps the speed
            // even through each turn.
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration((long) 1000.0f);
            loadingView.startAnimation(rotateAnimation);
            builder.setView(constraintLayout);
            Dialog create = builder.create();
            // Touching outside does not cancel the loading dialog.
            create.setCanceledOnTouchOutside(false);
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            create.getWindow().setDimAmount(0.4f);
            return create;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.iv_loading)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new Handler();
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
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        e(allowStateLoss, fromOnDismiss);
    }

    /** Ends the loading state: the dialog is closed. */
    public final void setLoading(boolean allowStateLoss, boolean fromOnDismiss) {
        e(allowStateLoss, fromOnDismiss);
    }
}
