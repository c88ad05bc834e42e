/*
 * Builds a modal dialog from the discount layout. onCreateDialog verifies five required views and
 * throws with the resource name of the first missing one. It then wraps them in a binding, applies
 * the optional hint and hooks two buttons to DiscountDialogClickListener. listener and hint are
 * read only there, so they must be set before the dialog is created.
 */
package app.dialog;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.callback2.TaskCallback;
import com.selviro.sanshui.R;
import text.StringUtils;
import views.ViewFinder;

public class DiscountDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;
    /**
     * Receives onConfirm or onEmpty from DiscountDialogClickListener; it may be null.
     */
    public TaskCallback listener;
    public String hint;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_disconut, null, false);
        // id names the view about to be looked up, so the thrown message points at the first one
        // missing.
        int id = R.id.iv_cancel;
        ImageView cancel = (ImageView) ViewFinder.findRequiredView(view, R.id.iv_cancel);
        if (cancel != null) {
            id = R.id.iv_top_logo;
            ImageView topLogo = (ImageView) ViewFinder.findRequiredView(view, R.id.iv_top_logo);
            if (topLogo != null) {
                id = R.id.ll_content;
                LinearLayout content = (LinearLayout) ViewFinder.findRequiredView(view, R.id.ll_content);
                if (content != null) {
                    id = R.id.tv_activate_now;
                    TextView activateNow = (TextView) ViewFinder.findRequiredView(view, R.id.tv_activate_now);
                    if (activateNow != null) {
                        id = R.id.tv_discount_text;
                        TextView discountText = (TextView) ViewFinder.findRequiredView(view, R.id.tv_discount_text);
                        if (discountText != null) {
                            androidx.appcompat.widget.u_2 binding = new androidx.appcompat.widget.u_2(
                                    (ConstraintLayout) view, cancel, topLogo, content, activateNow, discountText, 10);

                            // An empty or unset hint leaves the layout's own hint text in place.
                            if (!StringUtils.isEmpty(hint)) {
                                ((TextView) binding.g).setHint(hint);
                            }

                            // A TextView in the binding gets action 0 (dismiss, then onConfirm)
                            // and the ImageView gets action 1 (dismiss, then onEmpty). Both
                            // listeners hold this fragment and read listener at click time.
                            builder.setView(binding.n());
                            ((TextView) binding.f).setOnClickListener(new DiscountDialogClickListener(this, 0));
                            ((ImageView) binding.c).setOnClickListener(new DiscountDialogClickListener(this, 1));

                            // Outside taps are ignored, and the window is transparent so only the
                            // layout's drawing shows, over a 0.4 dim.
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            Window window = dialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            window.setDimAmount(0.4F);
                            return dialog;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
