/*
 * Sets up the change-phone screen. createBinding inflates the layout and throws if any expected
 * child view is missing, initData fetches a UserViewModel, and initListeners wires four click
 * targets plus a text watcher on the number field. initWebView hides the country-code row and
 * fixes the code to +86. refreshGetCodeColor recolours the get-code text from the typed number,
 * and showTipDialog reuses one lazily created tip dialog.
 */
package com.selviro.ai.ui;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.TipDialogFragment;
import app.ui.listener.PhoneClickListener;
import app.ui.listener.VcodeCountDownTimer;
import app.viewmodel2.UserViewModel;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import databinding.EditPhoneBinding;
import q2.a_2;
import text.StringUtils;
import views.ViewFinder;
import util.WindowUtils;
import androidx.lifecycle.viewmodel.r0_2;

public class EditPhoneActivity extends BaseActivity<EditPhoneBinding> {

    public static final int DEFAULT_FLAG = 0;
    public CountryCodeDialog vcodeState = new CountryCodeDialog();
    public UserViewModel viewModel;

    /**
     * Final, so the activity keeps a single timer; 60 * 1000 evaluates to 60000, with 1000 as the
     * tick argument.
     */
    public final VcodeCountDownTimer countDownTimer = new VcodeCountDownTimer(this, 60 * 1000, 1000, 3);
    public TipDialogFragment tipDialog;

    @Override
    public final a_2 createBinding() {
        // Inflated detached (null parent, attachToRoot false) because the binding takes the root
        // view itself.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_phone, null, false);
        // Set before each lookup so the exception below names the exact view that failed.
        int missingId;
        lookup:
        {
            missingId = R.id.cl_user_id;
            // cl_user_id, cl_vcode and tv_title must exist but are only checked, not stored in the
            // binding.
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_user_id) == null) break lookup;
            missingId = R.id.cl_vcode;
            if ((ShapeConstraintLayout) ViewFinder.findChildView(view, R.id.cl_vcode) == null) break lookup;
            missingId = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) ViewFinder.findChildView(view, R.id.iv_arrow);
            if (ivArrow == null) break lookup;
            missingId = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) ViewFinder.findChildView(view, R.id.ll_phone_code);
            if (llPhoneCode == null) break lookup;
            missingId = R.id.tv_change;
            TextView tvChange = (TextView) ViewFinder.findChildView(view, R.id.tv_change);
            if (tvChange == null) break lookup;
            missingId = R.id.tv_get_vcode;
            TextView tvGetVcode = (TextView) ViewFinder.findChildView(view, R.id.tv_get_vcode);
            if (tvGetVcode == null) break lookup;
            missingId = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) ViewFinder.findChildView(view, R.id.tv_phone_code);
            if (tvPhoneCode == null) break lookup;
            missingId = R.id.tv_title;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_title) == null) break lookup;
            missingId = R.id.tv_user_id;
            EditText tvUserId = (EditText) ViewFinder.findChildView(view, R.id.tv_user_id);
            if (tvUserId == null) break lookup;
            missingId = R.id.tv_vcode;
            EditText tvVcode = (EditText) ViewFinder.findChildView(view, R.id.tv_vcode);
            if (tvVcode == null) break lookup;
            // Seven children plus the root go into the binding; a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new EditPhoneBinding((ConstraintLayout) view, ivArrow, llPhoneCode, tvChange, tvGetVcode,
                    tvPhoneCode, tvUserId, tvVcode);
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new r0_2(this).g(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // The four click listeners share one class and are told apart by the index 0 to 3.
        binding.ivArrow.setOnClickListener(new PhoneClickListener(this, 0));
        binding.llPhoneCode.setOnClickListener(new PhoneClickListener(this, 1));
        binding.tvChange.setOnClickListener(new PhoneClickListener(this, 2));
        binding.tvGetVcode.setOnClickListener(new PhoneClickListener(this, 3));

        // Only the number field is watched; edits to the code field reach no watcher set up in
        // this class.
        l2_2 watcher = new l2_2(this, 4);
        binding.tvUserId.addTextChangedListener(watcher);
    }

    @Override
    public final void initWebView() {
        WindowUtils.setImmersive(getWindow());

        // No colour refresh runs here, so the get-code text keeps its layout colour until
        // refreshGetCodeColor is called.
        binding.llPhoneCode.setVisibility(View.GONE);
        binding.tvPhoneCode.setText("+86");
    }

    /**
     * Static, taking the activity as a parameter. Only exactly eleven digits count: "13800000000"
     * gives the primary colour if tvGetVcode is enabled, while an email address or the ten-digit
     * "1380000000" gives the hint colour. The enabled flag is read here, never set.
     */
    public static void refreshGetCodeColor(EditPhoneActivity activity) {
        boolean phoneOk = StringUtils.matches(activity.binding.tvUserId.getText().toString(), "^\\d{11}$");
        TextView tv = activity.binding.tvGetVcode;
        int color = activity.getColor(phoneOk && tv.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color);
        tv.setTextColor(color);
    }

    // ============================================================
    // Tip Dialog
    // ============================================================
    public final void showTipDialog(String message, ConfirmListener callback) {
        // Lazily created once and reused; the isAdded check stops a second show while the dialog
        // is attached, and a null callback keeps the earlier confirmListener.
        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }
        if (!tipDialog.isAdded()) {
            tipDialog.title = getString(R.string.tip);
            tipDialog.showCancel = false;
            tipDialog.message = message;
            if (callback != null) tipDialog.confirmListener = callback;
            tipDialog.showDialog(k(), tag);
        }
    }
}
