/*
 * Drives a registration screen. createBinding inflates the layout, checks that each required view
 * is present and wraps the views the screen uses in ActivityRegisterBinding. initData obtains the
 * UserViewModel, initListeners attaches click, check and text-change handlers, and initWebView
 * sets the starting texts, hints and button states. updateSubmitState and updateVcodeColor
 * recompute the register button's enabled state and the get-code text colour from the current
 * field contents. showTipDialog shows a single reused, non-cancelable tip dialog.
 */
package com.selviro.ai.ui;

import app.ui.listener.RegisterCheckedListener;
import app.ui.listener.RegisterClickListener;
import app.ui.listener.VcodeCountDownTimer;
import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.TipDialogFragment;
import app.viewmodel2.UserViewModel;
import viewbinding.ViewBindingBase;
import databinding.ActivityRegisterBinding;
import provider.ModelProvider;
import text.StringUtils;
import util.WindowUtils;
import views.ViewFinder;

import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.customview.AgreementCheckBox;
import com.selviro.sanshui.R;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> {

    public static final int INITIAL_STATE = 0;
    /**
     * Built when the activity object is constructed and kept in a final field for the activity's
     * lifetime.
     */
    public final VcodeCountDownTimer countDownTimer = new VcodeCountDownTimer(this, 60 * 1000, 1000, 4);

    public UserViewModel viewModel;
    public CountryCodeDialog stateHolder = new CountryCodeDialog();
    /**
     * Set in initWebView and chooses which hint the user-id field ends with: phone-or-email or
     * email only.
     */
    public boolean phoneLoginEnabled;
    /**
     * Null until showTipDialog first runs, which creates it and reuses it on later calls.
     */
    public TipDialogFragment tipDialog;

    /**
     * The layout is inflated without a parent, so the root is not attached here. id always holds
     * the id looked up most recently, so a null result breaks out with id naming that view. Views
     * that are only checked are not kept. The views that are found go to the binding constructor
     * in a fixed order that must match its parameter list.
     */
    @Override
    public final ViewBindingBase createBinding() {
        View root = getLayoutInflater().inflate(R.layout.ai_activity_register, null, false);
        int id;
        // Every required view must be present; the first missing one is reported by its id.
        lookup:
        {
            id = R.id.cb_password_preview;
            // The cast runs before the null check, so a view of another type under this id fails
            // with ClassCastException rather than with the missing-view error.
            CheckBox cbPasswordPreview = (CheckBox) ViewFinder.findView(root, id);
            if (cbPasswordPreview == null) {
                break lookup;
            }
            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = (CheckBox) ViewFinder.findView(root, id);
            if (cbPasswordPreviewAgain == null) {
                break lookup;
            }
            id = R.id.cb_user_agree_check;
            AgreementCheckBox cbUserAgreeCheck = (AgreementCheckBox) ViewFinder.findView(root, id);
            if (cbUserAgreeCheck == null) {
                break lookup;
            }
            id = R.id.cl_password;
            // This check only tests presence: the layout is required but is not stored in the
            // binding.
            if ((ShapeConstraintLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.cl_password_again;
            if ((ShapeConstraintLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.cl_user_id;
            if ((ShapeConstraintLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.cl_vcode;
            if ((ShapeConstraintLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_id_email;
            if ((LinearLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_id_phone;
            if ((LinearLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_id_type;
            if ((LinearLayout) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) ViewFinder.findView(root, id);
            if (llPhoneCode == null) {
                break lookup;
            }
            id = R.id.tab_id_type_email;
            if ((ShapeView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tab_id_type_phone;
            if ((ShapeView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_get_vcode;
            TextView tvGetVcode = (TextView) ViewFinder.findView(root, id);
            if (tvGetVcode == null) {
                break lookup;
            }
            id = R.id.tv_id_type_email;
            if ((TextView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_id_type_phone;
            if ((TextView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_password;
            EditText tvPassword = (EditText) ViewFinder.findView(root, id);
            if (tvPassword == null) {
                break lookup;
            }
            id = R.id.tv_password_again;
            EditText tvPasswordAgain = (EditText) ViewFinder.findView(root, id);
            if (tvPasswordAgain == null) {
                break lookup;
            }
            id = R.id.tv_password_tip;
            if ((TextView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) ViewFinder.findView(root, id);
            if (tvPhoneCode == null) {
                break lookup;
            }
            id = R.id.tv_register;
            TextView tvRegister = (TextView) ViewFinder.findView(root, id);
            if (tvRegister == null) {
                break lookup;
            }
            id = R.id.tv_register_welcome_tip;
            if ((TextView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_to_login;
            TextView tvToLogin = (TextView) ViewFinder.findView(root, id);
            if (tvToLogin == null) {
                break lookup;
            }
            id = R.id.tv_user_id;
            EditText tvUserId = (EditText) ViewFinder.findView(root, id);
            if (tvUserId == null) {
                break lookup;
            }
            id = R.id.tv_vcode;
            EditText tvVcode = (EditText) ViewFinder.findView(root, id);
            if (tvVcode == null) {
                break lookup;
            }
            // The layout's root view must be a ConstraintLayout for this cast to succeed.
            return new ActivityRegisterBinding((ConstraintLayout) root, cbPasswordPreview, cbPasswordPreviewAgain,
                    cbUserAgreeCheck, llPhoneCode, tvGetVcode, tvPassword, tvPasswordAgain, tvPhoneCode, tvRegister,
                    tvToLogin, tvUserId, tvVcode);
        }
        // Reached only through a break, so id is the first required view that was not found.
        // getResourceName gives a readable form such as package:id/tv_vcode for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The result goes into the public viewModel field, so any code holding this activity can
        // reach it.
        viewModel = new ModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // Each clickable view gets its own listener instance holding this activity and a distinct
        // index from 0 to 3, so one listener class serves all four views.
        binding.tvToLogin.setOnClickListener(new RegisterClickListener(this, 0));
        binding.llPhoneCode.setOnClickListener(new RegisterClickListener(this, 1));
        binding.tvGetVcode.setOnClickListener(new RegisterClickListener(this, 2));
        binding.tvRegister.setOnClickListener(new RegisterClickListener(this, 3));

        // The two password preview boxes follow the same pattern, with indices 0 and 1.
        binding.cbPasswordPreview.setOnCheckedChangeListener(new RegisterCheckedListener(this, 0));
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new RegisterCheckedListener(this, 1));

        // One watcher instance is shared by all four input fields, which are the same fields
        // updateSubmitState checks, so an edit in any of them reaches the same handler.
        TextWatcher textWatcher = new l2_2(this, 7);
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvVcode.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.tvPasswordAgain.addTextChangedListener(textWatcher);
    }

    /**
     * Calling updateSubmitState and updateVcodeColor here makes the button and the get-code text
     * match the fields before the first edit.
     */
    @Override
    public final void initWebView() {
        WindowUtils.applyWindowStyle(getWindow());
        String loginText = getString(R.string.to_login);
        String displayText = getString(R.string.have_account) + loginText;
        // indexOf finds the first occurrence of the login text. For example, with have_account 17
        // characters long and to_login 6, the span covers 17 to 23. If the login text also appears
        // inside have_account, that earlier occurrence is coloured instead.
        int startIndex = displayText.indexOf(loginText);
        int endIndex = startIndex + loginText.length();

        SpannableString spannable = new SpannableString(displayText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // colour.
        spannable.setSpan(new ForegroundColorSpan(getColor(R.color.ai_primary_color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvToLogin.setText(spannable);

        // The hint is replaced below once phoneLoginEnabled is known. The plain-text input type
        // set here stays.
        binding.tvUserId.setHint(R.string.please_input_email);
        binding.tvUserId.setInputType(InputType.TYPE_CLASS_TEXT);
        updateSubmitState();
        updateVcodeColor();

        phoneLoginEnabled = WindowUtils.isPhoneLoginEnabled(this);
        binding.tvPhoneCode.setText("+86");
        // The code row is hidden whatever phoneLoginEnabled is, so the preset code text is not
        // shown at this point.
        binding.llPhoneCode.setVisibility(View.GONE);

        if (phoneLoginEnabled) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    public final void updateVcodeColor() {
        boolean isPhoneOrEmail = StringUtils.matches(binding.tvUserId.getText().toString(), "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || StringUtils.matches(binding.tvUserId.getText().toString(), "^\\d{11}$");

        int color;
        if (isPhoneOrEmail && binding.tvGetVcode.isEnabled()) {
            color = getColor(R.color.ai_primary_color);
        } else {
            color = getColor(R.color.ai_hint_text_color);
        }
        binding.tvGetVcode.setTextColor(color);
    }

    /**
     * Enabled only when all four fields are non-empty. Content is not validated here, so differing
     * passwords or a malformed id still enable the button.
     */
    public final void updateSubmitState() {
        binding.tvRegister.setEnabled(binding.tvUserId.getText().length() > 0 && binding.tvPassword.getText().length() > 0 && binding.tvPasswordAgain.getText().length() > 0 && binding.tvVcode.getText().length() > 0);
    }

    /**
     * If the single dialog is already added, the call returns before touching title, message or
     * listener, so the new content is dropped. A null listener leaves in place whatever listener
     * an earlier call set.
     */
    public final void showTipDialog(String content, ConfirmListener listener) {

        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }
        if (tipDialog.isAdded()) {
            return;
        }

        tipDialog.title = (getString(R.string.tip));
        tipDialog.cancelable = (false);
        tipDialog.message = (content);
        if (listener != null) {
            tipDialog.listener = (listener);
        }
        tipDialog.i(k(), tag);
    }

}
