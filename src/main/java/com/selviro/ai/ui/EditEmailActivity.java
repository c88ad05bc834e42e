/*
 * Runs the email-editing screen in the same way as the phone-binding screen. createBinding checks
 * the required views and fails with the first missing ID. initData fetches a UserViewModel.
 * initListeners gives this activity to one click-listener type with codes 0 to 2 and attaches a
 * text watcher to the address field. refreshButtonColor and showTipDialog both work through
 * binding, so createBinding must have run before either is called.
 */
package com.selviro.ai.ui;

import app.dialog.ConfirmListener;
import app.dialog.TipDialogFragment;
import app.ui.listener.EmailEditClickListener;
import app.ui.listener.VcodeCountDownTimer;
import provider.ModelProvider;
import app.viewmodel2.UserViewModel;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import databinding.EditEmailBinding;

public class EditEmailActivity extends BaseActivity<EditEmailBinding> {

    public static final int MODE_DEFAULT = 0x0;

    public TipDialogFragment tipDialog;
    public UserViewModel viewModel;
    /**
     * This is built like the phone screen's timer, except that the trailing argument is 1 instead
     * of 0.
     */
    public final VcodeCountDownTimer vcodeTimer = new VcodeCountDownTimer(this, 60 * 1000L, 1000L, 1);

    public static void refreshButtonColor(EditEmailActivity activity) {
        boolean isEmail = StringUtils.matches(activity.binding.tvUserId.getText().toString(), "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        activity.binding.tvGetVcode.setTextColor(activity.getColor(isEmail && activity.binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    @Override
    public final RootBinding createBinding() {
        // Inflated with no parent. The root must be a ConstraintLayout because of the cast in the
        // binding constructor.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_email, null, false);
        // i holds the id of the first required view that is missing
        int i = R.id.cl_user_id;
        // The two row containers and tv_title are only checked for presence and are not passed to
        // the binding.
        if (ViewFinder.findChildViewById(view, R.id.cl_user_id) != null) {
            i = R.id.cl_vcode;
            if (ViewFinder.findChildViewById(view, R.id.cl_vcode) != null) {
                i = R.id.iv_arrow;
                ImageView ivArrow = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_arrow);
                if (ivArrow != null) {
                    i = R.id.tv_change;
                    TextView tvChange = (TextView) ViewFinder.findChildViewById(view, R.id.tv_change);
                    if (tvChange != null) {
                        i = R.id.tv_get_vcode;
                        TextView tvGetVcode = (TextView) ViewFinder.findChildViewById(view, R.id.tv_get_vcode);
                        if (tvGetVcode != null) {
                            i = R.id.tv_title;
                            if (ViewFinder.findChildViewById(view, R.id.tv_title) != null) {
                                i = R.id.tv_user_id;
                                EditText tvUserId = (EditText) ViewFinder.findChildViewById(view, R.id.tv_user_id);
                                if (tvUserId != null) {
                                    i = R.id.tv_vcode;
                                    EditText tvVcode = (EditText) ViewFinder.findChildViewById(view, R.id.tv_vcode);
                                    if (tvVcode != null) {
                                        return new EditEmailBinding((ConstraintLayout) view, ivArrow, tvChange, tvGetVcode, tvUserId, tvVcode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null. The message gives the missing
        // view's "package:id/name".
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new ModelProvider(this).get(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // The arrow, change and get-code views use codes 0, 1 and 2 of the same listener type.
        binding.ivArrow.setOnClickListener(new EmailEditClickListener(this, 0));
        binding.tvChange.setOnClickListener(new EmailEditClickListener(this, 1));
        binding.tvGetVcode.setOnClickListener(new EmailEditClickListener(this, 2));

        binding.tvUserId.addTextChangedListener(new l2_2(this, 2));
    }

    @Override
    public final void initWebView() {
        // Only the status bar is made transparent here. Unlike the phone screen, there is no
        // status-bar adjustment and no preset field.
        WindowUtils.setStatusBarTransparent(getWindow());
    }

    public final void showTipDialog(String content, ConfirmListener listener) {
        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }

        // A call made while the dialog is already added returns early and drops its content and
        // listener.
        if (tipDialog.isAdded()) {
            return;
        }

        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.content = content;

        // A null listener keeps any listener from an earlier call, because the dialog instance is
        // reused.
        if (listener != null) {
            tipDialog.listener = listener;
        }

        tipDialog.i(k(), tag);
    }
}
