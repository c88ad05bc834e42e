/*
 * Shows and edits the signed-in user's profile. On each resume, refreshUserInfo fills the avatar,
 * nickname, email and phone views from the session user held in Logger.session, then asks
 * UserViewModel.api for fresh data and routes the reply to a UserInfoCallback. Row taps go to
 * UserInfoClickListener with indexes 0 to 7, and the device-activation row goes to DeferredAction.
 * Static helpers upload an avatar as multipart, build dialogs and show tips. The tip helpers share
 * one tipDialog, and isAdded guards stop a shared dialog from being shown twice. refreshUserInfo
 * dereferences viewModel when a session user exists, so initData must run before the first
 * onResume.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import prefs.SPUtils;
import app.dialog.ChoosePhotoDialog;
import app.dialog.CommonEditDialogFragment;
import app.dialog.ConfirmListener;
import app.dialog.FileHelper;
import dialogs.OptionDialogFragment;
import app.dialog.TipDialogFragment;
import app.ui.listener.DeferredAction;
import app.ui.listener.UserInfoCallback;
import app.ui.listener.UserInfoClickListener;
import app.ui.listener.UserInfoEditListener;
import app.ui.listener.UserInfoMediaCallback;
import app.viewmodel2.AvatarUploadCallback;
import app.viewmodel2.UserInfoResultCallback;
import app.viewmodel2.UserViewModel;

import com.bumptech.glide.manager.s_2;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import app.ai.callback.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.regex.Pattern;

import builder.DialogBuilder;

import log.LogUtils;

import q2.a_2;

import text.StringUtils;

import util.WindowUtils;

import views.ViewFinder;

import databinding.UserInfoBinding;

import androidx.lifecycle.viewmodel.r0_2;

import options.DialogParams;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity<UserInfoBinding> {

    public UserViewModel viewModel;

    public final CommonEditDialogFragment permissionDialog = new CommonEditDialogFragment();

    public final ChoosePhotoDialog logoutDialogBuilder;

    /**
     * Not final, so showTip can replace it with a new instance if it is ever null.
     */
    public TipDialogFragment tipDialog = new TipDialogFragment();

    /**
     * A single instance reused by showPermissionHint, which only fills and shows it when it is not
     * already added.
     */
    public final FileHelper permissionHintDialog = new FileHelper();

    /**
     * Captured once in initWebView and read by refreshUserInfo to decide whether the phone row
     * stays visible.
     */
    public boolean isNightMode;

    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
    }

    public UserInfoActivity() {
        new OptionDialogFragment();
        // Assigned here rather than at the declaration; as a final field it must be set exactly
        // once in the constructor.
        logoutDialogBuilder = new ChoosePhotoDialog();
    }

    @Override
    public final a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_user_info, null, false);
        // Same pattern as the other screens: id tracks the current lookup so the exception names
        // the first missing view.
        int id = R.id.cl_device_activation;
        ConstraintLayout clDeviceActivation = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_device_activation);
        if (clDeviceActivation != null) {
            id = R.id.cl_title_bar;
            // cl_title_bar, iv_vip_bg, tv_device_activation and tv_title are checked for presence
            // only and are not stored in the binding.
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
                id = R.id.iv_avatar;
                ShapeableImageView ivAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, R.id.iv_avatar);
                if (ivAvatar != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        id = R.id.iv_vip_bg;
                        if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_vip_bg) != null) {
                            id = R.id.ll_avatar;
                            LinearLayout llAvatar = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_avatar);
                            if (llAvatar != null) {
                                id = R.id.ll_delete_account;
                                ShapeLinearLayout llDeleteAccount = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.ll_delete_account);
                                if (llDeleteAccount != null) {
                                    id = R.id.ll_email;
                                    ShapeLinearLayout llEmail = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.ll_email);
                                    if (llEmail != null) {
                                        id = R.id.ll_nickname;
                                        ShapeLinearLayout llNickname = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.ll_nickname);
                                        if (llNickname != null) {
                                            id = R.id.ll_password;
                                            ShapeLinearLayout llPassword = (ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                    R.id.ll_password);
                                            if (llPassword != null) {
                                                id = R.id.ll_phone;
                                                ShapeLinearLayout llPhone = (ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                        R.id.ll_phone);
                                                if (llPhone != null) {
                                                    id = R.id.tv_device_activation;
                                                    if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_device_activation) != null) {
                                                        id = R.id.tv_email;
                                                        TextView tvEmail = (TextView) ViewFinder.findChildViewById(view, R.id.tv_email);
                                                        if (tvEmail != null) {
                                                            id = R.id.tv_logout;
                                                            TextView tvLogout = (TextView) ViewFinder.findChildViewById(view, R.id.tv_logout);
                                                            if (tvLogout != null) {
                                                                id = R.id.tv_nickname;
                                                                TextView tvNickname = (TextView) ViewFinder.findChildViewById(view,
                                                                        R.id.tv_nickname);
                                                                if (tvNickname != null) {
                                                                    id = R.id.tv_nickname_title;
                                                                    TextView tvNicknameTitle = (TextView) ViewFinder.findChildViewById(view,
                                                                            R.id.tv_nickname_title);
                                                                    if (tvNicknameTitle != null) {
                                                                        id = R.id.tv_phone;
                                                                        TextView tvPhone = (TextView) ViewFinder.findChildViewById(view,
                                                                                R.id.tv_phone);
                                                                        if (tvPhone != null) {
                                                                            id = R.id.tv_title;
                                                                            if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_title)
                                                                                    != null) {
                                                                                return new UserInfoBinding((ConstraintLayout) view, clDeviceActivation,
                                                                                        ivAvatar, ivBack, llAvatar, llDeleteAccount, llEmail,
                                                                                        llNickname, llPassword, llPhone, tvEmail, tvLogout,
                                                                                        tvNickname, tvNicknameTitle, tvPhone);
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the views are refilled and the server fetch
        // repeats each time the activity returns to the foreground.
        refreshUserInfo();
    }

    @Override
    public final void initData() {
        // Only the view model is set up here; the views are filled later, from refreshUserInfo.
        viewModel = new r0_2(this).g(UserViewModel.class);
    }

    @Override
    public final void initListeners() {
        // Listener indexes map to rows: 0 back, 1 avatar, 2 nickname, 3 logout, 4 delete account,
        // 5 phone, 6 email, 7 password.
        binding.ivBack.setOnClickListener(new UserInfoClickListener(this, 0));

        binding.llAvatar.setOnClickListener(new UserInfoClickListener(this, 1));

        binding.llNickname.setOnClickListener(new UserInfoClickListener(this, 2));

        binding.tvLogout.setOnClickListener(new UserInfoClickListener(this, 3));

        binding.llDeleteAccount.setOnClickListener(new UserInfoClickListener(this, 4));

        binding.llPhone.setOnClickListener(new UserInfoClickListener(this, 5));

        binding.llEmail.setOnClickListener(new UserInfoClickListener(this, 6));

        binding.llPassword.setOnClickListener(new UserInfoClickListener(this, 7));

        binding.clDeviceActivation.setOnClickListener(new DeferredAction(2, this));
    }

    @Override
    public final void initWebView() {
        WindowUtils.initStatusBar(getWindow());
        // The device-activation row is shown only when authType equals 2; every other value hides
        // it with GONE, so it takes no space.
        binding.clDeviceActivation.setVisibility(com.selviro.ai.FeatureAi.getInstance().authType == 2 ? View.VISIBLE : View.GONE);

        isNightMode = WindowUtils.isNightMode(this);
    }

    public final void refreshUserInfo() {
        s_2 mine = Logger.session;
        // When the session's b flag is false, the method does nothing at all: no view update and
        // no server request.
        if (mine.b) {
            UserInfo user = mine.m();
            // The views are filled from the cached user here. The fetch below runs whenever a
            // cached user exists, whether or not this block is skipped.
            if (!isDestroyed() && user != null) {
                // An empty icon URL falls back to the bundled avatar drawable; otherwise Glide
                // loads the URL into the avatar view.
                if (StringUtils.isEmpty(user.getIconUrl())) {
                    binding.ivAvatar.setImageResource(R.drawable.ai_ic_avatar);
                } else {
                    com.bumptech.glide.Glide.with(this).load(user.getIconUrl()).into(binding.ivAvatar);
                }

                binding.tvNicknameTitle.setText(user.getNickName());
                binding.tvNickname.setText(user.getNickName());
                binding.tvEmail.setText(user.getEmail());
                binding.tvPhone.setText(user.getUserName());
                // The phone row shows when isNightMode is true or the user name is non-empty; with
                // an empty name and isNightMode false it becomes GONE.
                binding.llPhone.setVisibility(((isNightMode || !StringUtils.isEmpty(user.getUserName()))) ? View.VISIBLE : View.GONE);
                // The password row is hidden only when both user name and email are empty; for
                // example, an empty name with an email set keeps it visible.
                binding.llPassword.setVisibility(((StringUtils.isEmpty(user.getUserName()) && StringUtils.isEmpty(user.getEmail()))) ? View.GONE : View.VISIBLE);
            }

            if (user == null) return;
            UserViewModel model = viewModel;
            UserInfoCallback callback = new UserInfoCallback(this, 0);
            // The uid is read from a fresh m() call on the session rather than from user.
            String uid = mine.m().getUid();
            LogUtils.debug("UserViewModel", "getUserInfo UID = " + uid);
            // The reply passes through UserInfoResultCallback, which wraps a UserInfoCallback of
            // kind 0 bound to this activity.
            model.api.getUserInfo(uid).y0(new UserInfoResultCallback(callback));
        }
    }

    /**
     * Sends the image at path to the avatar endpoint; the outcome goes to a UserInfoCallback of
     * kind 3.
     */
    public static void uploadAvatar(UserInfoActivity activity, String path) {
        UserViewModel model = activity.viewModel;
        UserInfoCallback callback = new UserInfoCallback(activity, 3);
        // An empty path reports an error straight to the callback, and no request is built.
        if (StringUtils.isEmpty(path)) {
            callback.onError();
        } else {
            File file = new File(path);
            // Stays null if parsing fails below; with a null media type, OkHttp sends the part
            // without a Content-Type header.
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/*");
            } catch (IllegalArgumentException e) {
                // 类型无法解析时不带类型上传
            }
            RequestBody body = RequestBody.create(file, mediaType);
            // The part's form field is named file, and the file's own name is used as the upload
            // filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
            model.api.uploadAvatar(part).y0(new AvatarUploadCallback(callback));
        }
    }

    /**
     * Builds a dialog through DialogBuilder.camera. It installs a UserInfoMediaCallback of kind 0
     * as the enabled listener and shows the dialog with a UserInfoEditListener of kind 1.
     */
    public static void showLogoutDialog(UserInfoActivity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        DialogBuilder request = DialogBuilder.camera(builder);
        UserInfoMediaCallback callback = new UserInfoMediaCallback(activity, 0);
        DialogParams params = request.params;
        params.listener = callback;
        // listenerEnabled is set alongside listener; both params are written before show is
        // called.
        params.listenerEnabled = true;
        request.show(new UserInfoEditListener(activity, 1));
    }

    /**
     * Unlike showLogoutDialog, this wraps the builder with the DialogBuilder constructor instead
     * of camera. It uses a media callback of kind 1 and shows with a UserInfoCallback of kind 2.
     */
    public static void showDeleteAccountDialog(UserInfoActivity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        DialogBuilder request = new DialogBuilder(builder);
        UserInfoMediaCallback callback = new UserInfoMediaCallback(activity, 1);
        DialogParams params = request.params;
        params.listener = callback;
        params.listenerEnabled = true;
        request.show(new UserInfoCallback(activity, 2));
    }

    public static void showPermissionHint(UserInfoActivity activity, String permissionNo) {
        // Skipped while the shared hint dialog is attached, so a second request does not show the
        // same instance again; that request's text is dropped.
        if (!activity.permissionHintDialog.isAdded()) {
            activity.permissionHintDialog.title = activity.getString(R.string.permission_hint);
            // The caller's permissionNo string becomes the dialog body unchanged.
            activity.permissionHintDialog.content = permissionNo;
            activity.permissionHintDialog.i(activity.k(), activity.tag);
        }
    }

    /**
     * showTip has no cancel button. A null confirmListener clears whichever listener an earlier
     * call left, and mode is not reset here.
     */
    public final void showTip(String msg, ConfirmListener confirmListener) {
        if (tipDialog == null) tipDialog = new TipDialogFragment();
        // Returns without updating anything if the dialog is already shown, so the message of a
        // second call is lost.
        if (tipDialog.isAdded()) return;

        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.content = msg;
        tipDialog.confirmListener = confirmListener;
        tipDialog.i(k(), tag);
    }

    public static void showTipDialog(UserInfoActivity activity, String msg, ConfirmListener confirmListener) {
        // Unlike showTip, this always shows cancel and resets mode to 0.
        if (activity.tipDialog.isAdded()) return;

        // Shares tipDialog with showTip, so whichever of the two is showing blocks the other until
        // it is dismissed.
        activity.tipDialog.mode = 0;
        activity.tipDialog.showCancel = true;
        activity.tipDialog.title = activity.getString(R.string.tip);
        activity.tipDialog.content = msg;
        activity.tipDialog.confirmListener = confirmListener;
        activity.tipDialog.i(activity.k(), activity.tag);
    }
}
