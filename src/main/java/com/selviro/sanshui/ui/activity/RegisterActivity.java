/*
 * Registration screen with an account field (phone or e-mail), a verification code, two password
 * fields, gender check boxes and an agreement box. setupWindow chooses phone or e-mail input and
 * sets the starting state of the register button. bindListeners attaches the countdown and
 * register taps, one text watcher shared by the four inputs, and the gender listeners, and
 * setupContent obtains an AvatarUploadViewModel. updateSubmitState marks the register button
 * selected only when all four inputs hold text, and showResultDialog reports a result through a
 * single reused CommonDialog.
 */
package com.selviro.sanshui.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootBinding;

import app.ui.callback.RegisterCheckListener;
import app.ui.callback.RegisterClickListener;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.AgreementCheckBox;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

import databinding.RegisterBinding;

import app.dialog2.CommonDialog;
import app.dialog.ConfirmListener;

import app.ui.listener.DeviceCallbackHandler;

import provider.ModelProvider;

import util.WindowUtils;

import app.viewmodel.AvatarUploadViewModel;

import views.ViewFinder;

public class RegisterActivity extends BaseActivity<RegisterBinding> {
    public static final int INITIAL_STATE = 0;


    public String registerType = "1";
    public AvatarUploadViewModel viewModel;

    // Binds every required view; the first missing one is reported by its resource name
    @Override
    public final RootBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_register, null, false);
        // Nineteen views are looked up in this order, and missingId is advanced before each
        // lookup, so a null result names that view in the exception.
        int missingId = R.id.cb_female;
        AppCompatCheckBox femaleBox = (AppCompatCheckBox) ViewFinder.findChildViewById(view, R.id.cb_female);
        if (femaleBox != null) {
            missingId = R.id.cb_male;
            AppCompatCheckBox maleBox = (AppCompatCheckBox) ViewFinder.findChildViewById(view, R.id.cb_male);
            if (maleBox != null) {
                missingId = R.id.cb_user_agree_check;
                AgreementCheckBox agreeBox = (AgreementCheckBox) ViewFinder.findChildViewById(view,
                        R.id.cb_user_agree_check);
                if (agreeBox != null) {
                    missingId = R.id.cv_code_countdown;
                    CountdownView countdown = (CountdownView) ViewFinder.findChildViewById(view, R.id.cv_code_countdown);
                    if (countdown != null) {
                        missingId = R.id.et_code;
                        RegexEditText codeInput = (RegexEditText) ViewFinder.findChildViewById(view, R.id.et_code);
                        if (codeInput != null) {
                            missingId = R.id.et_register_email;
                            ClearEditText emailInput = (ClearEditText) ViewFinder.findChildViewById(view,
                                    R.id.et_register_email);
                            if (emailInput != null) {
                                missingId = R.id.et_register_password;
                                PasswordEditText passwordInput = (PasswordEditText) ViewFinder.findChildViewById(view,
                                        R.id.et_register_password);
                                if (passwordInput != null) {
                                    missingId = R.id.et_second_password;
                                    PasswordEditText secondPasswordInput = (PasswordEditText) ViewFinder
                                            .findChildViewById(view, R.id.et_second_password);
                                    if (secondPasswordInput != null) {
                                        missingId = R.id.layout_code;
                                        // These containers must exist but are only null-checked;
                                        // they are not passed to RegisterBinding, which keeps ten
                                        // child views besides the root.
                                        if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_code) != null) {
                                            missingId = R.id.layout_email;
                                            if ((ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                    R.id.layout_email) != null) {
                                                missingId = R.id.layout_gender;
                                                if ((ShapeConstraintLayout) ViewFinder.findChildViewById(view,
                                                        R.id.layout_gender) != null) {
                                                    missingId = R.id.layout_hint_1;
                                                    if ((LinearLayout) ViewFinder.findChildViewById(view,
                                                            R.id.layout_hint_1) != null) {
                                                        missingId = R.id.layout_hint_2;
                                                        if ((LinearLayout) ViewFinder.findChildViewById(view,
                                                                R.id.layout_hint_2) != null) {
                                                            missingId = R.id.layout_password;
                                                            if ((ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                                    R.id.layout_password) != null) {
                                                                missingId = R.id.layout_register;
                                                                ShapeLinearLayout registerLayout = (ShapeLinearLayout) ViewFinder
                                                                        .findChildViewById(view, R.id.layout_register);
                                                                if (registerLayout != null) {
                                                                    missingId = R.id.layout_second_password;
                                                                    if ((ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                                            R.id.layout_second_password) != null) {
                                                                        missingId = R.id.ll_female;
                                                                        if ((LinearLayout) ViewFinder.findChildViewById(view,
                                                                                R.id.ll_female) != null) {
                                                                            missingId = R.id.ll_male;
                                                                            if ((LinearLayout) ViewFinder.findChildViewById(view,
                                                                                    R.id.ll_male) != null) {
                                                                                missingId = R.id.title_bar;
                                                                                TitleBar titleBar = (TitleBar) ViewFinder
                                                                                        .findChildViewById(view, R.id.title_bar);
                                                                                if (titleBar != null) {
                                                                                    return new RegisterBinding(
                                                                                            (ConstraintLayout) view, femaleBox,
                                                                                            maleBox, agreeBox, countdown,
                                                                                            codeInput, emailInput, passwordInput,
                                                                                            secondPasswordInput, registerLayout,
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
        viewModel = new ModelProvider(this).get(AvatarUploadViewModel.class);
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new DeviceCallbackHandler(22, this));
        // The countdown view and the register button use one listener class, distinguished by
        // index 0 and 1.
        binding.cvCodeCountdown.setOnClickListener(new RegisterClickListener(this, 0));
        binding.layoutRegister.setOnClickListener(new RegisterClickListener(this, 1));

        // A single watcher instance is attached to all four inputs, so a change in any of them
        // reaches the same object.
        l2_2 textWatcher = new l2_2(this, 13);
        binding.etRegisterEmail.addTextChangedListener(textWatcher);
        binding.etRegisterPassword.addTextChangedListener(textWatcher);
        binding.etSecondPassword.addTextChangedListener(textWatcher);
        binding.etCode.addTextChangedListener(textWatcher);

        // Index 0 goes to the male box and 1 to the female box.
        binding.cbMale.setOnCheckedChangeListener(new RegisterCheckListener(this, 0));
        binding.cbFemale.setOnCheckedChangeListener(new RegisterCheckListener(this, 1));
    }

    @Override
    public final void setupWindow() {
        // WindowUtils.isPhone decides whether the account field asks for a phone number or an
        // e-mail address; only the hint and the input type change, and the same et_register_email
        // view is used either way.
        if (WindowUtils.isPhone(this)) {
            binding.etRegisterEmail.setHint(R.string.please_input_phone);
            binding.etRegisterEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            binding.etRegisterEmail.setHint(R.string.please_input_email);
            binding.etRegisterEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Run once here so the register button starts unselected while all four fields are empty.
        updateSubmitState();
    }


    public final void updateSubmitState() {
        // Only emptiness is tested, so a single space counts as text and the two passwords are not
        // compared here; e.g. account, code and both passwords filled gives true, and clearing the
        // code gives false.
        boolean hasAccount = binding.etRegisterEmail.getText().length() > 0;
        boolean hasCode = binding.etCode.getText().length() > 0;
        boolean hasPassword = binding.etRegisterPassword.getText().length() > 0;
        boolean hasSecondPassword = binding.etSecondPassword.getText().length() > 0;
        binding.layoutRegister.setSelected(hasAccount && hasCode && hasPassword && hasSecondPassword);
    }

    /**
     * Created lazily by showResultDialog and reused on every later call.
     */
    public CommonDialog tipDialog;

    public final void showResultDialog(boolean mailVerifyOk, String msg, ConfirmListener confirmListener) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog();
        }
        // While the dialog is still added, a new call returns at once, so its message, icon and
        // listener are dropped.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.confirmText = getString(R.string.ok);
        tipDialog.cancelText = getString(R.string.cancel);
        // Success shows the ok icon and failure the error icon; the cancel button is hidden in
        // both cases even though its text is set.
        tipDialog.iconResId = mailVerifyOk ? R.mipmap.ic_ok : R.mipmap.ic_error;
        tipDialog.showCancel = false;
        tipDialog.message = msg;
        // A null listener leaves the listener from an earlier call in place on the reused dialog.
        if (confirmListener != null) {
            tipDialog.listener = confirmListener;
        }
        tipDialog.showDialog(fragmentManager(), tag);
    }

}
