/*
 * show builds a fresh PictureSelector on every call. It picks an optional compression engine from
 * params and wraps the listener so it hears only about a non-empty result. It then takes the
 * camera path or the gallery path, and both end in forResult. The selector made from an Activity
 * has no params; the requests made from it each get their own.
 */
package builder;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import app.callback.ItemsListener;
import options.DialogParams;

/**
 * A one-image pick request of the picture selector (served library): new DialogBuilder(activity)
 * is the selector of a screen, new DialogBuilder(selector) its gallery request and
 * DialogBuilder.camera(selector) its camera request. params holds the options; show(listener)
 * starts it and hands the picked image list to the listener (nothing on cancel).
 */
public final class DialogBuilder {
    /**
     * Must be a FragmentActivity, because show casts it and any other Activity fails with
     * ClassCastException.
     */
    public final Activity activity;
    /** Null for the selector itself. */
    public final DialogParams params;
    public final boolean camera;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
        this.params = null;
        this.camera = false;
    }

    public DialogBuilder(DialogBuilder selector) {
        this(selector, false);
    }

    /**
     * Each request gets new DialogParams, so options set on one request never reach the selector
     * or another request.
     */
    private DialogBuilder(DialogBuilder selector, boolean camera) {
        this.activity = selector.activity;
        this.params = new DialogParams();
        this.camera = camera;
    }

    public static DialogBuilder camera(DialogBuilder selector) {
        return new DialogBuilder(selector, true);
    }

    public void show(final ItemsListener listener) {
        PictureSelector selector = PictureSelector.create((FragmentActivity) activity);
        // Compression is used only when params exist, listenerEnabled is true and the listener is
        // a CompressFileEngine; for example, calling show on the selector itself finds params null
        // and compresses nothing.
        CompressFileEngine compress = params != null && params.listenerEnabled && params.listener instanceof CompressFileEngine
                ? (CompressFileEngine) params.listener : null;
        OnResultCallbackListener<LocalMedia> result = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> list) {
                // A null or empty result is not reported, so the listener is called only with at
                // least one image.
                if (list != null && !list.isEmpty()) {
                    listener.onItems(list);
                }
            }

            @Override
            public void onCancel() {
            }
        };
        if (camera) {
            // The camera path sets no selection mode and no image engine; only compression is
            // applied.
            PictureSelectionCameraModel model = selector.openCamera(SelectMimeType.ofImage());
            if (compress != null) {
                model.setCompressEngine(compress);
            }
            model.forResult(result);
            return;
        }
        // Single selection capped at one image, with no camera tile in the grid, and thumbnails
        // drawn by GLIDE.
        PictureSelectionModel model = selector.openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GLIDE);
        if (compress != null) {
            model.setCompressEngine(compress);
        }
        model.forResult(result);
    }

    /** Thumbnails and previews of the gallery, drawn with Glide. */
    public static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView view) {
            Glide.with(context).load(url).into(view);
        }

        @Override
        public void loadImage(Context context, ImageView view, String url, int maxWidth, int maxHeight) {
            // Scaled down to the bounds the selector asks for, without cropping.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(view);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView view) {
            // Album covers load at a fixed 180 by 180 pixels and grid cells at 200 by 200, both
            // center-cropped to fill square views.
            Glide.with(context).load(url).override(180, 180).centerCrop().into(view);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView view) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(view);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pause and resume act on every Glide request of the given context, not only those
            // started here.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
