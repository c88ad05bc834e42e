/*
 * Runs the login screen: it inflates and checks the layout, then lets the user sign in with an
 * email or phone number and a password, or through WeChat. setupContent creates the view model,
 * registers the WeChat API and subscribes to EventBus. setupWindow and bindListeners then work on
 * the binding this class inflates. Each clickable control gets a LoginClickListener with its own
 * index, and a text watcher is shared by both input fields. A WeChat result arrives as a
 * LoginEvent, which starts a user-info request. onDestroy removes the EventBus subscription made
 * in setupContent.
 */
package com.selviro.sanshui.ui.activity;

import app.MyApplication;
import app.ui.actions.ActionCallbacks;
import app.ui.callback.LoginClickListener;
import app.ui.listener.DeviceCallbackHandler;
import app.viewmodel.AvatarUploadViewModel;
import app.dialog2.CommonDialog;
import app.dialog2.LoadingDialog;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l2_2;
import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;
import com.selviro.sanshui.widget.AgreementCheckBox;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.PasswordEditText;

import databinding.ActivityLoginBinding;

import app.event.LoginEvent;

import lifecycle.ViewModelProvider;

import http.RequestBuilder;
import http.HttpClient;

import http.call.AsyncRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import util.LocaleUtils;

import views.ViewFinder;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    /**
     * Assigned in setupContent, so it is null until that method has run.
     */
    public AvatarUploadViewModel loginViewModel;

    /**
     * One dialog instance is created with the activity and shared by showLoading and hideLoading,
     * so the show and dismiss calls always act on the same fragment.
     */
    public final LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Left null until the first showErrorDialog call, which creates it once and reuses it for
     * later messages.
     */
    public CommonDialog errorDialog;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ViewBinding inflateBinding() {
        // The layout is inflated without a parent, and its root must be a ConstraintLayout because
        // of the cast when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int id;
        AgreementCheckBox agreeCheckBox;
        ClearEditText emailEdit;
        PasswordEditText passwordEdit;
        ImageView wechatIcon;
        ShapeLinearLayout loginLayout;
        ShapeLinearLayout registerLayout;
        TitleBar titleBar;
        TextView forgetText;
        TextView guestText;
        // 依次查找必需的子控件，缺少时按最后查找的 ID 报错
        if ((agreeCheckBox = (AgreementCheckBox) ViewFinder.findChildViewById(root, id = R.id.cb_user_agree_check)) != null
                && (emailEdit = (ClearEditText) ViewFinder.findChildViewById(root, id = R.id.et_login_email)) != null
                && (passwordEdit = (PasswordEditText) ViewFinder.findChildViewById(root, id = R.id.et_login_password)) != null
                && (wechatIcon = (ImageView) ViewFinder.findChildViewById(root, id = R.id.iv_wechat)) != null
                && (ShapeLinearLayout) ViewFinder.findChildViewById(root, id = R.id.layout_email) != null
                && (loginLayout = (ShapeLinearLayout) ViewFinder.findChildViewById(root, id = R.id.layout_login)) != null
                && (LinearLayout) ViewFinder.findChildViewById(root, id = R.id.layout_other) != null
                && (ShapeLinearLayout) ViewFinder.findChildViewById(root, id = R.id.layout_password) != null
                && (registerLayout = (ShapeLinearLayout) ViewFinder.findChildViewById(root, id = R.id.layout_register)) != null
                && (titleBar = (TitleBar) ViewFinder.findChildViewById(root, id = R.id.title_bar)) != null
                && (forgetText = (TextView) ViewFinder.findChildViewById(root, id = R.id.tv_forget)) != null
                && (guestText = (TextView) ViewFinder.findChildViewById(root, id = R.id.tv_guest)) != null) {
            return new ActivityLoginBinding((ConstraintLayout) root, agreeCheckBox, emailEdit, passwordEdit,
                    wechatIcon, loginLayout, registerLayout, titleBar, forgetText, guestText);
        }
        // The && chain stops at the first null lookup, so id still holds that view's ID. For
        // example, if et_login_password is absent, the message names that ID. layout_email,
        // layout_other and layout_password are required to exist but are not passed into the
        // binding.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        loginViewModel = new ViewModelProvider(this).getModelClass(AvatarUploadViewModel.class);

        String appId = MyApplication.WX_APP_ID;
        // The WeChat API object is kept in a static field on MyApplication, so code outside this
        // activity reaches the same registered instance.
        MyApplication.iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        MyApplication.iwxapi.registerApp(appId);

        // This registration lets onMessageEvent receive LoginEvent posts. It must be matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void setupWindow() {
        // LocaleUtils decides whether the first field takes a phone number or an email address,
        // and both the hint and the keyboard type follow that choice.
        if (LocaleUtils.usesPhoneLogin(this)) {
            binding.etLoginEmail.setHint(R.string.please_input_phone);
            binding.etLoginEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            binding.etLoginEmail.setHint(R.string.please_input_email);
            binding.etLoginEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Called once here so the button state matches fields that start out empty or pre-filled,
        // before any text change has happened.
        updateLoginButton();
    }

    public final void updateLoginButton() {
        boolean isAnyEmpty = binding.etLoginEmail.getText().length() > 0 &&
                binding.etLoginPassword.getText().length() > 0;
        binding.layoutLogin.setSelected(isAnyEmpty);
    }



    @Override
    public final void bindListeners() {
        binding.titleBar.a(new ActionCallbacks(22, this));
        // Indexes 0 to 4 tell apart login, register, forgot-password, guest and WeChat when they
        // share the LoginClickListener class.
        binding.layoutLogin.setOnClickListener(new LoginClickListener(this, 0));

        // One watcher instance is attached to both the email field and the password field.
        l2_2 fieldWatcher = new l2_2(this, 12);
        binding.etLoginEmail.addTextChangedListener(fieldWatcher);
        binding.etLoginPassword.addTextChangedListener(fieldWatcher);
        binding.layoutRegister.setOnClickListener(new LoginClickListener(this, 1));

        binding.tvForget.setOnClickListener(new LoginClickListener(this, 2));

        binding.tvGuest.setOnClickListener(new LoginClickListener(this, 3));
        binding.ivWechat.setOnClickListener(new LoginClickListener(this, 4));
    }

    public final void showLoading() {
        // Showing a dialog fragment that is already added would add it twice, so a repeated call
        // while loading is ignored.
        if (loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), className);
    }

    /**
     * It is static and takes the activity explicitly. If the activity is already destroyed, it
     * returns without touching the dialog.
     */
    public static void hideLoading(LoginActivity activity) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.loadingDialog.dismissInternal(false, false);
    }

    public final void showErrorDialog(String message, boolean showCancelButton) {
        if (errorDialog == null) {
            errorDialog = new CommonDialog();
        }
        // The dialog appears only while the activity is resumed and not already showing it.
        // Otherwise the message is dropped, not queued.
        if (!errorDialog.isAdded() && resumed) {
            // Every field is set again on each show, so a reused instance never keeps the text or
            // cancel option from an earlier error.
            errorDialog.confirmText = getString(R.string.ok);
            errorDialog.cancelText = getString(R.string.cancel);
            errorDialog.iconResId = R.mipmap.ic_error;
            errorDialog.showCancel = showCancelButton;
            errorDialog.message = message;
            errorDialog.show(getSupportFragmentManager(), className);
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs this handler on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onMessageEvent(LoginEvent event) {
        // 用微信返回的 access_token 和 openid 请求用户信息
        if (event.type == 1000) {
            // Only type 1000 is handled, and its data must be a JSON string. Other payload types
            // would fail this cast.
            String jsonStr = (String) event.data;
            try {
                // If the JSON lacks access_token or openid, getString throws, and the catch below
                // rethrows it unchecked on the main thread.
                JSONObject json = new JSONObject(jsonStr);
                String access_token = json.getString("access_token");
                String unionid = json.getString("openid");
                String url = "https://api.weixin.qq.com/sns/userinfo?" +
                        "access_token=" + access_token +
                        "&openid=" + unionid;
                HttpClient responseHandler = new HttpClient();
                RequestBuilder httpRequest = new RequestBuilder();
                httpRequest.url(url);
                u_2 call = httpRequest.build();
                AsyncRequest httpManager = new AsyncRequest(responseHandler, call, false);
                // The user-info response is handed to DeviceCallbackHandler with index 19 and this
                // activity.
                httpManager.enqueue(new DeviceCallbackHandler(19, this));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
