/*
 * Backs a screen with old-password and new-password fields, whose complete control is marked
 * selected only while both fields hold text. inflateBinding checks that the required views exist,
 * and setupContent fetches the view model. bindListeners attaches handlers to the title bar and
 * layoutComplete, and adds one text watcher to both fields. showResultDialog reuses a single
 * CommonDialog to show a success or error message.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.EditPasswordCallback;
import app.viewmodel.AvatarUploadViewModel;

import com.google.android.material.datepicker.t_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.PasswordEditText;

import app.dialog2.CommonDialog;
import app.dialog.ConfirmListener;

import databinding.EditPasswordBinding;

import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import androidx.lifecycle.viewmodel.MediaHelper;

public class EditPasswordActivity extends BaseActivity<EditPasswordBinding> {

    public static final int DEFAULT_FLAG = 0;

    public CommonDialog messageDialog;

    public AvatarUploadViewModel editPasswordViewModel;

    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_password, null, false);
        // missingId tracks the view being checked, so the exception names the first absent one,
        // starting with et_new_password.
        int missingId = R.id.et_new_password;
        PasswordEditText etNewPassword = (PasswordEditText) ViewFinder.findChildViewById(view, R.id.et_new_password);
        if (etNewPassword != null) {
            missingId = R.id.et_old_password;
            PasswordEditText etOldPassword = (PasswordEditText) ViewFinder.findChildViewById(view, R.id.et_old_password);
            if (etOldPassword != null) {
                missingId = R.id.layout_complete;
                ShapeLinearLayout layoutComplete = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_complete);
                if (layoutComplete != null) {
                    missingId = R.id.layout_hint;
                    // layout_hint, layout_password and layout_second_password are only checked for
                    // presence and are not kept in the binding.
                    if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_hint) != null) {
                        missingId = R.id.layout_password;
                        if (ViewFinder.findChildViewById(view, R.id.layout_password) != null) {
                            missingId = R.id.layout_second_password;
                            if (ViewFinder.findChildViewById(view, R.id.layout_second_password) != null) {
                                missingId = R.id.title_bar;
                                TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                if (titleBar != null) {
                                    return new EditPasswordBinding((ConstraintLayout) view, etNewPassword, etOldPassword, layoutComplete, titleBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        editPasswordViewModel = new MediaHelper(this).getViewModel(AvatarUploadViewModel.class);
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new EditPasswordCallback(this));
        binding.layoutComplete.setOnClickListener(new t_2(12, this));

        // A single watcher instance serves both password fields.
        l2_2 watcher = new l2_2(this, 10);
        binding.etOldPassword.addTextChangedListener(watcher);
        binding.etNewPassword.addTextChangedListener(watcher);
    }

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Run once here so the selected state reflects the fields' content before the user types.
        updateSubmitState();
    }

    public final void updateSubmitState() {
        // True only when both fields are non-empty; for example, an old password "abc" with an
        // empty new password gives false.
        binding.layoutComplete.setSelected(binding.etOldPassword.getText().length() > 0 && binding.etNewPassword.getText().length() > 0);
    }

    public final void showResultDialog(boolean isSuccess, String message, ConfirmListener confirmListener) {
        // Created lazily on the first call and reused afterwards.
        if (messageDialog == null) messageDialog = new CommonDialog();
        // While the dialog is already added, a new call changes nothing and its message is not
        // shown.
        if (messageDialog.isAdded()) return;
        messageDialog.confirmText = getString(R.string.ok);
        messageDialog.cancelText = getString(R.string.cancel);
        messageDialog.iconResId = isSuccess ? R.mipmap.ic_ok : R.mipmap.ic_error;
        messageDialog.showCancel = false;
        messageDialog.message = message;
        // Passing null keeps whatever listener an earlier call set.
        if (confirmListener != null) {
            messageDialog.listener = confirmListener;
        }
        messageDialog.i(k(), className);
    }

}
