/*
 * Holds the views of a home screen: a music icon with a play or pause control and its text, three
 * service rows, product description and list views, a white-noise row and a Banner. One extra
 * field, selectView, is not a constructor argument but another name for ivPlayOrPause.
 */
package databinding;

import android.view.View;
import q2.a_2;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.youth.banner.Banner;

/**
 * View binding of its layout: the views the screen uses, found by id.
 */
public final class HomeBinding implements a_2 {
    public final ConstraintLayout root;
    public final ImageView ivMusic;
    public final ImageView ivPlayOrPause;
    public final LinearLayout layoutServiceContact;
    public final LinearLayout layoutServiceDevice;
    public final LinearLayout layoutServiceLetter;
    public final LinearLayout llContentService;
    public final LinearLayout llProductDesc;
    public final ShapeLinearLayout llWhiteNoise;
    public final RecyclerView rvProductList;
    public final TextView tvPlayPause;
    /**
     * Despite the vp prefix, this is a Banner from the banner library, not a ViewPager.
     */
    public final Banner vpBannerImage;
    public final ImageView selectView;

    /**
     * Takes twelve views but sets thirteen fields: selectView is filled from ivPlayOrPause at the
     * end, so both names return the same ImageView.
     */
    public HomeBinding(ConstraintLayout root, ImageView ivMusic, ImageView ivPlayOrPause, LinearLayout layoutServiceContact, LinearLayout layoutServiceDevice, LinearLayout layoutServiceLetter, LinearLayout llContentService, LinearLayout llProductDesc, ShapeLinearLayout llWhiteNoise, RecyclerView rvProductList, TextView tvPlayPause, Banner vpBannerImage) {
        this.root = root;
        this.ivMusic = ivMusic;
        this.ivPlayOrPause = ivPlayOrPause;
        this.layoutServiceContact = layoutServiceContact;
        this.layoutServiceDevice = layoutServiceDevice;
        this.layoutServiceLetter = layoutServiceLetter;
        this.llContentService = llContentService;
        this.llProductDesc = llProductDesc;
        this.llWhiteNoise = llWhiteNoise;
        this.rvProductList = rvProductList;
        this.tvPlayPause = tvPlayPause;
        this.vpBannerImage = vpBannerImage;
        this.selectView = ivPlayOrPause;
    }

    /**
     * Returns the ConstraintLayout root typed only as View, so callers must cast to use layout
     * methods.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
