/*
 * Builds a bottom-anchored choice dialog with cancel, photo and choose-photo options from the
 * dialog_choose_photo layout. onCreateDialog inflates the layout, confirms that each required
 * child view exists, and binds one ChoosePhotoClickListener per option with its action number.
 * onStart runs after the dialog exists and reshapes its window. The caller sets controller before
 * any option is tapped, since the listeners read it at click time.
 */
package app.dialog2;

import android.view.Gravity;
import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;

import app.ui.callback.AvatarCallback;

import views.ViewFinder;

public class ChoosePhotoDialog extends DialogFragment {
    public static final int DEFAULT_REQUEST;
    /**
     * Read by ChoosePhotoClickListener on each tap; when null, taps only dismiss the dialog.
     */
    public AvatarCallback controller;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_photo, null, false);
        // i always holds the ID of the view being looked up, so the thrown exception names the
        // first missing one. For example, a layout without tv_photo ends the message in that
        // view's full resource name.
        int i = R.id.tv_cancel;
        TextView tvCancel = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_cancel);
        if (tvCancel != null) {
            i = R.id.tv_choose_photo;
            TextView tvChoosePhoto = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_choose_photo);
            if (tvChoosePhoto != null) {
                i = R.id.tv_photo;
                TextView tvPhoto = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_photo);
                if (tvPhoto != null) {
                    i = R.id.view_line;
                    // view_line is only checked for presence and gets no listener.
                    if (ViewFinder.findChildViewById(inflate, R.id.view_line) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        tvCancel.setOnClickListener(new ChoosePhotoClickListener(this, 0));
                        tvPhoto.setOnClickListener(new ChoosePhotoClickListener(this, 1));
                        tvChoosePhoto.setOnClickListener(new ChoosePhotoClickListener(this, 2));
                        builder.setView(constraintLayout);
                        Dialog create = builder.create();
                        // Tapping outside closes the dialog, and a dim amount of 0.4 on the 0 to 1
                        // scale darkens what lies behind it.
                        create.setCanceledOnTouchOutside(true);
                        create.getWindow().setDimAmount(0.4f);
                        return create;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null and the window may be absent, and in either case the window
        // keeps its default layout.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A color of 0 is fully transparent, so only the layout's own background shows around the
        // options.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A full-width sheet along the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    static {
        DEFAULT_REQUEST = 0;
    }
}
