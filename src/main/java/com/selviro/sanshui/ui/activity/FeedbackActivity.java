/*
 * Lets the user write a feedback or service message and attach up to three pictures. setupContent
 * reads the inquiry_type extra to pick the title and obtains one view model, stored in two fields.
 * bindListeners sends image-slot taps and delete taps to FeedbackClickListener with indexes 0 to
 * 5. checkPermissions either shows a permission prompt or calls openImagePicker, which launches
 * PictureSelector with a compress step. refreshImagePreviews redraws the three slots from
 * selectedImagePaths. permissionDialog is shared by the prompt and the result tips, and each path
 * skips showing while it is already added, so only one of them is on screen at a time.
 */
package com.selviro.sanshui.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.FeedbackCallback;
import app.ui.callback.FeedbackClickListener;

import com.hjq.bar.TitleBar;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.FeedbackBinding;

import app.dialog2.CommonDialog;
import app.dialog2.LoadingDialog;

import app.callback2.CallbackDispatcher;

import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import q2.a_2;

import app.detector.TaggedTask;

import com.luck.picture.lib.engine.CompressFileEngine;

import util.AppUtils;

import app.viewmodel.AvatarUploadViewModel;

import x.f_2;

import app.media.PickResultCallback;

import androidx.lifecycle.viewmodel.r0_2;

public class FeedbackActivity extends BaseActivity<FeedbackBinding> {
    public static final int INITIAL_VALUE = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Shared by checkPermissions and showResultDialog. Only checkPermissions sets title and
     * listener, so a result tip shown later keeps the title and listener that the last prompt
     * stored.
     */
    public CommonDialog permissionDialog = new CommonDialog();
    public final LoadingDialog permissionHelper = new LoadingDialog();
    /**
     * Local paths of the picked images, in slot order. refreshImagePreviews reads entries 0 to 2
     * as Strings, and openImagePicker limits a new pick to three minus the current size.
     */
    public final ArrayList selectedImagePaths = new ArrayList();
    public final HashMap imageCacheMap = new HashMap();
    public AvatarUploadViewModel accountViewModel;
    /** The same view model, under the name the feedback callback uses. */
    public AvatarUploadViewModel viewModel;
    /** Uploaded picture URLs by local path, under the name the upload callback uses. */
    public final HashMap imageUrls = imageCacheMap;
    /**
     * Comes from the inquiry_type extra and is 0 when the extra is absent. Only the value 1
     * changes the title.
     */
    public int inquiryType;

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Draws the starting slot state. With selectedImagePaths still empty, slot 1 shows its add
        // icon and the slot 2 and 3 containers stay invisible.
        refreshImagePreviews();
    }

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_feedback, null, false);
        // Each required child is looked up in turn; the id that was not found is reported
        int missingId = R.id.cl_contact;
        // cl_contact, cl_image1, tv_add_image and tv_contact must exist for the screen to open,
        // but they are not passed to FeedbackBinding.
        if ((ConstraintLayout) f_2.H(view, R.id.cl_contact) != null) {
            missingId = R.id.cl_image1;
            if ((ConstraintLayout) f_2.H(view, R.id.cl_image1) != null) {
                missingId = R.id.cl_image2;
                ConstraintLayout clImage2 = (ConstraintLayout) f_2.H(view, R.id.cl_image2);
                if (clImage2 != null) {
                    missingId = R.id.cl_image3;
                    ConstraintLayout clImage3 = (ConstraintLayout) f_2.H(view, R.id.cl_image3);
                    if (clImage3 != null) {
                        missingId = R.id.et_contact;
                        EditText etContact = (EditText) f_2.H(view, R.id.et_contact);
                        if (etContact != null) {
                            missingId = R.id.et_feedback;
                            EditText etFeedback = (EditText) f_2.H(view, R.id.et_feedback);
                            if (etFeedback != null) {
                                missingId = R.id.iv_add1;
                                ImageView ivAdd1 = (ImageView) f_2.H(view, R.id.iv_add1);
                                if (ivAdd1 != null) {
                                    missingId = R.id.iv_add2;
                                    ImageView ivAdd2 = (ImageView) f_2.H(view, R.id.iv_add2);
                                    if (ivAdd2 != null) {
                                        missingId = R.id.iv_add3;
                                        ImageView ivAdd3 = (ImageView) f_2.H(view, R.id.iv_add3);
                                        if (ivAdd3 != null) {
                                            missingId = R.id.iv_delete1;
                                            ImageView ivDelete1 = (ImageView) f_2.H(view, R.id.iv_delete1);
                                            if (ivDelete1 != null) {
                                                missingId = R.id.iv_delete2;
                                                ImageView ivDelete2 = (ImageView) f_2.H(view, R.id.iv_delete2);
                                                if (ivDelete2 != null) {
                                                    missingId = R.id.iv_delete3;
                                                    ImageView ivDelete3 = (ImageView) f_2.H(view, R.id.iv_delete3);
                                                    if (ivDelete3 != null) {
                                                        missingId = R.id.iv_image1;
                                                        ImageView ivImage1 = (ImageView) f_2.H(view, R.id.iv_image1);
                                                        if (ivImage1 != null) {
                                                            missingId = R.id.iv_image2;
                                                            ImageView ivImage2 = (ImageView) f_2.H(view, R.id.iv_image2);
                                                            if (ivImage2 != null) {
                                                                missingId = R.id.iv_image3;
                                                                ImageView ivImage3 = (ImageView) f_2.H(view, R.id.iv_image3);
                                                                if (ivImage3 != null) {
                                                                    missingId = R.id.title_bar;
                                                                    TitleBar titleBar = (TitleBar) f_2.H(view, R.id.title_bar);
                                                                    if (titleBar != null) {
                                                                        missingId = R.id.tv_add_image;
                                                                        if ((TextView) f_2.H(view, R.id.tv_add_image) != null) {
                                                                            missingId = R.id.tv_contact;
                                                                            if ((TextView) f_2.H(view, R.id.tv_contact) != null) {
                                                                                return new FeedbackBinding((ConstraintLayout) view,
                                                                                        clImage2, clImage3, etContact, etFeedback,
                                                                                        ivAdd1, ivAdd2, ivAdd3, ivDelete1, ivDelete2,
                                                                                        ivDelete3, ivImage1, ivImage2, ivImage3,
                                                                                        titleBar);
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
        // This is reached only when a lookup returned null. For example, with iv_delete2 absent,
        // missingId is R.id.iv_delete2 and its resource name ends up in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        inquiryType = getIntent().getIntExtra("inquiry_type", 0);
        accountViewModel = new r0_2(this).g(AvatarUploadViewModel.class);
        // Both fields refer to the same view model instance, so code using either name sees the
        // same state.
        viewModel = accountViewModel;
        // 1 selects the service_device title. Every other value, including the default 0, selects
        // service_letter_title.
        if (inquiryType == 1) {
            binding.titleBar.d.setText(binding.titleBar.getResources().getString(R.string.service_device));
        } else {
            binding.titleBar.d.setText(binding.titleBar.getResources().getString(R.string.service_letter_title));
        }
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new FeedbackCallback(this));
        // Indexes 0 to 2 go with image slots 1 to 3, and indexes 3 to 5 go with the delete icons
        // of slots 1 to 3.
        binding.ivImage1.setOnClickListener(new FeedbackClickListener(this, 0));
        binding.ivImage2.setOnClickListener(new FeedbackClickListener(this, 1));
        binding.ivImage3.setOnClickListener(new FeedbackClickListener(this, 2));
        binding.ivDelete1.setOnClickListener(new FeedbackClickListener(this, 3));
        binding.ivDelete2.setOnClickListener(new FeedbackClickListener(this, 4));
        binding.ivDelete3.setOnClickListener(new FeedbackClickListener(this, 5));
    }

    // Asks for media and camera access first; opens the picker once both are granted
    public final void checkPermissions() {
        String[] requiredPermissions;
        // On Android 13 (TIRAMISU) and later, images are requested through READ_MEDIA_IMAGES;
        // earlier releases use READ_EXTERNAL_STORAGE. CAMERA is requested in both cases, matching
        // the camera entry that openImagePicker shows in the grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            };
        } else {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }

        // If not all permissions are granted, an in-app prompt is shown. The TaggedTask built from
        // this activity, kind 19 and the same permission array becomes the dialog's listener.
        if (!PermissionChecker.isCheckSelfPermission(this, requiredPermissions)) {
            String message = getString(R.string.feedback_permission_prompt);
            TaggedTask listener = new TaggedTask(
                    this, 19, requiredPermissions);

            // If the shared dialog is already added, the call does nothing: neither a prompt nor
            // the picker appears.
            if (!permissionDialog.isAdded()) {
                // Resetting iconResId and showCancel overwrites whatever an earlier result tip
                // left on the shared dialog.
                permissionDialog.iconResId = 0;
                permissionDialog.showCancel = true;
                permissionDialog.title = getString(R.string.tips);
                permissionDialog.message = message;
                permissionDialog.confirmText = getString(R.string.ok);
                permissionDialog.cancelText = getString(R.string.cancel);
                permissionDialog.listener = listener;
                permissionDialog.i(k(), tag);
            }
        } else {
            openImagePicker();
        }
    }

    /** A short message to the user, as a failed (error icon) or successful result. */
    public final void showTip(String message, boolean isSuccess) {
        showResultDialog(message, isSuccess);
    }

    public final void showResultDialog(String value, boolean isSuccess) {
        if (permissionDialog == null) permissionDialog = new CommonDialog();
        // A message that arrives while the prompt or another tip is showing is dropped.
        if (permissionDialog.isAdded()) return;
        // title and listener are not touched here, so the values last stored by checkPermissions
        // stay on the dialog.
        permissionDialog.iconResId = isSuccess ? R.mipmap.ic_ok : R.mipmap.ic_error;
        permissionDialog.showCancel = false;
        permissionDialog.message = value;
        permissionDialog.confirmText = getString(R.string.ok);
        permissionDialog.cancelText = getString(R.string.cancel);
        permissionDialog.i(k(), tag);
    }

    // Configures the picture selector and launches its activity
    public final void openImagePicker() {
        // The picked images are compressed through the dispatcher (kind 29) before the callback
        // gets them; the camera entry is shown in the grid, and at most three images are kept.
        CallbackDispatcher dispatcher = new CallbackDispatcher(29, this);
        FeedbackCallback callback = new FeedbackCallback(this);
        // The library's compress listener is adapted to PickResultCallback through a method
        // reference, so each result of compressImages goes straight to listener.onCallback.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(builder.DialogBuilder.GLIDE)
                .setCompressEngine((CompressFileEngine) (context, source, listener) ->
                        dispatcher.compressImages(context, source, (PickResultCallback) listener::onCallback))
                .isDisplayCamera(true)
                .setMaxSelectNum(Math.max(1, 3 - selectedImagePaths.size()))
                .forResult(callback);

    }

    public final void refreshImagePreviews() {
        // Every slot is first reset to its empty look (add icon shown, picture cleared, image
        // clickable, delete hidden), and containers 2 and 3 are hidden. This means a shorter list
        // leaves no stale picture behind.
        binding.clImage2.setVisibility(View.INVISIBLE);
        binding.clImage3.setVisibility(View.INVISIBLE);
        binding.ivAdd1.setVisibility(View.VISIBLE);
        binding.ivImage1.setImageDrawable(null);
        binding.ivImage1.setEnabled(true);
        binding.ivDelete1.setVisibility(View.INVISIBLE);
        binding.ivAdd2.setVisibility(View.VISIBLE);
        binding.ivImage2.setImageDrawable(null);
        binding.ivImage2.setEnabled(true);
        binding.ivDelete2.setVisibility(View.INVISIBLE);
        binding.ivAdd3.setVisibility(View.VISIBLE);
        binding.ivImage3.setImageDrawable(null);
        binding.ivImage3.setEnabled(true);
        binding.ivDelete3.setVisibility(View.INVISIBLE);

        // Each filled slot reveals the next slot's container, so exactly one empty add slot
        // follows the pictures. For example, with two paths, slots 1 and 2 show pictures and slot
        // 3 is visible with its add icon.
        if (selectedImagePaths.size() > 0) {
            com.bumptech.glide.Glide.with(this)
                    .load((String) selectedImagePaths.get(0))
                    .into(binding.ivImage1);
            binding.clImage2.setVisibility(View.VISIBLE);
            binding.ivAdd1.setVisibility(View.INVISIBLE);
            binding.ivDelete1.setVisibility(View.VISIBLE);
            // A disabled view does not fire its click listener, so a filled picture ignores taps
            // until its delete icon clears it.
            binding.ivImage1.setEnabled(false);
        }

        if (selectedImagePaths.size() > 1) {
            com.bumptech.glide.Glide.with(this)
                    .load((String) selectedImagePaths.get(1))
                    .into(binding.ivImage2);
            binding.clImage3.setVisibility(View.VISIBLE);
            binding.ivAdd2.setVisibility(View.INVISIBLE);
            binding.ivDelete2.setVisibility(View.VISIBLE);
            binding.ivImage2.setEnabled(false);
        }

        // Slot 3 has no following container to reveal. Once it is filled, no add slot remains.
        if (selectedImagePaths.size() > 2) {
            com.bumptech.glide.Glide.with(this)
                    .load((String) selectedImagePaths.get(2))
                    .into(binding.ivImage3);
            binding.ivAdd3.setVisibility(View.INVISIBLE);
            binding.ivDelete3.setVisibility(View.VISIBLE);
            binding.ivImage3.setEnabled(false);
        }
    }
}
