/*
 * Feedback and inquiry screen that shows up to three picked images and asks for read permission
 * before opening the picker. createBinding builds the view binding, initData reads the inquiry
 * type and obtains an AccountViewModel, initListener wires the title bar and six click listeners,
 * and initView draws the image slots from imagePaths. checkPermission either opens the picker at
 * once or configures the shared tipDialog with a permission prompt. showTipDialog reuses that same
 * dialog for result tips, so both paths write to one ConfirmDialog instance.
 */
package com.selviro.shanshui.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import binding.FeedbackBinding;

import util.AppUtils;

import device.EqEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import repository.ProductDetailTitleListener;

import titlebar.TitleBarCallback;

import listener.FeedbackClickListener;

import dialog.ImagePicker;
import dialog.ConfirmDialog;

import observer.ObserverAdapter;

import permission.PermissionChecker;
import permission.StringArrays;

import picker.PickerHost;

import selector.SelectorConfig;

import viewbind.ActivityBinding;

import viewmodel.AccountViewModel;

import provider.ModelProvider;

/**
 * 反馈/咨询页面
 */
public class FeedbackActivity extends BaseActivity<FeedbackBinding> {

  /**
   * Equals the fallback value that initData passes to getIntExtra for "inquiry_type".
   */
  public static final int DEFAULT_INQUIRY_TYPE = 0;

  /**
   * Assigned in initData and null until then.
   */
  public AccountViewModel viewModel;
  /** 问询类型 */
  public int inquiryType;
  /** 信息弹窗 */
  public ConfirmDialog tipDialog = new ConfirmDialog();
  /**
   * Created with the activity; openImagePicker does not read it and builds its own picker objects
   * on each call.
   */
  public final ImagePicker imagePicker = new ImagePicker();
  /** 已选图片 */
  public final ArrayList<String> imagePaths = new ArrayList<>();
  public final HashMap<String, String> cache = new HashMap<>();

  /**
   * Each required ID is checked in a fixed order, and id always holds the ID being checked, so the
   * first null result stops the chain. cl_contact, cl_image1, tv_add_image and tv_contact must be
   * present but are not passed to FeedbackBinding.
   */
  @Override
  public final ActivityBinding createBinding() {
    View view = getLayoutInflater().inflate(R.layout.activity_feedback, null, false);
    int id = R.id.cl_contact;
    if ((ConstraintLayout) e_2.k(view, R.id.cl_contact) != null) {
      id = R.id.cl_image1;
      if ((ConstraintLayout) e_2.k(view, R.id.cl_image1) != null) {
        id = R.id.cl_image2;
        ConstraintLayout clImage2 = (ConstraintLayout) e_2.k(view, R.id.cl_image2);
        if (clImage2 != null) {
          id = R.id.cl_image3;
          ConstraintLayout clImage3 = (ConstraintLayout) e_2.k(view, R.id.cl_image3);
          if (clImage3 != null) {
            id = R.id.et_contact;
            EditText etContact = (EditText) e_2.k(view, R.id.et_contact);
            if (etContact != null) {
              id = R.id.et_feedback;
              EditText etFeedback = (EditText) e_2.k(view, R.id.et_feedback);
              if (etFeedback != null) {
                id = R.id.iv_add1;
                ImageView ivAdd1 = (ImageView) e_2.k(view, R.id.iv_add1);
                if (ivAdd1 != null) {
                  id = R.id.iv_add2;
                  ImageView ivAdd2 = (ImageView) e_2.k(view, R.id.iv_add2);
                  if (ivAdd2 != null) {
                    id = R.id.iv_add3;
                    ImageView ivAdd3 = (ImageView) e_2.k(view, R.id.iv_add3);
                    if (ivAdd3 != null) {
                      id = R.id.iv_delete1;
                      ImageView ivDelete1 = (ImageView) e_2.k(view, R.id.iv_delete1);
                      if (ivDelete1 != null) {
                        id = R.id.iv_delete2;
                        ImageView ivDelete2 = (ImageView) e_2.k(view, R.id.iv_delete2);
                        if (ivDelete2 != null) {
                          id = R.id.iv_delete3;
                          ImageView ivDelete3 = (ImageView) e_2.k(view, R.id.iv_delete3);
                          if (ivDelete3 != null) {
                            id = R.id.iv_image1;
                            ImageView ivImage1 = (ImageView) e_2.k(view, R.id.iv_image1);
                            if (ivImage1 != null) {
                              id = R.id.iv_image2;
                              ImageView ivImage2 = (ImageView) e_2.k(view, R.id.iv_image2);
                              if (ivImage2 != null) {
                                id = R.id.iv_image3;
                                ImageView ivImage3 = (ImageView) e_2.k(view, R.id.iv_image3);
                                if (ivImage3 != null) {
                                  id = R.id.title_bar;
                                  TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                  if (titleBar != null) {
                                    id = R.id.tv_add_image;
                                    if ((TextView) e_2.k(view, R.id.tv_add_image) != null) {
                                      id = R.id.tv_contact;
                                      if ((TextView) e_2.k(view, R.id.tv_contact) != null) {
                                        return new FeedbackBinding((ConstraintLayout) view, clImage2,
                                            clImage3, etContact, etFeedback, ivAdd1, ivAdd2, ivAdd3,
                                            ivDelete1, ivDelete2, ivDelete3, ivImage1, ivImage2,
                                            ivImage3, titleBar);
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
    // id still names the first ID whose e_2.k result was null. For example, if iv_add2 is absent,
    // id equals R.id.iv_add2 and the exception names that resource.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void initData() {
    // getIntExtra returns 0 when the intent carries no "inquiry_type" extra.
    inquiryType = getIntent().getIntExtra("inquiry_type", 0);
    viewModel = (AccountViewModel) new ModelProvider(this).obtain(AccountViewModel.class);
  }

  @Override
  public final void initListener() {
    binding.titleBar.a(new TitleBarCallback(11, this));
    // All six views share one listener class. The second argument is the only thing that tells
    // them apart here: 0–2 for the image slots and 3–5 for the matching delete icons.
    binding.ivImage1.setOnClickListener(new FeedbackClickListener(this,0));
    binding.ivImage2.setOnClickListener(new FeedbackClickListener(this,1));
    binding.ivImage3.setOnClickListener(new FeedbackClickListener(this,2));
    binding.ivDelete1.setOnClickListener(new FeedbackClickListener(this,3));
    binding.ivDelete2.setOnClickListener(new FeedbackClickListener(this,4));
    binding.ivDelete3.setOnClickListener(new FeedbackClickListener(this,5));
  }

  @Override
  public final void initView() {
    // Sets a white status bar.
    getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
    // Runs once at startup. With an empty imagePaths this leaves only slot 1 showing, with its add
    // icon.
    refreshImages();
  }

  /** 刷新图片 */
  public final void refreshImages() {
    // Every slot is first reset to the empty state: slots 2 and 3 hidden, add icons shown, delete
    // icons hidden, and image views cleared and enabled. The blocks below then reveal only as far
    // as imagePaths reaches. clImage1 is never hidden, so slot 1 is always present.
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
    // A filled slot disables its image view, so its click listener no longer fires, and it shows
    // its delete icon. It also makes the next slot's container visible. For example, with two
    // paths, slots 1 and 2 show images and slot 3 appears empty with its add icon.
    if (imagePaths.size() > 0) {
      b_2.b(this).h(this).l(imagePaths.get(0)).x(binding.ivImage1);
      binding.clImage2.setVisibility(View.VISIBLE);
      binding.ivAdd1.setVisibility(View.INVISIBLE);
      binding.ivDelete1.setVisibility(View.VISIBLE);
      binding.ivImage1.setEnabled(false);
    }
    if (imagePaths.size() > 1) {
      b_2.b(this).h(this).l(imagePaths.get(1)).x(binding.ivImage2);
      binding.clImage3.setVisibility(View.VISIBLE);
      binding.ivAdd2.setVisibility(View.INVISIBLE);
      binding.ivDelete2.setVisibility(View.VISIBLE);
      binding.ivImage2.setEnabled(false);
    }
    // Slot 3 has no further container to reveal, and paths past index 2 are never drawn.
    if (imagePaths.size() > 2) {
      b_2.b(this).h(this).l(imagePaths.get(2)).x(binding.ivImage3);
      binding.ivAdd3.setVisibility(View.INVISIBLE);
      binding.ivDelete3.setVisibility(View.VISIBLE);
      binding.ivImage3.setEnabled(false);
    }
  }

  /** 选择图片 */
  public final void openImagePicker() {
    // A PickerHost wraps this activity, and an AppUtils builder is created around it.
    PickerHost host = new PickerHost(this);
    AppUtils builder = new AppUtils(host);
    ObserverAdapter callback = new ObserverAdapter(14, this);
    // The callback and option flag are written to the builder's config before start, so they are
    // in place when start runs.
    SelectorConfig fileImportParams = (SelectorConfig) builder.config;
    fileImportParams.resultCallback = callback;
    fileImportParams.optionEnabled = true;
    builder.start(new EqEventListener(6, this));
  }

  /** 检查权限 */
  public final void checkPermission() {
    // On API 33 and higher the check uses READ_MEDIA_IMAGES; on older versions it uses
    // READ_EXTERNAL_STORAGE. Only that one permission is checked.
    boolean permission = PermissionChecker.isGranted(this,
        StringArrays.asList(new String[]{Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES"
            : "android.permission.READ_EXTERNAL_STORAGE"}));
    if (!permission) {
      String toastTxt = getString(R.string.feedback_permission_prompt);
      ProductDetailTitleListener listener = new ProductDetailTitleListener(4,this);
      // The fields are written only when isAdded() is false, so a repeated tap while the dialog is
      // added changes nothing. This call sets autoDismiss to true and attaches a listener, while
      // showTipDialog sets autoDismiss to false and clears the listener.
      if (!tipDialog.isAdded()) {
        tipDialog.iconRes = 0;
        tipDialog.autoDismiss = true;
        tipDialog.title = getString(R.string.tips);
        tipDialog.message = toastTxt;
        tipDialog.confirmText = getString(R.string.ok);
        tipDialog.cancelText = getString(R.string.cancel);
        tipDialog.clickListener = listener;
        tipDialog.h(k(), tag);
      }
    } else {
      // When the permission is already granted, the picker opens with no prompt.
      openImagePicker();
    }
  }

  /**
   * 显示提示弹窗
   */
  public final void showTipDialog(String text, boolean success) {
    // tipDialog is not final, so it can be recreated here if it was ever set to null.
    if (tipDialog == null) {
      tipDialog = new ConfirmDialog();
    }
    if (!tipDialog.isAdded()) {
      // title is not set here, so the value left by checkPermission stays on the shared dialog;
      // clickListener is cleared, so the permission action does not run on this tip.
      tipDialog.clickListener = null;
      // success chooses between the ok and error icons; checkPermission sets iconRes to 0 instead.
      tipDialog.iconRes = success ? R.mipmap.ic_ok : R.mipmap.ic_error;
      tipDialog.autoDismiss = false;
      tipDialog.message = text;
      tipDialog.confirmText = getString(R.string.ok);
      tipDialog.cancelText = getString(R.string.cancel);
      tipDialog.h(k(), this.tag);
    }
  }
}
