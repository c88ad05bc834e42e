/*
 * Shows a dialog with one image spinning endlessly, built from the dialog_loading layout; taps
 * outside don't close it.
 */
package app.dialog2;

import android.view.animation.Animation;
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

public class LoadingDialog extends app.dialog.LoadingDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
        // iv_loading is the only required view; without it, the exception below names it directly.
        View loadingView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_loading);
        if (loadingView != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the image turns
            // about its own center from 0 to 360 degrees.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setFillAfter(true);
            // There is no end. LinearInterpolator keeps the speed even through each turn.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // One full turn takes 1000 ms, so the image spins once per second, and fillAfter keeps
            // the final transform applied.
            rotateAnimation.setDuration((long) 1000.0f);
            loadingView.startAnimation(rotateAnimation);
            builder.setView(constraintLayout);
            Dialog create = builder.create();
            create.setCanceledOnTouchOutside(false);
            // A color of 0 makes the window background transparent, leaving only the layout
            // visible over the content dimmed by 0.4.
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
}
