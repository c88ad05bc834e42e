/*
 * Runs the profile screen: avatar, nickname and the rows for editing name, phone, password and
 * account removal. Each of these five views shares UserInfoClickListener, told apart by the index
 * 0 to 4. onResume calls refreshUserInfo, so the avatar and name are reloaded from UserManager
 * every time the screen comes back to the front. Helpers start a photo picker, an album picker or
 * an image picker, and show a result or confirm message. The two message methods share one
 * ConfirmDialog, and while it is shown a second request is ignored.
 */
package com.selviro.shanshui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.u0_2;

import b2.h_2;

import binding.UserInfoBinding;

import callback.ImageSelectCallback;

import com.bumptech.glide.manager.r;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.response.UserInfo;
import com.selviro.shanshui.ui.base.BaseActivity;

import dialog.AvatarPicker;
import dialog.ConfirmCallback;
import dialog.ConfirmDialog;
import dialog.SheetDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

import listener.UserInfoClickListener;
import listener.UserInfoDialogListener;
import listener.UserInfoPickListener;
import listener.UserInfoSheetListener;

import manager.UserManager;

import qb.s_2;

import tc.r0_2;

import text.StringUtils;

import viewbinding.ActivityBinding;

import viewmodel.AccountViewModel;

import wc.e_2;

/**
 * Description: 个人信息
 */
public class UserInfoActivity extends BaseActivity<UserInfoBinding> {

    /**
     * Assigned in initData through r0_2 and null before that.
     */
    public AccountViewModel userInfoViewModel;
    public final SheetDialog sheetDialog = new SheetDialog();
    public final AvatarPicker tipDialog = new AvatarPicker();
    /**
     * Not final because showResultDialog may replace it. showResultDialog and showConfirmDialog
     * both write into this one instance.
     */
    public ConfirmDialog messageDialog = new ConfirmDialog();

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_user_info, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.iv_avatar;
        ShapeableImageView ivAvatar = (ShapeableImageView) com.bumptech.glide.e_2.k(view, R.id.iv_avatar);
        if (ivAvatar != null) {
            missingId = R.id.layout_edit_name;
            LinearLayout layoutEditName = (LinearLayout) com.bumptech.glide.e_2.k(view, R.id.layout_edit_name);
            if (layoutEditName != null) {
                missingId = R.id.layout_edit_password;
                LinearLayout layoutEditPassword = (LinearLayout) com.bumptech.glide.e_2.k(view,
                        R.id.layout_edit_password);
                if (layoutEditPassword != null) {
                    missingId = R.id.layout_edit_phone;
                    LinearLayout layoutEditPhone = (LinearLayout) com.bumptech.glide.e_2.k(view,
                            R.id.layout_edit_phone);
                    if (layoutEditPhone != null) {
                        missingId = R.id.layout_header;
                        if ((ShapeConstraintLayout) com.bumptech.glide.e_2.k(view, R.id.layout_header) != null) {
                            missingId = R.id.layout_write_off;
                            ShapeConstraintLayout layoutWriteOff = (ShapeConstraintLayout) com.bumptech.glide.e_2.k(
                                    view, R.id.layout_write_off);
                            if (layoutWriteOff != null) {
                                missingId = R.id.shapeLinearLayout;
                                if ((ShapeLinearLayout) com.bumptech.glide.e_2.k(view, R.id.shapeLinearLayout) != null) {
                                    missingId = R.id.title_bar;
                                    TitleBar titleBar = (TitleBar) com.bumptech.glide.e_2.k(view, R.id.title_bar);
                                    if (titleBar != null) {
                                        missingId = R.id.tv_user_name;
                                        TextView tvUserName = (TextView) com.bumptech.glide.e_2.k(view,
                                                R.id.tv_user_name);
                                        if (tvUserName != null) {
                                            // layout_header and shapeLinearLayout are only checked
                                            // for presence and are not kept in the binding.
                                            return new UserInfoBinding((ConstraintLayout) view, ivAvatar,
                                                    layoutEditName, layoutEditPassword, layoutEditPhone,
                                                    layoutWriteOff, titleBar, tvUserName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first child whose lookup returned null. For example, if tv_user_name
        // is missing after all the others were found, that ID is reported.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, after super.onResume, so user changes made on other screens appear
        // once this one is in front again.
        refreshUserInfo();
    }

    @Override
    public final void initData() {
        userInfoViewModel = (AccountViewModel) new r0_2(this).o(AccountViewModel.class);
    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new UserInfoDialogListener(this));

        binding.ivAvatar.setOnClickListener(new UserInfoClickListener(this, 0));
        binding.layoutEditName.setOnClickListener(new UserInfoClickListener(this, 1));
        binding.layoutEditPhone.setOnClickListener(new UserInfoClickListener(this, 2));
        binding.layoutEditPassword.setOnClickListener(new UserInfoClickListener(this, 3));
        binding.layoutWriteOff.setOnClickListener(new UserInfoClickListener(this, 4));
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    /**
     * The config object is added to the LinkedList in m7.b_2.j().b before its fields are set. The
     * list holds the same object, so the later field writes are visible through it.
     */
    public final void showPhotoPicker() {
        b2.b_2 pickerHelper = new b2.b_2(this);
        m7.a_2 pickerConfig = new m7.a_2();
        ((LinkedList) m7.b_2.j().b).add(pickerConfig);
        pickerConfig.a = 1;
        pickerConfig.b = true;
        pickerConfig.R = false;
        pickerConfig.v = false;
        pickerConfig.w = false;
        pickerConfig.X = new UserInfoSheetListener(this, 1);
        pickerConfig.Q = true;

        UserInfoPickListener launchListener = new UserInfoPickListener(this, 0);
        // When y8.a_2.i() returns true, nothing is launched and the method returns quietly.
        if (!y8.a_2.i()) {
            // The activity is held through a SoftReference, so get may return null; that case
            // throws instead of continuing.
            Activity activity = (Activity) ((SoftReference) pickerHelper.b).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            pickerConfig.P = true;
            pickerConfig.Z = launchListener;
            u0_2 fragmentManager;
            // Only a FragmentActivity supplies a fragment manager. Any other activity leaves it
            // null, and the next check throws.
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).k();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            // Remove a previously attached picker fragment before adding a new one
            Fragment fragment = fragmentManager.B("a");
            if (fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.i(fragment);
                transaction.d(true);
            }
            // The new fragment uses the same tag "a" that the lookup above searches for, so the
            // next call finds and removes this one.
            s_2.P(fragmentManager, "a", new g7.a_2());
        }
    }

    /**
     * Sets X to a UserInfoSheetListener with index 0, where showPhotoPicker uses index 1. It
     * reaches the config through photoPicker.a instead of building a new one.
     */
    public final void showAlbumPicker() {
        b2.b_2 helper = new b2.b_2(this);
        n9.b_2 photoPicker = new n9.b_2(helper);
        UserInfoSheetListener sheetListener = new UserInfoSheetListener(this, 0);
        m7.a_2 pickerConfig = (m7.a_2) photoPicker.a;
        pickerConfig.X = sheetListener;
        pickerConfig.Q = true;
        photoPicker.b(new UserInfoDialogListener(this));
    }

    /**
     * If the field is null it is recreated, and the local is read again so the following lines use
     * the new instance. If the dialog is already added, this message is dropped. The title is not
     * written here, so the dialog keeps whatever title was last set on it.
     */
    public final void showResultDialog(boolean success, String tips, ConfirmCallback onConfirm) {
        ConfirmDialog messageDialog = this.messageDialog;
        if (messageDialog == null) {
            this.messageDialog = new ConfirmDialog();
        }
        messageDialog = this.messageDialog;

        if (messageDialog.isAdded()) {
            return;
        }

        messageDialog.confirmText = getString(R.string.ok);
        messageDialog.cancelText = getString(R.string.cancel);
        // The icon follows success: true shows ic_ok and false shows ic_error. The cancel button
        // is hidden.
        messageDialog.iconRes = success ? R.mipmap.ic_ok : R.mipmap.ic_error;
        messageDialog.showCancel = false;

        messageDialog.message = tips;

        // A null onConfirm leaves the callback from an earlier call in place.
        if (onConfirm != null) {
            messageDialog.callback = onConfirm;
        }

        messageDialog.h(k(), tag);
    }

    /**
     * Reads the field with no null check. The field starts non-null, and in this file it is only
     * ever replaced by a new instance. The cancel button is shown and the icon is set to 0.
     */
    public final void showConfirmDialog(String tips, ConfirmCallback onCancelAndOk) {
        if (messageDialog.isAdded()) {
            return;
        }

        messageDialog.confirmText = getString(R.string.ok);
        messageDialog.cancelText = getString(R.string.cancel);
        messageDialog.iconRes = 0;
        messageDialog.showCancel = true;

        messageDialog.title = getString(R.string.tips);
        messageDialog.message = tips;
        messageDialog.callback = onCancelAndOk;

        messageDialog.h(k(), tag);
    }


    /**
     * Static, with the activity passed in so that h_2 can report back to it and to onResult. The
     * media list and field b are set first, c is set next, and a() is called last.
     */
    public static void pickImages(
            UserInfoActivity activity,
            Context context,
            ArrayList medias,
            ImageSelectCallback onResult
    ) {
        e_2 imagePicker = new e_2(context);

        imagePicker.b(medias);
        imagePicker.b = 100;

        imagePicker.c = new h_2(activity, onResult, 15);

        imagePicker.a();
    }

    /**
     * Does nothing unless userManager.c is true. The view updates are skipped once the activity is
     * destroyed.
     */
    public final void refreshUserInfo() {
        final r userManager = UserManager.instance;
        if (userManager.c) {
            UserInfo userInfo = userManager.e();

            if (!isDestroyed()) {
                // A URL that StringUtils.isBlank treats as blank shows the bundled ic_header
                // image; otherwise the URL is loaded into the avatar view.
                if (StringUtils.isBlank(userInfo.getIconUrl())) {
                    binding.ivAvatar.setImageResource(R.mipmap.ic_header);
                } else {
                    com.bumptech.glide.b_2.b(this)
                            .h(this)
                            .l(userInfo.getIconUrl())
                            .x(binding.ivAvatar);
                }
                // The nickname is set whichever avatar branch was taken.
                binding.tvUserName.setText(userInfo.getNickName());
            }
        }
    }
}
