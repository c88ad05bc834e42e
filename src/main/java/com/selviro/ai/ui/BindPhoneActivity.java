/*
 * Runs the phone-binding screen. createBinding inflates the layout, checks each required view in a
 * fixed order and fails fast with the ID of the first missing one; the other methods then work
 * through the binding it returns. initData fetches a UserViewModel. initListeners gives this
 * activity to one click-listener type with codes 0 to 4 and attaches a text watcher to the number
 * field. initWebView fixes the country code at +86 and hides its picker row. refreshButtonColor
 * and showTipDialog both read binding, so createBinding must have produced it before either is
 * called.
 */
package com.selviro.ai.ui;

import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.TipDialogFragment;
import app.ui.listener.BindPhoneClickListener;
import app.ui.listener.VcodeCountDownTimer;
import provider.ModelProvider;
import app.viewmodel2.UserViewModel;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import text.StringUtils;

import binding.RootBinding;

import windowutil.WindowUtils;

import views.ViewFinder;

import databinding.BindPhoneBinding;

public class BindPhoneActivity extends BaseActivity<BindPhoneBinding> {

    public static final int TYPE_DEFAULT = 0x0;

    /**
     * Null until showTipDialog first needs it; every later call reuses the same fragment instead
     * of building a new one.
     */
    public TipDialogFragment tipDialog;

    /**
     * Stays null until initData assigns it, so anything that reads it must run after initData.
     */
    public UserViewModel viewModel;

    public CountryCodeDialog presenter = new CountryCodeDialog();

    /**
     * Receives 60 * 1000L = 60000 and 1000L, plus a trailing 0. The email screen builds the same
     * timer type with 1 in that last place, and that is the only argument that differs between the
     * two screens.
     */
    public final VcodeCountDownTimer vcodeTimer = new VcodeCountDownTimer(this, 60 * 1000L, 1000L, 0);

    /**
     * Static, so the timer and watcher code that holds only the activity can call it. The get-code
     * text takes the primary colour only when the number field holds exactly eleven digits and the
     * button is enabled; in every other case it takes the hint colour.
     */
    public static void refreshButtonColor(BindPhoneActivity activity) {
        // Example: "13800000000" matches because it has eleven digits. "+8613800000000" fails on
        // both the plus sign and the length, and an empty field also fails.
        boolean isMatch = StringUtils.matches(activity.binding.tvUserId.getText().toString(), "^\\d{11}$");

        activity.binding.tvGetVcode.setTextColor(activity.getColor(isMatch && activity.binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    @Override
    public final RootBinding createBinding() {
        // Inflated with a null parent and no attachment, so the root stands alone. The root must
        // be a ConstraintLayout because the binding constructor casts it to one.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_bind_phone, null, false);
        // i holds the id of the first required view that is missing
        int i = R.id.cl_title_bar;
        // The title bar, the two row containers and tv_title are only checked for presence; they
        // are never passed to the binding.
        if (ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            i = R.id.cl_user_id;
            if (ViewFinder.findChildViewById(view, R.id.cl_user_id) != null) {
                i = R.id.cl_vcode;
                if (ViewFinder.findChildViewById(view, R.id.cl_vcode) != null) {
                    i = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        i = R.id.ll_phone_code;
                        LinearLayout llPhoneCode = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_phone_code);
                        if (llPhoneCode != null) {
                            i = R.id.tv_change;
                            TextView tvChange = (TextView) ViewFinder.findChildViewById(view, R.id.tv_change);
                            if (tvChange != null) {
                                i = R.id.tv_get_vcode;
                                TextView tvGetVcode = (TextView) ViewFinder.findChildViewById(view, R.id.tv_get_vcode);
                                if (tvGetVcode != null) {
                                    i = R.id.tv_not_bind;
                                    TextView tvNotBind = (TextView) ViewFinder.findChildViewById(view, R.id.tv_not_bind);
                                    if (tvNotBind != null) {
                                        i = R.id.tv_phone_code;
                                        TextView tvPhoneCode = (TextView) ViewFinder.findChildViewById(view, R.id.tv_phone_code);
                                        if (tvPhoneCode != null) {
                                            i = R.id.tv_title;
                                            if (ViewFinder.findChildViewById(view, R.id.tv_title) != null) {
                                                i = R.id.tv_user_id;
                                                EditText tvUserId = (EditText) ViewFinder.findChildViewById(view, R.id.tv_user_id);
                                                if (tvUserId != null) {
                                                    i = R.id.tv_vcode;
                                                    EditText tvVcode = (EditText) ViewFinder.findChildViewById(view, R.id.tv_vcode);
                                                    if (tvVcode != null) {
                                                        // A layout whose root is not a ConstraintLayout
                                                        // fails here with a ClassCastException, even after
                                                        // every lookup has succeeded.
                                                        return new BindPhoneBinding((ConstraintLayout) view, ivBack, llPhoneCode, tvChange,
                                                                tvGetVcode, tvNotBind, tvPhoneCode, tvUserId, tvVcode);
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
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:id/name" form of the ID, so the message names the exact missing view.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The model is kept in a public field so the listeners and the timer, which hold only the
        // activity, can reach it through the activity.
        viewModel = new ModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // Each listener gets this activity and an int that picks its action. Back, not-bind,
        // country code, change and get-code use codes 0, 1, 2, 3 and 4 in that order.
        binding.ivBack.setOnClickListener(new BindPhoneClickListener(this, 0));
        binding.tvNotBind.setOnClickListener(new BindPhoneClickListener(this, 1));
        binding.llPhoneCode.setOnClickListener(new BindPhoneClickListener(this, 2));
        binding.tvChange.setOnClickListener(new BindPhoneClickListener(this, 3));
        binding.tvGetVcode.setOnClickListener(new BindPhoneClickListener(this, 4));

        // The 1 passed here differs from the 2 that the email screen passes to the same type for
        // its own field.
        binding.tvUserId.addTextChangedListener(new l2_2(this, 1));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setStatusBarTransparent(getWindow());
        WindowUtils.adjustStatusBar(this);
        // The code is fixed at +86, and the eleven-digit check in refreshButtonColor applies to
        // numbers entered under it.
        binding.tvPhoneCode.setText("+86");
        // With the row gone, a user can never tap it, so its listener with code 2 does nothing
        // until the row is made visible again.
        binding.llPhoneCode.setVisibility(View.GONE);
    }

    /**
     * 显示提示弹窗
     * @param content 提示内容
     * @param listener 回调函数
     */
    public final void showTipDialog(String content, ConfirmListener listener) {
        // The fragment is created lazily on the first call.
        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }

        // A call made while the dialog is already added returns early. Its content and listener
        // are dropped, not queued.
        if (tipDialog.isAdded()) {
            return;
        }

        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.content = content;

        // A null listener leaves any listener set by an earlier call in place, so a reused dialog
        // can still call back into an older handler.
        if (listener != null) {
            tipDialog.listener = listener;
        }

        tipDialog.i(k(), tag);
    }

}
