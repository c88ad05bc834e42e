/*
 * Builds the login screen by inflating the login layout into a LoginBinding and wiring its
 * controls to LoginClickListener, CheckedChangeHandler and a shared text watcher, each picked by
 * an integer code. When AppSettings holds a WeChat app id, initData configures the process-wide
 * LoginManager with it. initListeners and initWebView dereference binding, so they can only run
 * once the binding exists. The login button's enabled state comes from updateLoginButtonState, and
 * the tip dialog is reused through showTipDialog. onDestroy removes eventListener from the shared
 * manager's callback list, so the manager stops reaching this activity.
 */
package com.selviro.ai.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.customview.AgreementCheckBox;
import com.selviro.sanshui.R;

import app.dialog.CountryCodeDialog;
import app.dialog.LoadingDialogFragment;
import app.dialog.TipDialogFragment;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel2.UserViewModel;

import text.StringUtils;

import androidx.viewbinding.ViewBinding;

import util.WindowUtils;

import views.ViewFinder;

import databinding.LoginBinding;

import app.speech.AppSettings;
import app.speech.LoginHolder;
import app.speech.LoginManager;
import app.speech.SettingsHolder;

import app.ui.listener.LoginActivityHolder;
import app.ui.listener.LoginClickListener;

import widget.CheckedChangeHandler;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginBinding> {

    public static final int LOGIN_MODE_DEFAULT = 0;

    // ========== 弹窗与显示 ==========
    public CountryCodeDialog loginHelper = new CountryCodeDialog();
    /**
     * Created lazily on the first showTipDialog call and reused for every later call.
     */
    public TipDialogFragment tipDialog;                        // 提示对话框
    /**
     * Final and created with the activity, so one loading dialog instance serves the whole
     * lifetime of the screen.
     */
    public final LoadingDialogFragment loginCallbacks = new LoadingDialogFragment();

    // ========== 登录相关 ==========
    public UserViewModel viewModel;                     // 用户ViewModel
    /**
     * Stays true when the launching intent carries no is_auto_jump_ai extra, because initData
     * passes true as the default.
     */
    public boolean autoJumpToAi = true;                 // 是否自动跳转到AI页面（根据Intent传入控制）

    // ========== 输入相关 ==========
    public boolean isPhoneOrEmailLogin;                // 是否为手机或邮箱登录模式

    // ========== 监听器 ==========
    public final LoginActivityHolder eventListener = new LoginActivityHolder(this);

    // ========== 核心方法 ==========

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and without attaching, so createBinding itself supplies the
        // root; that root is later cast to ConstraintLayout, so the layout's root must be one.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_login, null, false);
        // Holds the id of the view being looked up, so that after a break it still names the view
        // that was missing.
        int id;
        // 依次查找必需的子 View，缺少任意一个则抛出异常
        missing:
        {
            // Lookups run in a fixed order, and the first null breaks out of the labeled block to
            // the throw, so later views are never searched.
            id = R.id.cb_password_preview;
            CheckBox cbPasswordPreview = (CheckBox) ViewFinder.findChildViewById(view, id);
            if (cbPasswordPreview == null) {
                break missing;
            }
            id = R.id.cb_user_agree_check;
            AgreementCheckBox cbUserAgreeCheck = (AgreementCheckBox) ViewFinder.findChildViewById(view, id);
            if (cbUserAgreeCheck == null) {
                break missing;
            }
            id = R.id.cl_password;
            ShapeConstraintLayout clPassword = (ShapeConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (clPassword == null) {
                break missing;
            }
            id = R.id.cl_user_id;
            ShapeConstraintLayout clUserId = (ShapeConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (clUserId == null) {
                break missing;
            }
            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView == null) {
                break missing;
            }
            id = R.id.ll_id_email;
            LinearLayout llIdEmail = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llIdEmail == null) {
                break missing;
            }
            id = R.id.ll_id_phone;
            LinearLayout llIdPhone = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llIdPhone == null) {
                break missing;
            }
            id = R.id.ll_id_type;
            LinearLayout llIdType = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llIdType == null) {
                break missing;
            }
            id = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llPhoneCode == null) {
                break missing;
            }
            id = R.id.ll_three_login;
            LinearLayout llThreeLogin = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llThreeLogin == null) {
                break missing;
            }
            id = R.id.ll_wechat;
            LinearLayout llWechat = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llWechat == null) {
                break missing;
            }
            id = R.id.login_welcome_tip;
            TextView loginWelcomeTip = (TextView) ViewFinder.findChildViewById(view, id);
            if (loginWelcomeTip == null) {
                break missing;
            }
            id = R.id.tab_id_type_email;
            ShapeView tabIdTypeEmail = (ShapeView) ViewFinder.findChildViewById(view, id);
            if (tabIdTypeEmail == null) {
                break missing;
            }
            id = R.id.tab_id_type_phone;
            ShapeView tabIdTypePhone = (ShapeView) ViewFinder.findChildViewById(view, id);
            if (tabIdTypePhone == null) {
                break missing;
            }
            id = R.id.tv_forget_password;
            TextView tvForgetPassword = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvForgetPassword == null) {
                break missing;
            }
            id = R.id.tv_id_type_email;
            TextView tvIdTypeEmail = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvIdTypeEmail == null) {
                break missing;
            }
            id = R.id.tv_id_type_phone;
            TextView tvIdTypePhone = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvIdTypePhone == null) {
                break missing;
            }
            id = R.id.tv_login;
            TextView tvLogin = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvLogin == null) {
                break missing;
            }
            id = R.id.tv_password;
            EditText tvPassword = (EditText) ViewFinder.findChildViewById(view, id);
            if (tvPassword == null) {
                break missing;
            }
            id = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvPhoneCode == null) {
                break missing;
            }
            id = R.id.tv_register;
            TextView tvRegister = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRegister == null) {
                break missing;
            }
            id = R.id.tv_user_id;
            EditText tvUserId = (EditText) ViewFinder.findChildViewById(view, id);
            if (tvUserId == null) {
                break missing;
            }
            // Reached only when all 22 lookups returned non-null views; the binding is built from
            // the root and ten of the found views.
            return new LoginBinding((ConstraintLayout) view, cbPasswordPreview, cbUserAgreeCheck, llPhoneCode,
                    llWechat, tvForgetPassword, tvLogin, tvPassword, tvPhoneCode, tvRegister, tvUserId);
        }
        // id still holds the failed lookup's id, and getResourceName turns it into a readable
        // package:type/name string for the message.
        String resourceName = view.getResources().getResourceName(id);
        // Failing here turns a mismatch between the layout and this code into an immediate crash
        // at screen creation instead of a later null dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // super runs first, and the listener is then taken out of the static LoginManager's
        // callbacks so that a destroyed activity no longer receives login events.
        super.onDestroy();
        // 移除登录回调监听
        LoginManager manager = LoginHolder.instance;
        if (eventListener != null) {
            manager.callbacks.remove(eventListener);
        }
    }

    // ========== 初始化方法 ==========

    @Override
    public final void initData() {
        // 获取启动Intent中的参数，是否自动跳转AI页面
        autoJumpToAi = getIntent().getBooleanExtra("is_auto_jump_ai", true);

        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // 初始化微信 API
        LoginManager manager = LoginHolder.instance;
        // The id and secret are read from the static AppSettings; when StringUtils.isEmpty reports
        // the id as empty, the manager is left exactly as it was.
        AppSettings settings = SettingsHolder.settings;
        String appId = settings.wxAppId;
        String appSecret = settings.wxAppSecret;
        // Locking on the shared manager makes the id, secret, api and registered flag change
        // together with respect to any other code that synchronizes on the manager.
        synchronized (manager) {
            if (!StringUtils.isEmpty(appId)) {
                manager.appId = appId;
                manager.appSecret = appSecret;
                // The API object is created with this activity as its context, and the registered
                // flag is set only after registerApp has been called with the same id.
                manager.api = WXAPIFactory.createWXAPI(this, appId);
                manager.api.registerApp(appId);
                manager.registered = true;
            }
        }
    }

    @Override
    public final void initListeners() {
        // The integer tells the shared listener class which action to run: codes 0 to 3 go to
        // these four views and code 4 to the WeChat row further down.
        binding.tvForgetPassword.setOnClickListener(new LoginClickListener(this,0));
        binding.tvRegister.setOnClickListener(new LoginClickListener(this,1));
        binding.tvLogin.setOnClickListener(new LoginClickListener(this,2));
        binding.llPhoneCode.setOnClickListener(new LoginClickListener(this,3));
        binding.cbPasswordPreview.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));

        // One watcher instance is attached to both the user id field and the password field, so
        // edits in either field reach the same object.
        l2_2 onTextChangedCallback = new l2_2(this, 5);
        binding.tvUserId.addTextChangedListener(onTextChangedCallback);
        binding.tvPassword.addTextChangedListener(onTextChangedCallback);

        binding.llWechat.setOnClickListener(new LoginClickListener(this, 4));
    }

    @Override
    public final void initWebView() {
        // Makes the status bar transparent before any of the screen's text is set.
        WindowUtils.setTransparentStatusBar(getWindow());

        // 注册文字用主题色高亮显示
        String registerText = getString(R.string.to_register);
        // The register line is the no-account text followed by the register text; for example,
        // with a 12-character no_account and an 8-character to_register, start is 12 and end is
        // 20, so only the last 8 characters are coloured.
        String allText = getString(R.string.no_account) + registerText;
        int start = allText.indexOf(registerText);
        int end = start + registerText.length();
        SpannableString spannableString = new SpannableString(allText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the theme colour from spreading to text inserted at
        // either edge of the span.
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.ai_primary_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRegister.setText(spannableString);

        // Applies the enabled rule once, using whatever the two fields hold when the screen is
        // first set up.
        updateLoginButtonState();

        // The result only changes the hint below, which asks for phone or email when true and for
        // email alone when false.
        isPhoneOrEmailLogin = WindowUtils.supportsPhoneLogin(this);

        // Defaults the country code to +86 but hides its selector row, so the code is not shown in
        // either mode at first.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        if (isPhoneOrEmailLogin) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    // ========== 共通方法 ==========

    public final void updateLoginButtonState() {
        // Enabled only when both fields hold at least one character; a user id of "a" with an
        // empty password gives false, and spaces count as content because only the raw length is
        // checked.
        binding.tvLogin.setEnabled(binding.tvUserId.getText().length() > 0 && binding.tvPassword.getText().length() > 0);
    }

    public final void showTipDialog(String content, boolean cancel) {
        // The dialog is created on demand, so the first call allocates it and every later call
        // reuses the same fragment.
        if (tipDialog == null) {
            tipDialog = new TipDialogFragment();
        }

        // 如果已经显示了，就不再显示
        if (!tipDialog.isAdded() && resumed) {
            tipDialog.title = getString(R.string.tip);
            tipDialog.cancelable = false;
            tipDialog.content = content;
            tipDialog.i(k(), tag);
        }
    }
}
