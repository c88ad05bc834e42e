/*
 * Backs a screen with an email field and a code field, whose replace control is marked selected
 * only while both fields hold text. inflateBinding checks that the required views exist, and
 * setupContent fetches the view model. bindListeners attaches handlers to the title bar and to
 * layoutReplace and layoutCode, and adds one shared text watcher to both fields. showResultDialog
 * reuses a single CommonDialog to show a success or error message.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.EditEmailCallback;
import app.viewmodel.AvatarUploadViewModel;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.RegexEditText;

import app.dialog2.CommonDialog;
import app.dialog.ConfirmListener;

import databinding.EditEmailBinding;

import androidx.viewbinding.ViewBinding;

import app.ui.callback.EditEmailClickListener;

import views.ViewFinder;

import androidx.lifecycle.viewmodel.MediaHelper;

public class EditEmailActivity extends BaseActivity<EditEmailBinding> {

    public static final int DEFAULT_FLAG = 0;
    public static final int MODE_DEFAULT = 0;

    public CommonDialog messageDialog;

    public AvatarUploadViewModel editEmailViewModel;

    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_email, null, false);
        // missingId tracks the view being checked, so the exception names the first absent one;
        // layout_email must exist even though it is not kept in the binding.
        int missingId = R.id.cv_code_countdown;
        CountdownView cvCodeCountdown = (CountdownView) ViewFinder.findChildViewById(view, R.id.cv_code_countdown);
        if (cvCodeCountdown != null) {
            missingId = R.id.et_code;
            RegexEditText etCode = (RegexEditText) ViewFinder.findChildViewById(view, R.id.et_code);
            if (etCode != null) {
                missingId = R.id.et_email;
                ClearEditText etEmail = (ClearEditText) ViewFinder.findChildViewById(view, R.id.et_email);
                if (etEmail != null) {
                    missingId = R.id.layout_code;
                    ShapeLinearLayout layoutCode = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_code);
                    if (layoutCode != null) {
                        missingId = R.id.layout_email;
                        if (ViewFinder.findChildViewById(view, R.id.layout_email) != null) {
                            missingId = R.id.layout_replace;
                            ShapeLinearLayout layoutReplace = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_replace);
                            if (layoutReplace != null) {
                                missingId = R.id.title_bar;
                                TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                if (titleBar != null) {
                                    return new EditEmailBinding((ConstraintLayout) view, cvCodeCountdown, etCode, etEmail, layoutCode, layoutReplace, titleBar);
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
        editEmailViewModel = new MediaHelper(this).getViewModel(AvatarUploadViewModel.class);
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new EditEmailCallback(this));
        binding.layoutReplace.setOnClickListener(new EditEmailClickListener(this, 0));
        binding.layoutCode.setOnClickListener(new EditEmailClickListener(this, 1));

        // One watcher instance is added to both text fields.
        l2_2 watcher = new l2_2(this, 9);
        binding.etEmail.addTextChangedListener(watcher);
        binding.etCode.addTextChangedListener(watcher);
    }

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Called once here so the selected state matches the fields' content before any typing.
        updateSubmitState();
    }

    public final void updateSubmitState() {
        binding.layoutReplace.setSelected(binding.etEmail.getText().length() > 0 && binding.etCode.getText().length() > 0);
    }

    public final void showResultDialog(boolean isSuccess, String message, ConfirmListener confirmListener) {
        // The dialog is created on first use and reused by every later call.
        if (messageDialog == null) messageDialog = new CommonDialog();
        // If the dialog is already added, the call returns before any field changes, so a second
        // result arriving while one is shown is not displayed.
        if (messageDialog.isAdded()) return;
        messageDialog.confirmText = getString(R.string.ok);
        messageDialog.cancelText = getString(R.string.cancel);
        messageDialog.iconResId = isSuccess ? R.mipmap.ic_ok : R.mipmap.ic_error;
        messageDialog.showCancel = false;
        messageDialog.message = message;
        // A null listener leaves any listener set by an earlier call in place.
        if (confirmListener != null) {
            messageDialog.listener = confirmListener;
        }
        messageDialog.i(k(), className);
    }

}
