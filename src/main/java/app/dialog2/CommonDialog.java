/*
 * Shows a configurable message dialog built from the dialog_common layout, with a title or icon
 * header, a message, a confirm button and an optional cancel button. Callers set the public fields
 * before the dialog is shown, and onCreateDialog reads them once to fill the views and to show or
 * hide them. tv_ok and tv_cancel go to ConfirmDialogClickListener with actions 0 and 1, which in
 * turn call listener. onDestroyView afterwards resets several fields, so a reused instance needs
 * them set again.
 */
package app.dialog2;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selviro.sanshui.R;

import databinding.CommonDialogViews;

import util.AppUtils;

import views.ViewFinder;

public class CommonDialog extends DialogFragment {
    public static final int DEFAULT_FLAG;
    /**
     * Called by ConfirmDialogClickListener after a button tap. It may stay null, in which case the
     * buttons only dismiss.
     */
    public ConfirmListener listener;
    /**
     * A nonzero value selects icon mode: iv_msg_icon shows this drawable and the title text is
     * hidden. Zero shows the title instead.
     */
    public int iconResId;
    public String title = "";
    public String message = "";
    public String confirmText = "";
    public String cancelText = "";
    /**
     * Fallback confirm label, used only when confirmText is empty; onDestroyView sets it to the
     * R.string.ok text.
     */
    public String defaultConfirmText = "";
    public boolean showWarningIcon = false;
    /**
     * When false, the cancel button is removed and the divider line is left invisible.
     */
    public boolean showCancel = true;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity requireActivity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity);
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_common, null, false);
        int i = R.id.iv_msg_icon;
        ImageView ivMsgIcon = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_msg_icon);
        if (ivMsgIcon != null) {
            i = R.id.iv_warning;
            ImageView ivWarning = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_warning);
            if (ivWarning != null) {
                i = R.id.msg_header_container;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.msg_header_container);
                if (constraintLayout != null) {
                    i = R.id.tv_cancel;
                    TextView tvCancel = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_cancel);
                    if (tvCancel != null) {
                        i = R.id.tv_msg;
                        TextView tvMsg = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_msg);
                        if (tvMsg != null) {
                            i = R.id.tv_msg_title;
                            TextView tvMsgTitle = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_msg_title);
                            if (tvMsgTitle != null) {
                                // Unlike the other lookups, i isn't updated before this one, so
                                // the else branch sets it to keep a missing tv_ok named in the
                                // exception.
                                final TextView tvOk = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_ok);
                                if (tvOk != null) {
                                    i = R.id.view_height_line;
                                    View heightLine = ViewFinder.findChildViewById(inflate, R.id.view_height_line);
                                    if (heightLine != null) {
                                        i = R.id.view_width_line;
                                        final View widthLine = ViewFinder.findChildViewById(inflate, R.id.view_width_line);
                                        if (widthLine != null) {
                                            final CommonDialogViews commonDialogViews = new CommonDialogViews((ConstraintLayout) inflate, ivMsgIcon, ivWarning, constraintLayout, tvCancel, tvMsg, tvMsgTitle, tvOk, heightLine, widthLine);
                                            builder.setView((ConstraintLayout) inflate);
                                            // These two label checks run in order so that
                                            // confirmText wins. With defaultConfirmText "OK" and
                                            // confirmText "Delete" the button shows Delete; with
                                            // confirmText empty it shows OK; with both empty the
                                            // layout's own text stays.
                                            if (!AppUtils.isEmpty(this.defaultConfirmText)) {
                                                tvOk.setText(this.defaultConfirmText);
                                            }
                                            tvMsgTitle.setText(this.title);
                                            ((TextView) commonDialogViews.tvMsg).setText(this.message);
                                            if (!AppUtils.isEmpty(this.confirmText)) {
                                                tvOk.setText(this.confirmText);
                                            }
                                            ((TextView) commonDialogViews.tvCancel).setText(this.cancelText);
                                            ((ImageView) commonDialogViews.ivWarning).setVisibility(this.showWarningIcon ? View.VISIBLE : View.GONE);
                                            if (this.iconResId != 0) {
                                                ((ImageView) commonDialogViews.ivMsgIcon).setVisibility(View.VISIBLE);
                                                tvMsgTitle.setVisibility(View.GONE);
                                                ((ImageView) commonDialogViews.ivMsgIcon).setImageResource(this.iconResId);
                                            } else {
                                                ((ImageView) commonDialogViews.ivMsgIcon).setVisibility(View.GONE);
                                                tvMsgTitle.setVisibility(View.VISIBLE);
                                            }
                                            // The cancel button becomes GONE and takes no space,
                                            // while view_width_line becomes INVISIBLE and keeps
                                            // its space in the layout.
                                            if (this.showCancel) {
                                                ((TextView) commonDialogViews.tvCancel).setVisibility(View.VISIBLE);
                                                widthLine.setVisibility(View.VISIBLE);
                                            } else {
                                                ((TextView) commonDialogViews.tvCancel).setVisibility(View.GONE);
                                                widthLine.setVisibility(View.INVISIBLE);
                                            }
                                            tvOk.setOnClickListener(new ConfirmDialogClickListener(this, 0));
                                            ((TextView) commonDialogViews.tvCancel).setOnClickListener(new ConfirmDialogClickListener(this, 1));
                                            Dialog create = builder.create();
                                            // Taps outside don't close this dialog, and the
                                            // transparent window background leaves only the
                                            // layout's own shape visible.
                                            create.setCanceledOnTouchOutside(false);
                                            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                            create.getWindow().setDimAmount(0.4f);
                                            return create;
                                        }
                                    }
                                } else {
                                    i = R.id.tv_ok;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    /**
     * Runs when the dialog's view is torn down. It clears listener, iconResId, title and message,
     * restores showCancel and cancelability, and loads the OK string into defaultConfirmText.
     * confirmText, cancelText and showWarningIcon keep their values, so a later show on this
     * instance reuses them unless the caller changes them.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.listener = null;
        this.iconResId = 0;
        this.showCancel = true;
        this.title = "";
        this.message = "";
        // getString resolves through the fragment's context, which is still attached during
        // onDestroyView.
        this.defaultConfirmText = getString(R.string.ok);
        setCancelable(true);
    }

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        // Delegates to DialogFragment.show, which adds this fragment under tag through the given
        // manager.
        show(manager, tag);
    }

    /** show 的短名 */
    public final void i(androidx.fragment.app.FragmentManager manager, String tag) {
        // Same as showDialog.
        show(manager, tag);
    }
}
