/*
 * Drives a password-recovery screen in the same way as registration. createBinding inflates and
 * checks the layout and builds RetrievePasswordBinding. initData obtains the UserViewModel,
 * initListeners attaches click, check and text-change handlers, and initWebView sets the starting
 * hint and button states. updateSubmitState enables the recovery button once all four inputs are
 * filled. updateVcodeColor colours the get-code text by the shape of the user id. showTipDialog
 * shows a single reused, non-cancelable tip dialog.
 */
package com.selviro.ai.ui;

import app.ui.listener.RetrievePasswordCheckListener;
import app.ui.listener.RetrievePasswordClickListener;
import app.ui.listener.VcodeCountDownTimer;
import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.TipDialogFragment;
import app.viewmodel2.UserViewModel;
import viewbinding.ViewBindingBase;
import databinding.RetrievePasswordBinding;
import provider.ModelProvider;
import text.StringUtils;
import util.WindowUtils;
import views.ViewFinder;

import android.text.TextWatcher;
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
import com.selviro.sanshui.R;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordBinding> {

    public static final int INITIAL_STATE = 0;
    /**
     * Built when the activity object is constructed and held for its lifetime; its last argument
     * differs from the registration screen's.
     */
    public final VcodeCountDownTimer countDownTimer = new VcodeCountDownTimer(this, 60 * 1000, 1000, 5);

    public UserViewModel viewModel;
    public CountryCodeDialog stateHolder = new CountryCodeDialog();
    /**
     * Set in initWebView and decides whether the user-id hint asks for a phone or email, or for an
     * email only.
     */
    public boolean phoneLoginEnabled;
    /**
     * Created on the first showTipDialog call and reused after that.
     */
    public TipDialogFragment tipDialog;

    /**
     * id tracks the view currently being looked up, so breaking out on the first null leaves id
     * naming that view. Containers, tabs and labels are only checked for presence and are not
     * kept. The kept views go to the binding constructor in an order that must match its
     * parameters.
     */
    @Override
    public final ViewBindingBase createBinding() {
        View root = getLayoutInflater().inflate(R.layout.ai_activity_retrieve_password, null, false);
        int id;
        // Every required view must be present; the first missing one is reported by its id.
        lookup:
        {
            id = R.id.cb_password_preview;
            // The cast happens before the null check, so a view of the wrong type under this id
            // throws ClassCastException instead of reaching the missing-view message.
            CheckBox cbPasswordPreview = (CheckBox) ViewFinder.findView(root, id);
            if (cbPasswordPreview == null) {
                break lookup;
            }
            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = (CheckBox) ViewFinder.findView(root, id);
            if (cbPasswordPreviewAgain == null) {
                break lookup;
            }
            id = R.id.cl_password;
            // This check only tests presence; the layout is not passed to the binding.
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
            id = R.id.tv_password_tip2;
            if ((TextView) ViewFinder.findView(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) ViewFinder.findView(root, id);
            if (tvPhoneCode == null) {
                break lookup;
            }
            id = R.id.tv_retrieve_password;
            TextView tvRetrievePassword = (TextView) ViewFinder.findView(root, id);
            if (tvRetrievePassword == null) {
                break lookup;
            }
            id = R.id.tv_retrieve_password_welcome_tip;
            if ((TextView) ViewFinder.findView(root, id) == null) {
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
            // Succeeds only if the inflated layout's root is a ConstraintLayout.
            return new RetrievePasswordBinding((ConstraintLayout) root, cbPasswordPreview, cbPasswordPreviewAgain,
                    llPhoneCode, tvGetVcode, tvPassword, tvPasswordAgain, tvPhoneCode, tvRetrievePassword, tvUserId,
                    tvVcode);
        }
        // Only a break reaches this point, so the message names the first required view that was
        // absent, as its full resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // Stored in a public field that any code holding this activity can read.
        viewModel = new ModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // Three clickable views, each with its own listener instance carrying this activity and a
        // distinct index, 0 to 2.
        binding.llPhoneCode.setOnClickListener(new RetrievePasswordClickListener(this, 0));
        binding.tvGetVcode.setOnClickListener(new RetrievePasswordClickListener(this, 1));
        binding.tvRetrievePassword.setOnClickListener(new RetrievePasswordClickListener(this, 2));

        // The password preview boxes get indices 0 and 1 on the check-listener class.
        binding.cbPasswordPreview.setOnCheckedChangeListener(new RetrievePasswordCheckListener(this, 0));
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new RetrievePasswordCheckListener(this, 1));

        // A single watcher is shared by the four inputs, so typing in any of them reaches the same
        // handler; these are the four fields updateSubmitState tests.
        TextWatcher textWatcher = new l2_2(this, 8);
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvVcode.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.tvPasswordAgain.addTextChangedListener(textWatcher);
    }

    /**
     * Running the two update methods here makes the button's enabled state and the get-code colour
     * match the initial field contents.
     */
    @Override
    public final void initWebView() {
        WindowUtils.applyWindowStyle(getWindow());
        updateSubmitState();
        updateVcodeColor();

        phoneLoginEnabled = WindowUtils.isPhoneLoginEnabled(this);
        binding.tvPhoneCode.setText("+86");
        // The code row is hidden on both branches below, so the preset code text is not visible
        // initially.
        binding.llPhoneCode.setVisibility(View.GONE);

        if (phoneLoginEnabled) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    /**
     * The primary colour needs both an id matching the email-like pattern or exactly eleven
     * digits, and an enabled get-code view. For example, 13800000000 with the view enabled is
     * coloured, but 1380000000 (ten digits) is not.
     */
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
     * Only checks that each of the four fields has at least one character, so differing passwords
     * still enable the button.
     */
    public final void updateSubmitState() {
        binding.tvRetrievePassword.setEnabled(binding.tvUserId.getText().length() > 0 && binding.tvPassword.getText().length() > 0 && binding.tvPasswordAgain.getText().length() > 0 && binding.tvVcode.getText().length() > 0);
    }

    /**
     * While the dialog is added, the call returns at once and the new message and listener are
     * ignored. Passing null as listener keeps any listener set by an earlier call.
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
