/*
 * Holds the views of a user screen: a ShapeableImageView header image, a sex icon, the user name
 * text, a title bar, a header container and four row LinearLayouts. Each is stored exactly as the
 * constructor receives it.
 */
package databinding;

import android.view.View;
import binding.LayoutBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.bar.TitleBar;

/**
 * View binding of its layout: the views the screen uses, found by id.
 */
public final class FragmentMineBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView ivHeader;
    public final ImageView ivSex;
    public final LinearLayout layoutAboutOur;
    public final LinearLayout layoutLogout;
    public final LinearLayout layoutPersonalData;
    public final LinearLayout layoutServiceCenter;
    /**
     * Despite its ll prefix, this header container is a ConstraintLayout, not a LinearLayout, so
     * LinearLayout-only calls on it will not compile.
     */
    public final ConstraintLayout llHead;
    public final TitleBar titleBar;
    public final TextView tvUserName;

    public FragmentMineBinding(ConstraintLayout root, ShapeableImageView ivHeader, ImageView ivSex, LinearLayout layoutAboutOur, LinearLayout layoutLogout, LinearLayout layoutPersonalData, LinearLayout layoutServiceCenter, ConstraintLayout llHead, TitleBar titleBar, TextView tvUserName) {
        this.root = root;
        this.ivHeader = ivHeader;
        this.ivSex = ivSex;
        this.layoutAboutOur = layoutAboutOur;
        this.layoutLogout = layoutLogout;
        this.layoutPersonalData = layoutPersonalData;
        this.layoutServiceCenter = layoutServiceCenter;
        this.llHead = llHead;
        this.titleBar = titleBar;
        this.tvUserName = tvUserName;
    }

    /**
     * Hands back the root that was passed in; a null root given to the constructor comes back as
     * null.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
