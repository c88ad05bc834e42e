/*
 * Builds the password-recovery screen and tracks whether its form is complete. inflateBinding
 * checks that every required view exists and puts the ones the screen uses into a
 * RetrievePasswordViewBinding. The remaining overrides create the view model, attach click and
 * text listeners, and set the first state of the submit button. The submit layout shows as
 * selected only while all four text fields are non-empty. showResultDialog reuses one CommonDialog
 * for both success and failure messages.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.RetrievePasswordViewBinding;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

import app.dialog2.CommonDialog;
import app.dialog.ConfirmListener;

import app.ui.listener.DeviceCallbackHandler;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.ui.callback.RetrievePasswordClickListener;

import q2.a_2;

import app.viewmodel.AvatarUploadViewModel;

import views.ViewFinder;

/**
 * 找回密码界面
 */
public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordViewBinding> {

    public static final int DEFAULT_MODE = 0;
    public static final int INITIAL_STATE = 0;

    /**
     * Created in setupContent through MediaHelper.
     */
    public AvatarUploadViewModel viewModel;

    /**
     * Created on the first showResultDialog call and reused after that, so every result shown
     * shares one dialog instance.
     */
    public CommonDialog dialog;

    @Override
    public final a_2 inflateBinding() {
        // The view is inflated with no parent and is not attached, and the root is later cast to
        // ConstraintLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_retrieve_password, null, false);
        // id always holds the view currently being checked, so the exception below names the first
        // one that is missing; if et_code is absent, for example, the message names R.id.et_code.
        int id = R.id.cv_code_countdown;
        CountdownView countdownView = (CountdownView) ViewFinder.findChildViewById(view, R.id.cv_code_countdown);
        if (countdownView != null) {
            id = R.id.et_code;
            RegexEditText codeEdit = (RegexEditText) ViewFinder.findChildViewById(view, R.id.et_code);
            if (codeEdit != null) {
                id = R.id.et_forget_email;
                ClearEditText emailEdit = (ClearEditText) ViewFinder.findChildViewById(view, R.id.et_forget_email);
                if (emailEdit != null) {
                    id = R.id.et_forget_password;
                    PasswordEditText passwordEdit =
                            (PasswordEditText) ViewFinder.findChildViewById(view, R.id.et_forget_password);
                    if (passwordEdit != null) {
                        id = R.id.et_second_password;
                        PasswordEditText secondPasswordEdit =
                                (PasswordEditText) ViewFinder.findChildViewById(view, R.id.et_second_password);
                        if (secondPasswordEdit != null) {
                            id = R.id.layout_code;
                            // layout_code, layout_email, the two hint layouts and the two password
                            // layouts are only checked for presence and are not kept in the
                            // binding.
                            if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_code) != null) {
                                id = R.id.layout_email;
                                if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_email) != null) {
                                    id = R.id.layout_forget;
                                    ShapeLinearLayout forgetLayout =
                                            (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_forget);
                                    if (forgetLayout != null) {
                                        id = R.id.layout_hint_1;
                                        if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_hint_1) != null) {
                                            id = R.id.layout_hint_2;
                                            if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_hint_2)
                                                    != null) {
                                                id = R.id.layout_password;
                                                if ((ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                        R.id.layout_password) != null) {
                                                    id = R.id.layout_second_password;
                                                    if ((ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                            R.id.layout_second_password) != null) {
                                                        id = R.id.title_bar;
                                                        TitleBar titleBar =
                                                                (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                                        if (titleBar != null) {
                                                            return new RetrievePasswordViewBinding((ConstraintLayout) view,
                                                                    countdownView, codeEdit, emailEdit, passwordEdit,
                                                                    secondPasswordEdit, forgetLayout, titleBar);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name, which is added to the message so a broken
        // layout is easy to find.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        //实例化viewModel
        viewModel = new MediaHelper(this).getViewModel(AvatarUploadViewModel.class);
    }

    @Override
    public final void bindListeners() {
        //返回点击
        binding.titleBar.a(new DeviceCallbackHandler(23, this));
        //发送验证码
        binding.cvCodeCountdown.setOnClickListener(new RetrievePasswordClickListener(this, 0));
        //确定点击
        binding.layoutForget.setOnClickListener(new RetrievePasswordClickListener(this, 1));
        //输入框监听，改变按钮颜色
        l2_2 watcher = new l2_2(this, 14);
        // One watcher instance is shared by all four fields, so a change in any of them is handled
        // the same way.
        binding.etForgetEmail.addTextChangedListener(watcher);
        binding.etCode.addTextChangedListener(watcher);
        binding.etForgetPassword.addTextChangedListener(watcher);
        binding.etSecondPassword.addTextChangedListener(watcher);
    }

    @Override
    public final void setupWindow() {
        //更新确认按钮状态
        updateSubmitButtonState();
    }

    // ==================== 辅助方法 ====================

    /**
     * 验证更新确定按钮状态
     */
    public final void updateSubmitButtonState() {
        // Only length is tested, not format, and the && chain stops at the first empty field; with
        // email and both passwords filled but the code empty, enabled is false.
        boolean enabled = binding.etForgetEmail.getText().length() > 0
                && binding.etForgetPassword.getText().length() > 0
                && binding.etSecondPassword.getText().length() > 0
                && binding.etCode.getText().length() > 0;
        // The selected state, not the enabled state, is changed, so the layout stays clickable and
        // its click listener still runs while fields are empty.
        binding.layoutForget.setSelected(enabled);
    }

    /**
     * 显示成功/失败对话框
     */
    public final void showResultDialog(boolean isSuccess, String message, ConfirmListener callback) {
        if (dialog == null) {
            dialog = new CommonDialog();
        }
        // If the dialog is already showing, the call returns early, and the new message, icon and
        // callback are dropped.
        if (dialog.isAdded()) return;

        dialog.confirmText = getString(R.string.ok);
        dialog.cancelText = getString(R.string.cancel);
        dialog.iconResId = isSuccess ? R.mipmap.ic_ok : R.mipmap.ic_error;
        // Only a confirm button is offered.
        dialog.showCancel = false;
        dialog.message = message;
        // A null callback leaves in place whatever listener an earlier call set.
        if (callback != null) {
            dialog.listener = callback;
        }
        dialog.showDialog(k(), className);
    }
}
