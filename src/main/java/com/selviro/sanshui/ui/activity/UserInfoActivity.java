/*
 * Displays a profile screen for the user held in AppGlobals.userSession, with avatar, nickname,
 * sex, phone or email, password and a write-off row, and opens pickers and dialogs for changing
 * them. setupContent picks an editable or read-only layout from the stored is_wechat flag and
 * fills the sex label. refreshUserInfo runs on every onResume and redraws the avatar, nickname and
 * contact fields from the session. Six rows share UserInfoClickListener and are told apart by
 * index. tipsDialog is one CommonDialog reused by both message helpers.
 */
package com.selviro.sanshui.ui.activity;

import app.viewmodel.AvatarUploadViewModel;

import app.picker.OptionPicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.core.MultiTaskHolder;
import app.detector.TaggedTask;
import app.device5.DeviceManager;
import app.dialog2.ConfirmListener;
import app.dialog2.ChoosePhotoDialog;
import app.dialog2.CommonDialog;
import app.dialog2.EditDialog;
import app.dialog2.SexPickerDialogFragment;
import app.ui.callback.AvatarCallback;
import app.ui.callback.UserInfoCallback;
import app.ui.callback.UserInfoClickListener;
import app.ui.callback.UserInfoPickerCallback;

import com.bumptech.glide.SignedInUser;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import databinding.UserInfoActivityBinding;

import views.ViewFinder;

import popup.DialogParams;

import global.AppGlobals;

import util.AppUtils;

public class UserInfoActivity extends BaseActivity<UserInfoActivityBinding> {

    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_ID = 0;

    public static final int DEFAULT_VALUE = 100;

    public final EditDialog nameDialog = new EditDialog();
    public final ChoosePhotoDialog avatarPicker = new ChoosePhotoDialog();

    /**
     * Not final: showResultDialog rebuilds it when it is null. Both dialog helpers reuse this one
     * instance, so a second message cannot open over the first.
     */
    public CommonDialog tipsDialog = new CommonDialog();

    public List genderOptions;
    public boolean isPhoneAccount;

    public AvatarUploadViewModel viewModel;

    public final SexPickerDialogFragment phoneDialog = new SexPickerDialogFragment();;
    /** The same picker, under the name the click listener uses. */
    public final SexPickerDialogFragment sexPickerDialog = phoneDialog;

    @Override
    public final ViewBinding inflateBinding() {
        // Each required ID is looked up so that a layout missing one throws at inflation with its
        // resource name. layout_header and shapeLinearLayout are checked but not kept.
        View view = getLayoutInflater().inflate(R.layout.activity_user_info, null, false);
        ShapeableImageView ivAvatar = (ShapeableImageView) requireView(view, R.id.iv_avatar);
        LinearLayout layoutEditName = (LinearLayout) requireView(view, R.id.layout_edit_name);
        LinearLayout layoutEditPassword = (LinearLayout) requireView(view, R.id.layout_edit_password);
        LinearLayout layoutEditPhone = (LinearLayout) requireView(view, R.id.layout_edit_phone);
        requireView(view, R.id.layout_header);
        LinearLayout layoutSex = (LinearLayout) requireView(view, R.id.layout_sex);
        ShapeConstraintLayout layoutWriteOff = (ShapeConstraintLayout) requireView(view, R.id.layout_write_off);
        requireView(view, R.id.shapeLinearLayout);
        TitleBar titleBar = (TitleBar) requireView(view, R.id.title_bar);
        TextView tvPhone = (TextView) requireView(view, R.id.tv_phone);
        TextView tvPhoneNumber = (TextView) requireView(view, R.id.tv_phone_number);
        TextView tvSex = (TextView) requireView(view, R.id.tv_sex);
        TextView tvUserName = (TextView) requireView(view, R.id.tv_user_name);
        View view1 = requireView(view, R.id.view_1);
        View view2 = requireView(view, R.id.view_2);
        return new UserInfoActivityBinding((ConstraintLayout) view, ivAvatar, layoutEditName,
                layoutEditPassword, layoutEditPhone, layoutSex, layoutWriteOff, titleBar,
                tvPhone, tvPhoneNumber, tvSex, tvUserName, view1, view2);
    }

    // Looks up a required child view and fails with its resource name when it is absent
    private static View requireView(View root, int id) {
        View child = ViewFinder.findChildViewById(root, id);
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the profile fields from the session each time the screen returns to the
        // foreground, not only on first creation.
        refreshUserInfo();
    }

    @Override
    public final void setupContent() {
        // Built before the null-user check, so the options and viewModel exist even when
        // setupContent returns early.
        genderOptions = List.of(
                getString(R.string.gender_secret),
                getString(R.string.gender_male),
                getString(R.string.gender_female)
        );
        viewModel  =new MediaHelper(this).getViewModel(AvatarUploadViewModel.class);

        UserInfo user = AppGlobals.userSession.g();
        // With no user, the visibility and enabled states below keep their layout defaults and the
        // sex label is left unset.
        if (user == null) {
            return;
        }

        // A stored true hides the phone and password rows and their dividers and disables the
        // avatar, name and sex taps. When the flag is false or unset, everything is shown and
        // enabled. Both branches set every view, so the result does not depend on earlier state.
        boolean isEditInfo = MultiTaskHolder.getInstance().readBoolean("is_wechat", false);
        if (isEditInfo) {

            binding.view1.setVisibility(View.GONE);
            binding.view2.setVisibility(View.GONE);
            binding.layoutEditPhone.setVisibility(View.GONE);
            binding.layoutEditPassword.setVisibility(View.GONE);

            binding.ivAvatar.setEnabled(false);
            binding.layoutEditName.setEnabled(false);
            binding.layoutSex.setEnabled(false);
        }else{
            binding.view1.setVisibility(View.VISIBLE);
            binding.view2.setVisibility(View.VISIBLE);
            binding.layoutEditPhone.setVisibility(View.VISIBLE);
            binding.layoutEditPassword.setVisibility(View.VISIBLE);

            binding.ivAvatar.setEnabled(true);
            binding.layoutEditName.setEnabled(true);
            binding.layoutSex.setEnabled(true);
        }

        // Maps the stored code to a label: "1" shows secret, "2" shows male, and any other value
        // shows female. For example, a sex of "3" or an empty string displays the female string.
        if(user.getSex().equals("1")){
            binding.tvSex.setText( getString(R.string.gender_secret));
        }else if(user.getSex().equals("2")){
            binding.tvSex.setText( getString(R.string.gender_male));
        }else{
            binding.tvSex.setText( getString(R.string.gender_female));
        }

    }

    @Override
    public final void bindListeners() {
        // Each row gets a UserInfoClickListener whose index, 0 for the avatar through 5 for
        // write-off, is the only argument that differs. Changing a number changes what that row
        // does.
        binding.titleBar.a(new UserInfoCallback(this, 1));

        binding.ivAvatar.setOnClickListener(new UserInfoClickListener(this, 0));
        binding.layoutSex.setOnClickListener(new UserInfoClickListener(this, 1));
        binding.layoutEditName.setOnClickListener(new UserInfoClickListener(this, 2));
        binding.layoutEditPhone.setOnClickListener(new UserInfoClickListener(this, 3));
        binding.layoutEditPassword.setOnClickListener(new UserInfoClickListener(this, 4));
        binding.layoutWriteOff.setOnClickListener(new UserInfoClickListener(this, 5));
    }

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    public final void showAvatarPicker() {
        // Wraps a TaggedTask built from this activity in a second one and sets the wrapper's
        // params: a UserInfoPickerCallback of kind 2 with callbacks enabled. show then receives an
        // AvatarCallback of kind 0.
        TaggedTask startIndex = new TaggedTask(this);
        TaggedTask childTask = new TaggedTask(startIndex);
        UserInfoPickerCallback pickerCallback = new UserInfoPickerCallback(this, 2);
        DialogParams params = childTask.params;
        params.callback = pickerCallback;
        params.callbackEnabled = true;
        childTask.show(new AvatarCallback(this, 0));
    }

    /** After the storage prompt's OK (AvatarCallback kind 2): the album picker, as when storage is granted. */
    public final void showEditDialog() {
        showGenderPicker();
    }

    public final void showGenderPicker() {
        // Same construction as showAvatarPicker, but params.mode is set to 1, the picker callback
        // is of kind 1, and show receives a UserInfoCallback of kind 3.
        TaggedTask startIndex = new TaggedTask(this);
        TaggedTask childTask = new TaggedTask(startIndex);
        UserInfoPickerCallback pickerCallback = new UserInfoPickerCallback(this, 1);
        DialogParams params = childTask.params;
        params.mode = 1;
        params.callback = pickerCallback;
        params.callbackEnabled = true;
        childTask.show(new UserInfoCallback(this, 3));
    }

    public static void showSelectionDialog(
            UserInfoActivity activity,
            Context context,
            ArrayList items,
            app.callback.PairCallback startIndex) {
        // Loads the items into a fresh OptionPicker and sets its threshold to DEFAULT_VALUE (100).
        // Its result is routed through a MultiTaskHolder built from the activity, the caller's
        // PairCallback and the tag 18.
        OptionPicker picker = new OptionPicker(context);
        picker.load(items);
        picker.threshold = DEFAULT_VALUE;

        picker.listener = new MultiTaskHolder(activity, startIndex, 18);
        picker.launch();
    }

    public final void showResultDialog(boolean successMsg, String message, ConfirmListener listener) {
        // Rebuilt if null. If the dialog is already added, the call returns and the new message is
        // dropped rather than stacked.
        if (tipsDialog == null) {
            tipsDialog = new CommonDialog();
        }
        if (tipsDialog.isAdded()) {
            return;
        }
        tipsDialog.confirmText = getString(R.string.ok);
        tipsDialog.cancelText = getString(R.string.cancel);
        // Only the icon tells success from error, and the hidden cancel button leaves a single OK
        // button.
        tipsDialog.iconResId = successMsg ? R.mipmap.ic_ok : R.mipmap.ic_error;
        tipsDialog.showCancel = false;
        tipsDialog.message = message;
        // A null listener keeps whatever listener the shared dialog kept from an earlier call,
        // such as one set by showConfirmDialog.
        if (listener != null) {
            tipsDialog.listener = listener;
        }
        tipsDialog.i(k(), className);
    }

    public final void showConfirmDialog(String message, ConfirmListener listener) {
        // Only show if not already displayed
        if (tipsDialog.isAdded()) {
            return;
        }
        tipsDialog.confirmText = getString(R.string.ok);
        tipsDialog.cancelText = getString(R.string.cancel);
        // Clears any icon left by showResultDialog and shows a cancel button and the tips title.
        // The listener is replaced here even when null.
        tipsDialog.iconResId = 0;
        tipsDialog.showCancel = true;
        tipsDialog.title = getString(R.string.tips);
        tipsDialog.message = message;
        tipsDialog.listener = listener;
        tipsDialog.i(k(), className);
    }

    public final void refreshUserInfo() {
        SignedInUser appGlobals = AppGlobals.userSession;
        if (!appGlobals.h()) {
            return;
        }

        UserInfo user = appGlobals.g();
        // Checked before touching the binding or Glide, since Glide rejects a load started for a
        // destroyed activity.
        if (isDestroyed()) return;
        // An empty icon URL shows the bundled ic_header image instead of starting a load.
        if (AppUtils.isEmpty(user.getIconUrl())) {
            binding.ivAvatar.setImageResource(R.mipmap.ic_header);
        } else {
            com.bumptech.glide.Glide.with(this).load(user.getIconUrl()).into(binding.ivAvatar);
        }

        binding.tvUserName.setText(user.getNickName());

        // A non-empty user name is shown under the phone label. Otherwise the email is shown under
        // the email label, so an empty user name with a set email displays that email.
        isPhoneAccount = !AppUtils.isEmpty(user.getUserName());
        if (isPhoneAccount) {
            binding.tvPhoneNumber.setText(user.getUserName());
            binding.tvPhone.setText(getString(R.string.personal_phone));
        } else {
            binding.tvPhoneNumber.setText(user.getEmail());
            binding.tvPhone.setText(getString(R.string.personal_email));
        }
    }
}
