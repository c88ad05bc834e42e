/*
 * Shows a single-line text entry dialog built from the dialog_common_edit layout, with a title, an
 * input field, and confirm and cancel buttons. Callers set title, hint and initialText before
 * showing it. onCreateDialog checks that every required view exists, fills in whichever of those
 * strings are non-empty, caps the input length, and attaches click listeners constructed from this
 * dialog. Taps outside don't close it.
 */
package app.dialog2;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;

import util.AppUtils;

import views.ViewFinder;

public class EditDialog extends DialogFragment {
    public static final int DEFAULT_FLAG;
    public String hint;
    public String initialText;
    public InputListener listener;
    public String title;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_common_edit, null, false);
        // As in the other dialogs, i tracks the ID being looked up, so the thrown exception names
        // the first missing view.
        int i = R.id.msg_header_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.msg_header_container);
        if (constraintLayout != null) {
            i = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_cancel);
            if (tvCancel != null) {
                i = R.id.tv_msg;
                // The view with ID tv_msg is an EditText here, unlike the TextView with the same
                // ID in the common dialog layout.
                EditText editText = (EditText) ViewFinder.findChildViewById(inflate, R.id.tv_msg);
                if (editText != null) {
                    i = R.id.tv_msg_title;
                    TextView tvMsgTitle = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_msg_title);
                    if (tvMsgTitle != null) {
                        i = R.id.tv_ok;
                        TextView tvOk = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_ok);
                        if (tvOk != null) {
                            i = R.id.view_height_line;
                            View heightLine = ViewFinder.findChildViewById(inflate, R.id.view_height_line);
                            if (heightLine != null) {
                                i = R.id.view_width_line;
                                View widthLine = ViewFinder.findChildViewById(inflate, R.id.view_width_line);
                                if (widthLine != null) {
                                    android.support.v4.media.m_2 binding = new android.support.v4.media.m_2((ConstraintLayout) inflate, constraintLayout, tvCancel, editText, tvMsgTitle, tvOk, heightLine, widthLine, 4);
                                    if (!AppUtils.isEmpty(null)) {
                                        ((EditText) binding.e).setText(null);
                                    }
                                    // Each string is applied only when AppUtils.isEmpty says it
                                    // isn't empty, so an unset field keeps the layout's default.
                                    // initialText is applied last, after the hint.
                                    if (!AppUtils.isEmpty(this.title)) {
                                        ((TextView) binding.f).setText(this.title);
                                    }
                                    if (!AppUtils.isEmpty(this.hint)) {
                                        ((EditText) binding.e).setHint(this.hint);
                                    }
                                    if (!AppUtils.isEmpty(this.initialText)) {
                                        ((EditText) binding.e).setText(this.initialText);
                                    }
                                    builder.setView(binding.b());
                                    ((EditText) binding.e).setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                                    ((TextView) binding.g).setOnClickListener(new com.youth.banner.adapter.a_2(this, 22, binding));
                                    ((TextView) binding.d).setOnClickListener(new com.google.android.material.datepicker.t_2(18, this));
                                    Dialog create = builder.create();
                                    // Taps outside don't close this dialog. A color of 0 makes the
                                    // window background transparent, and 0.4 dims what lies
                                    // behind.
                                    create.setCanceledOnTouchOutside(false);
                                    create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    create.getWindow().setDimAmount(0.4f);
                                    return create;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
