/*
 * Login screen built from a view binding of email and password fields, an agreement check box, and
 * login, register and forgot-password controls. initData binds an AccountViewModel. initListener
 * wires the three controls to one click listener class distinguished by index and attaches a
 * single text watcher to both fields. updateLoginButton marks the login control selected only when
 * both fields hold text, and showErrorDialog reuses one lazily created confirm dialog for error
 * messages.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.w2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;
import com.selviro.shanshui.widget.AgreementCheckBox;
import com.selviro.shanshui.widget.ClearEditText;
import com.selviro.shanshui.widget.PasswordEditText;

import ia.ActivityLoginBinding;

import ma.LoginClickListener;

import pa.ConfirmDialog;
import pa.LoginState;

import q1.a_2;

import ra.AccountViewModel;

import tc.r0_2;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    public AccountViewModel viewModel;


    /**
     * Created with the activity and kept final, unlike the error dialog, which is created on first
     * use.
     */
    public final LoginState loginState = new LoginState();

    /**
     * 错误信息确认对话框
     */
    public ConfirmDialog errorDialog;

    @Override
    public final a_2 getViewBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // 按顺序查找布局中的控件，缺少任意一个时抛出异常并给出其资源名
        int id;
        lookup:
        {
            id = R.id.cb_user_agree_check;
            AgreementCheckBox cbUserAgreeCheck = (AgreementCheckBox) e_2.k(root, id);
            if (cbUserAgreeCheck == null) {
                break lookup;
            }
            id = R.id.et_login_email;
            ClearEditText etLoginEmail = (ClearEditText) e_2.k(root, id);
            if (etLoginEmail == null) {
                break lookup;
            }
            id = R.id.et_login_password;
            PasswordEditText etLoginPassword = (PasswordEditText) e_2.k(root, id);
            if (etLoginPassword == null) {
                break lookup;
            }
            // iv_wechat, layout_email, layout_other, layout_password and title_bar are only
            // checked for presence and are not kept in the binding.
            id = R.id.iv_wechat;
            if ((ImageView) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.layout_email;
            if ((ShapeLinearLayout) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.layout_login;
            ShapeLinearLayout layoutLogin = (ShapeLinearLayout) e_2.k(root, id);
            if (layoutLogin == null) {
                break lookup;
            }
            id = R.id.layout_other;
            if ((LinearLayout) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.layout_password;
            if ((ShapeLinearLayout) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.layout_register;
            ShapeLinearLayout layoutRegister = (ShapeLinearLayout) e_2.k(root, id);
            if (layoutRegister == null) {
                break lookup;
            }
            id = R.id.title_bar;
            if ((TitleBar) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_forget;
            TextView tvForget = (TextView) e_2.k(root, id);
            if (tvForget == null) {
                break lookup;
            }
            return new ActivityLoginBinding((ConstraintLayout) root, cbUserAgreeCheck, etLoginEmail,
                    etLoginPassword, layoutLogin, layoutRegister, tvForget);
        }
        // Reached only through a break, when id still holds the ID of the first missing view.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        // Runs once with the fields as inflated, so the login control starts unselected unless the
        // layout prefills both fields.
        updateLoginButton();
    }

    @Override
    public final void initData() {
        viewModel = new r0_2(this).o(AccountViewModel.class);
    }

    @Override
    public final void initListener() {

        binding.layoutLogin.setOnClickListener(new LoginClickListener(this, 0));
        binding.layoutRegister.setOnClickListener(new LoginClickListener(this, 1));
        binding.tvForget.setOnClickListener(new LoginClickListener(this, 2));

        // 邮箱和密码输入框监听，控制登录按钮选中状态
        w2_2 textWatcher = new w2_2(this, 4);
        // The same watcher instance serves both fields, so an edit in either one takes the same
        // path.
        binding.etLoginEmail.addTextChangedListener(textWatcher);
        binding.etLoginPassword.addTextChangedListener(textWatcher);
    }

    /**
     * 根据输入内容更新登录按钮选中状态
     */
    public final void updateLoginButton() {
        // Example: email a@b with an empty password gives false. setSelected changes only the
        // selected state, not whether the view can be clicked.
        binding.layoutLogin.setSelected(
                binding.etLoginEmail.getText().length() > 0 &&
                        binding.etLoginPassword.getText().length() > 0
        );
    }

    /**
     * 显示错误对话框
     */
    public final void showErrorDialog(String message, boolean isEmailNotConfirmed) {
        // Created on first use and then reused for every later error.
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog();
        }
        // While the dialog is already added or the activity is not resumed, the message is dropped
        // rather than queued.
        if (!errorDialog.isAdded() && resumed) {
            errorDialog.confirmText = getString(R.string.ok);
            errorDialog.cancelText = getString(R.string.cancel);
            errorDialog.iconRes = R.mipmap.ic_error;
            errorDialog.cancelable = false;
            // Only the message differs between calls; the other fields are set to the same values
            // each time.
            errorDialog.message = message;
            errorDialog.h(k(), tag);
        }
    }

}
