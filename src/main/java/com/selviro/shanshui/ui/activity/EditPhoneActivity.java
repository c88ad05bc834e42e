/*
 * Screen for replacing an email address using a verification code. It binds the email and code
 * fields, a countdown view, the code and replace layouts and the title bar. The replace layout is
 * selected only while both the email and code fields hold text; one TextWatcher is shared by both
 * fields, and initView sets the starting state. The replace and code layouts share
 * PhoneClickListener, told apart by 0 and 1. showTipDialog shows one reused, non-cancelable dialog
 * with a success or error icon.
 */
package com.selviro.shanshui.ui.activity;

import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.w2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;
import com.selviro.shanshui.widget.ClearEditText;
import com.selviro.shanshui.widget.CountdownView;
import com.selviro.shanshui.widget.RegexEditText;

import databinding.EditPhoneBinding;

import navigation.BackListener;

import dialog.ConfirmCallback;
import dialog.ConfirmDialog;

import binding.ActivityBinding;

import viewmodel.AccountViewModel;

import listener.PhoneClickListener;

import tc.r0_2;

/**
 * 邮箱修改界面
 */
public class EditPhoneActivity extends BaseActivity<EditPhoneBinding> {

    /**
     * Zero, passed as the selector for the replace layout's listener.
     */
    public static final int DEFAULT_VALUE = 0;

    public AccountViewModel viewModel;

    public ConfirmDialog tipDialog;

    @Override
    public final ActivityBinding createViewBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_phone, null, false);
        // Each lookup first records its id in missingId, so the final exception names the view
        // that was absent; the email layout is checked for presence but not kept.
        int missingId = R.id.cv_code_countdown;
        CountdownView cvCodeCountdown = (CountdownView) e_2.k(view, R.id.cv_code_countdown);
        if (cvCodeCountdown != null) {
            missingId = R.id.et_code;
            RegexEditText etCode = (RegexEditText) e_2.k(view, R.id.et_code);
            if (etCode != null) {
                missingId = R.id.et_email;
                ClearEditText etEmail = (ClearEditText) e_2.k(view, R.id.et_email);
                if (etEmail != null) {
                    missingId = R.id.layout_code;
                    ShapeLinearLayout layoutCode = (ShapeLinearLayout) e_2.k(view, R.id.layout_code);
                    if (layoutCode != null) {
                        missingId = R.id.layout_email;
                        if ((ShapeLinearLayout) e_2.k(view, R.id.layout_email) != null) {
                            missingId = R.id.layout_replace;
                            ShapeLinearLayout layoutReplace = (ShapeLinearLayout) e_2.k(view, R.id.layout_replace);
                            if (layoutReplace != null) {
                                missingId = R.id.title_bar;
                                TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                if (titleBar != null) {
                                    return new EditPhoneBinding((ConstraintLayout) view, cvCodeCountdown, etCode, etEmail,
                                            layoutCode, layoutReplace, titleBar);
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
    public final void initViewModel() {
        viewModel = (AccountViewModel) new r0_2(this).o(AccountViewModel.class);
    }

    @Override
    public final void initListener() {
        // 标题栏点击监听
        binding.titleBar.a(new BackListener(10, this));

        // Both layouts get the same listener class bound to this activity, distinguished by 0 for
        // replace and 1 for code.
        binding.layoutReplace.setOnClickListener(new PhoneClickListener(this,
                                                                        DEFAULT_VALUE));
        binding.layoutCode.setOnClickListener(new PhoneClickListener(this,
                                                                     1));

        // One watcher object is added to both fields, so edits in either one reach the same
        // instance.
        TextWatcher watcher = new w2_2(
                this,
                3);
        binding.etEmail.addTextChangedListener(watcher);
        binding.etCode.addTextChangedListener(watcher);
    }

    @Override
    public final void initView() {
        // 设置状态栏颜色
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Sets the starting state, which is unselected while both fields are empty.
        updateSubmitState();
    }

    /**
     * 更新提交按钮状态
     */
    public final void updateSubmitState() {
        // True only when email and code are both non-empty; an entered email with an empty code
        // leaves the replace layout unselected.
        boolean changePassword = !(binding.etEmail.getText()
                .length() <= 0 || binding.etCode.getText()
                .length() <= 0);

        // 完成
        binding.layoutReplace.setSelected(changePassword);
    }

    public final void showTipDialog(boolean id,
                                    String msgText,
                                    ConfirmCallback callback) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog();
        }
        // A call that arrives while the dialog is still attached is ignored, including its message
        // and callback.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.confirmText = getString(R.string.ok);
        tipDialog.cancelText = getString(R.string.cancel);

        // true selects the success icon and false the error icon.
        tipDialog.iconResId = id ? R.mipmap.ic_ok : R.mipmap.ic_error;

        // 禁止触摸外部关闭窗口
        tipDialog.cancelable = false;
        // 设置消息内容
        tipDialog.message = msgText;

        // Passing null keeps the callback from any earlier call, because the field is assigned
        // only for a non-null argument.
        if (callback != null) {
            tipDialog.callback = callback;
        }
        // 显示
        tipDialog.h(k(),
                    tag);
    }
}
