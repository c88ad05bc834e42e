/*
 * Form with email, verification code, a new password and its repeat, built the same way as
 * RegisterActivity but bound to the et_forget_ fields and the layoutForget button.
 * updateSubmitState marks layoutForget selected only while all four fields hold text, and initView
 * applies it once at start. initData obtains an AccountViewModel through r0_2. initListener gives
 * the countdown view and layoutForget RetrievePasswordClickListener indices 0 and 1, and it adds a
 * single w2_2 watcher to every field. showConfirmDialog shows outcomes through one ConfirmDialog
 * created on first use and reused afterwards.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.w2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;
import com.selviro.shanshui.widget.ClearEditText;
import com.selviro.shanshui.widget.CountdownView;
import com.selviro.shanshui.widget.PasswordEditText;
import com.selviro.shanshui.widget.RegexEditText;

import databinding.RetrievePasswordBinding;

import event.EqEventListener;

import listener.RetrievePasswordClickListener;

import dialog.ConfirmCallback;
import dialog.ConfirmDialog;

import viewbinding.ActivityBinding;

import viewmodel.AccountViewModel;

import tc.r0_2;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordBinding> {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ActivityBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_retrieve_password, null, false);
        // 逐个查找必需的子视图，缺失时报告其资源名
        int id = R.id.cv_code_countdown;
        // id is updated before every lookup so that the message below names the first view not
        // found.
        CountdownView cvCodeCountdown = (CountdownView) e_2.k(view, R.id.cv_code_countdown);
        if (cvCodeCountdown != null) {
            id = R.id.et_code;
            RegexEditText etCode = (RegexEditText) e_2.k(view, R.id.et_code);
            if (etCode != null) {
                id = R.id.et_forget_email;
                ClearEditText etForgetEmail = (ClearEditText) e_2.k(view, R.id.et_forget_email);
                if (etForgetEmail != null) {
                    id = R.id.et_forget_password;
                    PasswordEditText etForgetPassword = (PasswordEditText) e_2.k(view, R.id.et_forget_password);
                    if (etForgetPassword != null) {
                        id = R.id.et_second_password;
                        PasswordEditText etSecondPassword = (PasswordEditText) e_2.k(view, R.id.et_second_password);
                        if (etSecondPassword != null) {
                            id = R.id.layout_code;
                            // layout_code, layout_email, layout_hint_1, layout_hint_2,
                            // layout_password and layout_second_password are only checked to
                            // exist; their absence still throws, but they are not stored in the
                            // binding.
                            if ((ShapeLinearLayout) e_2.k(view, R.id.layout_code) != null) {
                                id = R.id.layout_email;
                                if ((ShapeLinearLayout) e_2.k(view, R.id.layout_email) != null) {
                                    id = R.id.layout_forget;
                                    ShapeLinearLayout layoutForget = (ShapeLinearLayout) e_2.k(view,
                                            R.id.layout_forget);
                                    if (layoutForget != null) {
                                        id = R.id.layout_hint_1;
                                        if ((LinearLayout) e_2.k(view, R.id.layout_hint_1) != null) {
                                            id = R.id.layout_hint_2;
                                            if ((LinearLayout) e_2.k(view, R.id.layout_hint_2) != null) {
                                                id = R.id.layout_password;
                                                if ((ShapeLinearLayout) e_2.k(view, R.id.layout_password) != null) {
                                                    id = R.id.layout_second_password;
                                                    if ((ShapeLinearLayout) e_2.k(view, R.id.layout_second_password)
                                                            != null) {
                                                        id = R.id.title_bar;
                                                        TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                                        if (titleBar != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // seven views go into the binding.
                                                            return new RetrievePasswordBinding((ConstraintLayout) view,
                                                                    cvCodeCountdown, etCode, etForgetEmail,
                                                                    etForgetPassword, etSecondPassword, layoutForget,
                                                                    titleBar);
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
        // id holds whichever view's ID was being looked up when the chain stopped.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public AccountViewModel viewModel;
    /**
     * Null until showConfirmDialog first runs; kept afterwards and reused.
     */
    public ConfirmDialog confirmDialog;
    @Override
    public final void initView() {
        // Empty fields at start leave layoutForget unselected.
        updateSubmitState();
    }

    @Override
    public final void initData() {
        viewModel = new r0_2(this).o(AccountViewModel.class);

    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new EqEventListener(9, this));
        binding.cvCodeCountdown.setOnClickListener(new RetrievePasswordClickListener(this, 0));
        binding.layoutForget.setOnClickListener(new RetrievePasswordClickListener(this, 1));
        // Built with this activity and 6; the one instance watches all four fields.
        w2_2 textListener = new w2_2(this, 6);
        binding.etForgetEmail.addTextChangedListener(textListener);
        binding.etCode.addTextChangedListener(textListener);
        binding.etForgetPassword.addTextChangedListener(textListener);
        binding.etSecondPassword.addTextChangedListener(textListener);
    }

    /**
     * Sets layoutForget's selected state and nothing else. Each field only has to be non-empty, so
     * e.g. a one-character email with any code and two different passwords still selects the
     * button.
     */
    public final void updateSubmitState() {
        boolean isEmailOK = binding.etForgetEmail.getText().length() > 0;
        boolean isPasswordOK = binding.etForgetPassword.getText().length() > 0;
        boolean isSecondPasswordOK = binding.etSecondPassword.getText().length() > 0;
        boolean isCodeOK = binding.etCode.getText().length() > 0;
        if (isEmailOK && isCodeOK && isPasswordOK && isSecondPasswordOK) {
            binding.layoutForget.setSelected(true);
        } else{
            binding.layoutForget.setSelected(false);
        }
    }

    public final void showConfirmDialog(boolean success, String messageStr,ConfirmCallback callback) {
        // 如果当前没有这个对话框就新建一个
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        // A dialog that is already added makes the call return early, so its content is not
        // replaced while it is up.
        if (confirmDialog.isAdded()) return;
        confirmDialog.confirmText =getString(R.string.ok);
        confirmDialog.cancelText = getString(R.string.cancel);
        confirmDialog.iconRes =success ? R.mipmap.ic_ok : R.mipmap.ic_error;
        confirmDialog.showCancel=false;
        // The message and icon are overwritten on every call that gets this far.
        confirmDialog.message=messageStr;
        // Passing null keeps the callback set by an earlier call, because the dialog object is
        // reused.
        if(callback!=null){
            confirmDialog.callback=callback;
        }

        confirmDialog.h(k(), tag);
    }
}
