package pf;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of AboutActivity (R.layout.activity_about), written by hand: the activity finds the views and passes them here.
 */
public final class ActivityAboutBinding implements viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout layoutAboutPrivacy;
    public final LinearLayout layoutAboutUseragree;
    public final TitleBar titleBar;

    public ActivityAboutBinding(ConstraintLayout rootView, LinearLayout layoutAboutPrivacy, LinearLayout layoutAboutUseragree, TitleBar titleBar) {
        this.rootView = rootView;
        this.layoutAboutPrivacy = layoutAboutPrivacy;
        this.layoutAboutUseragree = layoutAboutUseragree;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
