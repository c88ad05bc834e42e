/*
 * Shows one image, passed in through the intent's uri extra, in a PhotoView with back and save
 * buttons. saveImage hands the image's path to AppState.saveImage and confirms with a toast.
 */
package com.selviro.ai.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.FileHelper;
import app.dialog.TipDialogFragment;
import app.ui.listener.ImageBrowseClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import java.io.File;

import app.media.AppState;
import text.StringUtils;
import q2.a_2;
import util.WindowUtils;
import views.ViewFinder;
import databinding.ActivityImageBrowseBinding;

public class ImageBrowseActivity extends BaseActivity<ActivityImageBrowseBinding> {
    public static final int DEFAULT_FLAG = 0;
    public Uri imageUri;
    public final TipDialogFragment dialogHelper = new TipDialogFragment();
    public final FileHelper fileHelper = new FileHelper();

    @Override
    public final a_2 createBinding() {
        // Inflated detached; the binding takes the root itself, and any missing child below ends
        // in the exception after the block.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_image_browse, null, false);
        int missingId;
        lookup:
        {
            missingId = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.cl_title_bar) == null) break lookup;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildView(view, R.id.iv_back);
            if (ivBack == null) break lookup;
            missingId = R.id.iv_save;
            ImageView ivSave = (ImageView) ViewFinder.findChildView(view, R.id.iv_save);
            if (ivSave == null) break lookup;
            missingId = R.id.photo_view;
            PhotoView photoView = (PhotoView) ViewFinder.findChildView(view, R.id.photo_view);
            if (photoView == null) break lookup;
            return new ActivityImageBrowseBinding((ConstraintLayout) view, ivBack, ivSave, photoView);
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // finish() only asks for the activity to close and execution goes on, so with no extra,
        // setImageURI still runs with imageUri null.
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            imageUri = uri;
        } else {
            finish();
        }
        binding.photoView.setImageURI(imageUri);
    }

    @Override
    public final void initListeners() {
        // Index 0 is the back icon and 1 the save icon within the shared listener class.
        binding.ivBack.setOnClickListener(new ImageBrowseClickListener(this, 0));
        binding.ivSave.setOnClickListener(new ImageBrowseClickListener(this, 1));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setImmersive(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), false);
    }

    /**
     * Only uri.getPath() is used, and an empty or null path returns silently with no toast.
     * Otherwise the success toast is shown as soon as AppState.saveImage returns without throwing.
     */
    public final void saveImage(Uri uri) {
        String imagePath = uri.getPath();
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        AppState.saveImage(this, new File(imagePath));
        ViewFinder.showToast(this, getString(R.string.image_save_success_tip));
    }
}
