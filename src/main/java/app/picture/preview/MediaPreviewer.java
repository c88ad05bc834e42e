package app.picture.preview;

import android.content.Context;

import app.picture.ui.LoadingDialog;

/**
 * Opens a picked item for preview, showing a wait dialog while it loads; cancelling closes it.
 */
public final class MediaPreviewer {
    public final Context context;
    public LoadingDialog loadingDialog;

    public MediaPreviewer(Context context) {
        this.context = context;
    }
}
