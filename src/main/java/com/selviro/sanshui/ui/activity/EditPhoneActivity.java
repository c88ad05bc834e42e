/*
 * Runs a screen where the user fills in the et_email and et_code fields, inflated from
 * activity_edit_phone into an EditPhoneBinding. setupContent obtains an AvatarUploadViewModel.
 * bindListeners wires the title bar, the replace layout (EditPhoneClickListener index 0), the code
 * layout (index 1), and one shared text watcher on both fields. updateConfirmState keeps the
 * replace layout's selected state in step with the two fields. showTipDialog shows result messages
 * on a single CommonDialog that is reused across calls.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.EditPhoneCallback;
import app.ui.callback.EditPhoneClickListener;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.RegexEditText;

import databinding.EditPhoneBinding;

import app.dialog2.CommonDialog;
import app.dialog.ConfirmListener;

import q2.a_2;

import app.viewmodel.AvatarUploadViewModel;

import x.f_2;

import androidx.lifecycle.viewmodel.r0_2;

public class EditPhoneActivity extends BaseActivity<EditPhoneBinding> {
    public static final int INITIAL_VALUE = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Stays null until the first showTipDialog call creates it. After that the same instance is
     * reused, so fields set by one call stay on it for the next.
     */
    public CommonDialog tipDialog;
    public AvatarUploadViewModel accountViewModel;

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Sets the replace layout's starting selected state. The binding must already be assigned
        // here, because updateConfirmState reads both edit fields.
        updateConfirmState();
    }

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_phone, null, false);
        // Each required child is looked up in turn; the id that was not found is reported
        int missingId = R.id.cv_code_countdown;
        CountdownView cvCodeCountdown = (CountdownView) f_2.H(view, R.id.cv_code_countdown);
        if (cvCodeCountdown != null) {
            missingId = R.id.et_code;
            RegexEditText etCode = (RegexEditText) f_2.H(view, R.id.et_code);
            if (etCode != null) {
                missingId = R.id.et_email;
                ClearEditText etEmail = (ClearEditText) f_2.H(view, R.id.et_email);
                if (etEmail != null) {
                    missingId = R.id.layout_code;
                    ShapeLinearLayout layoutCode = (ShapeLinearLayout) f_2.H(view, R.id.layout_code);
                    if (layoutCode != null) {
                        missingId = R.id.layout_email;
                        // layout_email must exist for the screen to open, but it is only checked
                        // and is not passed to EditPhoneBinding.
                        if ((ShapeLinearLayout) f_2.H(view, R.id.layout_email) != null) {
                            missingId = R.id.layout_replace;
                            ShapeLinearLayout layoutReplace = (ShapeLinearLayout) f_2.H(view, R.id.layout_replace);
                            if (layoutReplace != null) {
                                missingId = R.id.title_bar;
                                TitleBar titleBar = (TitleBar) f_2.H(view, R.id.title_bar);
                                if (titleBar != null) {
                                    return new EditPhoneBinding((ConstraintLayout) view, cvCodeCountdown, etCode,
                                            etEmail, layoutCode, layoutReplace, titleBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. missingId then holds that child's
        // id: for example, if et_code is absent, missingId is R.id.et_code and the exception
        // message names that resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        accountViewModel = new r0_2(this).g(AvatarUploadViewModel.class);
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new EditPhoneCallback(this));
        binding.layoutReplace.setOnClickListener(new EditPhoneClickListener(this, 0));
        binding.layoutCode.setOnClickListener(new EditPhoneClickListener(this, 1));
        // One watcher instance, built from this activity and the value 11, serves both fields. An
        // edit in either field goes to the same callback object.
        l2_2 watcher = new l2_2(this, 11);
        binding.etEmail.addTextChangedListener(watcher);
        binding.etCode.addTextChangedListener(watcher);
    }

    // The confirm button is only marked selected once both fields have text
    public final void updateConfirmState() {
        binding.layoutReplace.setSelected(binding.etEmail.getText().length() > 0 && binding.etCode.getText().length() > 0);
    }

    public final void showTipDialog(boolean isSuccess, String value, ConfirmListener listener) {
        if (tipDialog == null) tipDialog = new CommonDialog();
        // While the dialog is already added, a new tip is dropped instead of replacing the message
        // on screen.
        if (tipDialog.isAdded()) return;

        tipDialog.confirmText = getString(R.string.ok);
        tipDialog.cancelText = getString(R.string.cancel);
        // The icon follows the outcome: ic_ok when isSuccess is true, ic_error otherwise.
        // cancelText is still filled in even though showCancel is turned off.
        tipDialog.iconResId = isSuccess ? R.mipmap.ic_ok : R.mipmap.ic_error;
        tipDialog.showCancel = false;
        tipDialog.message = value;
        // A null listener leaves the previous call's listener on the reused dialog, rather than
        // clearing it.
        if (listener != null) tipDialog.listener = listener;
        tipDialog.i(k(), tag);
    }
}
