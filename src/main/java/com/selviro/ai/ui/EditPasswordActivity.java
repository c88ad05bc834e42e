/*
 * Sets up the password-reset screen on top of BaseActivity. createBinding inflates the layout and
 * throws if any expected child view is absent. initData fetches a UserViewModel, and initListeners
 * attaches the click, checkbox and text-change listeners. initWebView sets the initial button
 * state, the fixed +86 code and the account hint. refreshSubmitEnabled and refreshNextTextColor
 * work out the retrieve button's enabled flag and the get-code text colour from what is currently
 * typed, and showTipDialog reuses one tip dialog held in a field.
 */
package com.selviro.ai.ui;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.TipDialogFragment;
import app.ui.listener.PasswordEditClickListener;
import app.ui.listener.PasswordVisibilityListener;
import app.ui.listener.VcodeCountDownTimer;
import app.viewmodel2.UserViewModel;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import databinding.EditPasswordBinding;
import q2.a_2;
import text.StringUtils;
import views.ViewFinder;
import util.WindowUtils;
import androidx.lifecycle.viewmodel.r0_2;

/**
 * desc: 忘记密码
 */
public class EditPasswordActivity extends BaseActivity<EditPasswordBinding> {
    public static final int DEFAULT_FLAG = 0;
    public CountryCodeDialog vcodeState = new CountryCodeDialog();
    public UserViewModel viewModel;

    /**
     * Final, so every use through this activity shares one timer object; 60 * 1000 evaluates to
     * 60000, with 1000 as the tick argument.
     */
    public final VcodeCountDownTimer countDownTimer = new VcodeCountDownTimer(this, 60 * 1000, 1000, 2);

    public TipDialogFragment tipDialog;
    /**
     * Filled in initWebView from WindowUtils.isPhoneLoginEnabled; in this class it only decides
     * which hint tvUserId shows.
     */
    public boolean usePhoneAccount;

    @Override
    public final a_2 createBinding() {
        // Inflated with a null parent and attachToRoot false, so the root comes back detached and
        // is handed to the binding as is.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_password, null, false);
        // Updated before each lookup so that, when a check breaks out, it still names the view
        // that was not found.
        int missingId;
        // Every failed check jumps past the block to the throw; the block can only be left
        // normally through its final return.
        lookup:
        {
            missingId = R.id.cb_password_preview;
            CheckBox cbPasswordPreview = (CheckBox) ViewFinder.findChildView(view, R.id.cb_password_preview);
            if (cbPasswordPreview == null) break lookup;
            missingId = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = (CheckBox) ViewFinder.findChildView(view, R.id.cb_password_preview_again);
            if (cbPasswordPreviewAgain == null) break lookup;
            missingId = R.id.cl_password;
            // Views checked only for presence, like this one, must exist in the layout but are not
            // kept in the binding.
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_password) == null) break lookup;
            missingId = R.id.cl_password_again;
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_password_again) == null) break lookup;
            missingId = R.id.cl_user_id;
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_user_id) == null) break lookup;
            missingId = R.id.cl_vcode;
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_vcode) == null) break lookup;
            missingId = R.id.iv_arrow;
            if ((ImageView) ViewFinder.findChildView(view, R.id.iv_arrow) == null) break lookup;
            missingId = R.id.ll_id_email;
            if ((LinearLayout) ViewFinder.findChildView(view, R.id.ll_id_email) == null) break lookup;
            missingId = R.id.ll_id_phone;
            if ((LinearLayout) ViewFinder.findChildView(view, R.id.ll_id_phone) == null) break lookup;
            missingId = R.id.ll_id_type;
            if ((LinearLayout) ViewFinder.findChildView(view, R.id.ll_id_type) == null) break lookup;
            missingId = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) ViewFinder.findChildView(view, R.id.ll_phone_code);
            if (llPhoneCode == null) break lookup;
            missingId = R.id.tab_id_type_email;
            if ((ShapeView) ViewFinder.findChildView(view, R.id.tab_id_type_email) == null) break lookup;
            missingId = R.id.tab_id_type_phone;
            if ((ShapeView) ViewFinder.findChildView(view, R.id.tab_id_type_phone) == null) break lookup;
            missingId = R.id.tv_get_vcode;
            TextView tvGetVcode = (TextView) ViewFinder.findChildView(view, R.id.tv_get_vcode);
            if (tvGetVcode == null) break lookup;
            missingId = R.id.tv_id_type_email;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_id_type_email) == null) break lookup;
            missingId = R.id.tv_id_type_phone;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_id_type_phone) == null) break lookup;
            missingId = R.id.tv_password;
            EditText tvPassword = (EditText) ViewFinder.findChildView(view, R.id.tv_password);
            if (tvPassword == null) break lookup;
            missingId = R.id.tv_password_again;
            EditText tvPasswordAgain = (EditText) ViewFinder.findChildView(view, R.id.tv_password_again);
            if (tvPasswordAgain == null) break lookup;
            missingId = R.id.tv_password_tip;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_password_tip) == null) break lookup;
            missingId = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) ViewFinder.findChildView(view, R.id.tv_phone_code);
            if (tvPhoneCode == null) break lookup;
            missingId = R.id.tv_retrieve_password;
            TextView tvRetrievePassword = (TextView) ViewFinder.findChildView(view, R.id.tv_retrieve_password);
            if (tvRetrievePassword == null) break lookup;
            missingId = R.id.tv_title;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_title) == null) break lookup;
            missingId = R.id.tv_user_id;
            EditText tvUserId = (EditText) ViewFinder.findChildView(view, R.id.tv_user_id);
            if (tvUserId == null) break lookup;
            missingId = R.id.tv_vcode;
            EditText tvVcode = (EditText) ViewFinder.findChildView(view, R.id.tv_vcode);
            if (tvVcode == null) break lookup;
            // Ten child views plus the root reach the binding; the root is cast to
            // ConstraintLayout, so a layout with another root type fails here with
            // ClassCastException.
            return new EditPasswordBinding((ConstraintLayout) view, cbPasswordPreview, cbPasswordPreviewAgain,
                    llPhoneCode, tvGetVcode, tvPassword, tvPasswordAgain, tvPhoneCode, tvRetrievePassword,
                    tvUserId, tvVcode);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // viewModel stays null until this line runs, so anything reading it must come after
        // initData.
        viewModel = new r0_2(this).g(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // One listener class serves all three clickable views; the second argument, 0, 1 or 2, is
        // what tells the instances apart.
        binding.llPhoneCode.setOnClickListener(new PasswordEditClickListener(this, 0));
        binding.tvGetVcode.setOnClickListener(new PasswordEditClickListener(this, 1));
        binding.tvRetrievePassword.setOnClickListener(new PasswordEditClickListener(this, 2));

        // Each password field gets its own visibility listener, tagged 0 and 1.
        binding.cbPasswordPreview.setOnCheckedChangeListener(new PasswordVisibilityListener(this, 0));
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new PasswordVisibilityListener(this, 1));

        // A single watcher instance is shared by all four inputs, so an edit in any of them
        // reaches the same object.
        l2_2 watcher = new l2_2(this, 3);
        binding.tvUserId.addTextChangedListener(watcher);
        binding.tvVcode.addTextChangedListener(watcher);
        binding.tvPassword.addTextChangedListener(watcher);
        binding.tvPasswordAgain.addTextChangedListener(watcher);
    }

    @Override
    public final void initWebView() {
        WindowUtils.setImmersive(getWindow());

        // Runs once before any typing, so the retrieve button and get-code colour reflect the
        // fields' starting contents; with all four empty the button starts disabled.
        refreshSubmitEnabled();
        refreshNextTextColor();

        usePhoneAccount = WindowUtils.isPhoneLoginEnabled(this);
        // The code is fixed to +86 and its selector row is hidden whatever usePhoneAccount says.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        if (usePhoneAccount) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    public final void refreshNextTextColor() {
        String value = binding.tvUserId.getText().toString();
        boolean ok = StringUtils.matches(value, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                || StringUtils.matches(value, "^\\d{11}$");
        binding.tvGetVcode.setTextColor(getColor(ok && binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    public final void refreshSubmitEnabled() {
        // Only emptiness is tested: whitespace-only text counts as filled, and the two password
        // fields are not compared here.
        boolean ok = binding.tvUserId.getText().length() > 0
                && binding.tvPassword.getText().length() > 0
                && binding.tvPasswordAgain.getText().length() > 0
                && binding.tvVcode.getText().length() > 0;

        binding.tvRetrievePassword.setEnabled(ok);
    }



    // ============================================================
    // Tip Dialog
    // ============================================================
    public final void showTipDialog(String message, ConfirmListener callback) {
        // Created on first use and then kept, so later calls reuse and overwrite the same dialog.
        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }
        // While the dialog is still attached a second call does nothing, so its new message is
        // dropped.
        if (!tipDialog.isAdded()) {
            tipDialog.title = getString(R.string.tip);
            tipDialog.showCancel = false;
            tipDialog.message = message;
            // A null callback leaves whatever confirmListener an earlier call set.
            if (callback != null) tipDialog.confirmListener = callback;
            tipDialog.showDialog(k(), tag);
        }
    }
}
