/*
 * Gathers the product detail screen's views into final fields that the constructor sets once. They
 * are a banner, a back image, three LinearLayouts each paired by name with a plain View (book,
 * issue, video), two RecyclerViews, a title bar and a WebView. getRoot returns the root
 * ConstraintLayout unchanged.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;

/**
 * View binding of ProductDetailActivity (R.layout.activity_product_detail), written by hand: the activity finds the views and passes them here.
 */
public final class ProductDetailBinding implements binding.RootBinding {
    public final ConstraintLayout rootView;
    public final Banner bnInstructionIcon;
    public final ImageView ivInstructionBack;
    public final LinearLayout llBook;
    public final LinearLayout llIssue;
    public final LinearLayout llVideo;
    public final RecyclerView rvFaqList;
    public final RecyclerView rvVideoList;
    public final TitleBar titleBar;
    public final View viBook;
    public final View viIssue;
    public final View viVideo;
    public final WebView webView;

    /**
     * Arguments are positional, and several share a type: three LinearLayouts, two RecyclerViews
     * and four Views. Swapping two arguments of the same type still compiles but binds the wrong
     * view, and no argument is checked for null.
     */
    public ProductDetailBinding(ConstraintLayout rootView, Banner bnInstructionIcon, ImageView ivInstructionBack, LinearLayout llBook, LinearLayout llIssue, LinearLayout llVideo, RecyclerView rvFaqList, RecyclerView rvVideoList, TitleBar titleBar, View viBook, View viIssue, View viVideo, WebView webView) {
        this.rootView = rootView;
        this.bnInstructionIcon = bnInstructionIcon;
        this.ivInstructionBack = ivInstructionBack;
        this.llBook = llBook;
        this.llIssue = llIssue;
        this.llVideo = llVideo;
        this.rvFaqList = rvFaqList;
        this.rvVideoList = rvVideoList;
        this.titleBar = titleBar;
        this.viBook = viBook;
        this.viIssue = viIssue;
        this.viVideo = viVideo;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
