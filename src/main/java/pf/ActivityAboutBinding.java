/*
 * Holds the about screen's root layout and its privacy, user-agreement and title-bar views in
 * final fields set once by the constructor; getRoot hands back the root as the ViewBinding
 * contract asks.
 */
package pf;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of AboutActivity (R.layout.activity_about), written by hand: the activity finds the views and passes them here.
 */
public final class ActivityAboutBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout layoutPrivacy;
    public final LinearLayout layoutUserAgree;
    public final TitleBar titleBar;

    /**
     * Stores the references exactly as given; no view is looked up or checked for null here.
     */
    public ActivityAboutBinding(ConstraintLayout rootView, LinearLayout layoutPrivacy, LinearLayout layoutUserAgree, TitleBar titleBar) {
        this.rootView = rootView;
        this.layoutPrivacy = layoutPrivacy;
        this.layoutUserAgree = layoutUserAgree;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
