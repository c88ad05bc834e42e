package app.picture;

import com.luck.picture.lib.entity.LocalMedia;

import app.picture.ui.PreviewFragment;

/**
 * The preview screen and the item it is saving, kept until the save reports its path.
 */
public final class SaveMediaHolder {
    public final PreviewFragment fragment;
    public final LocalMedia media;

    public SaveMediaHolder(PreviewFragment fragment, LocalMedia media) {
        this.fragment = fragment;
        this.media = media;
    }
}
