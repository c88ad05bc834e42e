package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * View binding of R.layout.ai_activity_image_browse, written by hand: the screen finds the views and passes them here.
 */
public final class ActivityImageBrowseBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivSave;
    public final PhotoView photoView;

    public ActivityImageBrowseBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivSave, PhotoView photoView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSave = ivSave;
        this.photoView = photoView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
