/*
 * Holds the white-noise screen's views in final fields that the constructor sets once from views
 * the activity has already found. getRoot returns the root layout so the activity can use it as
 * its content view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of WhiteMusicActivity (R.layout.activity_white_noise), written by hand: the activity finds the views and passes them here.
 */
public final class WhiteMusicBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivPlayOrPause;
    /** Same view as ivPlayOrPause, as WhiteMusicClickListener names it. */
    public final ImageView playButton;
    public final ImageView ivSelectMusic;
    public final ImageView ivTiming;
    public final ImageView ivWhiteNoiseBg;
    public final TitleBar titleBar;
    public final TextView tvNoiseName;
    public final TextView tvPlayPause;

    /**
     * No argument is checked, so a null passed for any view stays in its field.
     */
    public WhiteMusicBinding(ConstraintLayout rootView, ImageView ivPlayOrPause, ImageView ivSelectMusic, ImageView ivTiming, ImageView ivWhiteNoiseBg, TitleBar titleBar, TextView tvNoiseName, TextView tvPlayPause) {
        this.rootView = rootView;
        this.ivPlayOrPause = ivPlayOrPause;
        // Both fields point to one ImageView, so a caller that changes the icon through playButton
        // changes what ivPlayOrPause shows.
        this.playButton = ivPlayOrPause;
        this.ivSelectMusic = ivSelectMusic;
        this.ivTiming = ivTiming;
        this.ivWhiteNoiseBg = ivWhiteNoiseBg;
        this.titleBar = titleBar;
        this.tvNoiseName = tvNoiseName;
        this.tvPlayPause = tvPlayPause;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
