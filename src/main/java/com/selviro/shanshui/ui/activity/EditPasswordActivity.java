/*
 * Password change screen. It binds the old and new password fields, the completion layout and the
 * title bar, and keeps the completion layout selected only while both fields hold text. A single
 * TextWatcher instance is attached to both fields, and initView sets the starting state before any
 * typing. showTipDialog shows one reused, non-cancelable confirmation dialog with a success or
 * error icon.
 */
package com.selviro.shanshui.ui.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.w2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;
import com.selviro.shanshui.widget.PasswordEditText;

import handler.TitleBarListener;

import databinding.EditPasswordBinding;

import dialog.ConfirmCallback;
import dialog.ConfirmDialog;

import binding.ActivityBinding;

import viewmodel.AccountViewModel;

import tc.r0_2;

/**
 * 密码修改界面
 */
public class EditPasswordActivity extends BaseActivity<EditPasswordBinding> {

    public static final int DEFAULT_VALUE = 0;

    public AccountViewModel viewModel;

    public ConfirmDialog tipDialog;

    @Override
    public final ActivityBinding createViewBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_password, null, false);
        // missingId is updated before each lookup, so the exception at the end names the first
        // required view that was not found; the hint and password layouts are only checked for
        // presence, not kept.
        int missingId = R.id.et_new_password;
        PasswordEditText etNewPassword = (PasswordEditText) e_2.k(view, R.id.et_new_password);
        if (etNewPassword != null) {
            missingId = R.id.et_old_password;
            PasswordEditText etOldPassword = (PasswordEditText) e_2.k(view, R.id.et_old_password);
            if (etOldPassword != null) {
                missingId = R.id.layout_complete;
                ShapeLinearLayout layoutComplete = (ShapeLinearLayout) e_2.k(view, R.id.layout_complete);
                if (layoutComplete != null) {
                    missingId = R.id.layout_hint;
                    if ((LinearLayout) e_2.k(view, R.id.layout_hint) != null) {
                        missingId = R.id.layout_password;
                        if ((ShapeLinearLayout) e_2.k(view, R.id.layout_password) != null) {
                            missingId = R.id.layout_second_password;
                            if ((ShapeLinearLayout) e_2.k(view, R.id.layout_second_password) != null) {
                                missingId = R.id.title_bar;
                                TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                if (titleBar != null) {
                                    return new EditPasswordBinding((ConstraintLayout) view, etNewPassword, etOldPassword,
                                            layoutComplete, titleBar);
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
        binding.titleBar.a(new TitleBarListener(11, this));

        // 密码修改提交点击
        binding.layoutComplete.setOnClickListener(new s_2(
                4,
                this));

        // One watcher object is shared by both fields, so an edit in either one is handled by the
        // same instance.
        TextWatcher watcher = new w2_2(
                this,
                2);
        binding.etOldPassword.addTextChangedListener(watcher);
        binding.etNewPassword.addTextChangedListener(watcher);
    }

    @Override
    public final void initView() {
        // 设置状态栏颜色
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Run once at setup so the completion layout starts unselected while both fields are
        // empty.
        updateSubmitState();
    }

    /**
     * 更新提交按钮状态
     */
    public final void updateSubmitState() {
        // True only when both fields are non-empty; for example, old "abc" with an empty new field
        // gives false and the layout stays unselected.
        boolean changePassword = !(binding.etOldPassword.getText()
                .length() <= 0 || binding.etNewPassword.getText()
                .length() <= 0);

        // 完成
        binding.layoutComplete.setSelected(changePassword);
    }

    public final void showTipDialog(boolean id,
                                    String msgText,
                                    ConfirmCallback callback) {
        // The dialog is created on first use and then reused for every later tip.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog();
        }
        // While the dialog is already attached, a new call is dropped entirely, its message and
        // callback included.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.confirmText = getString(R.string.ok);
        tipDialog.cancelText = getString(R.string.cancel);

        // 设置图标
        tipDialog.iconResId = id ? R.mipmap.ic_ok : R.mipmap.ic_error;

        // 不能被取消
        tipDialog.cancelable = false;
        // 设置消息内容
        tipDialog.message = msgText;

        // 设置回调
        if (callback != null) {
            // A null callback leaves any callback set by an earlier call in place, since the field
            // is only overwritten when one is given.
            tipDialog.callback = callback;
        }

        // Shown under the activity's tag each time, after every field above has been set.
        tipDialog.h(k(),
                    tag);
    }
}
