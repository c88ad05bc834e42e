/*
 * Builds a modal text-entry dialog. onCreateDialog inflates a layout, looks up five required views
 * and throws if any is absent, then wraps them in a binding. It applies the caller's title and
 * hint, caps input at 20 characters and wires two click listeners. The public fields must be set
 * before the dialog is created, because only onCreateDialog reads them.
 */
package app.dialog;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;
import text.StringUtils;
import views.ViewFinder;

public class CommonEditDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;

    /**
     * Set by the caller; onConfirm takes a String and onEmpty takes no argument.
     */
    public CommonEditCallback listener;
    /**
     * title and hint are each applied only when StringUtils.isEmpty returns false, so an unset
     * value keeps the layout's own text or hint.
     */
    public String title;
    public String hint;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_common_edit, null, false);
        // id is advanced before each lookup, so the exception below names the first missing view;
        // if tv_msg is absent, id is still R.id.tv_msg when control falls through.
        int id = R.id.msg_header_container;
        ConstraintLayout header = (ConstraintLayout) ViewFinder.findRequiredView(view, R.id.msg_header_container);
        if (header != null) {
            id = R.id.tv_cancel;
            TextView cancelText = (TextView) ViewFinder.findRequiredView(view, R.id.tv_cancel);
            if (cancelText != null) {
                id = R.id.tv_msg;
                EditText editText = (EditText) ViewFinder.findRequiredView(view, R.id.tv_msg);
                if (editText != null) {
                    id = R.id.tv_msg_title;
                    TextView titleText = (TextView) ViewFinder.findRequiredView(view, R.id.tv_msg_title);
                    if (titleText != null) {
                        id = R.id.tv_ok;
                        TextView okText = (TextView) ViewFinder.findRequiredView(view, R.id.tv_ok);
                        if (okText != null) {
                            androidx.appcompat.widget.u_2 binding = new androidx.appcompat.widget.u_2(
                                    (ConstraintLayout) view, header, cancelText, editText, titleText, okText, 8);

                            if (!StringUtils.isEmpty(null)) {
                                ((EditText) binding.e).setText(null);
                            }

                            if (!StringUtils.isEmpty(title)) {
                                ((TextView) binding.f).setText(title);
                            }

                            if (!StringUtils.isEmpty(hint)) {
                                ((EditText) binding.e).setHint(hint);
                            }

                            // After the view goes into the builder, the text field is limited to
                            // 20 characters, and longer input is truncated.
                            builder.setView(binding.n());
                            ((EditText) binding.e).setFilters(new InputFilter[] {
                                    new InputFilter.LengthFilter(20)
                            });
                            ((TextView) binding.g).setOnClickListener(new com.youth.banner.adapter.a_2(this, 10, binding));
                            ((TextView) binding.d)
                                    .setOnClickListener(new com.google.android.material.datepicker.t_2(11, this));

                            // Outside taps do not close the dialog. The transparent background
                            // lets the layout's own shape show, and the backdrop is dimmed by 40
                            // percent.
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
        // getResourceName gives a string of the form package:id/entry, such as one ending in
        // id/tv_ok, which ends the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
