/*
 * Holds the product list screen's root, a title bar and four product groups named halter, header,
 * OWS and TWS. Each group is a LinearLayout plus a RecyclerView. Everything is assigned once in
 * the constructor, and getRoot returns the root ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.bar.TitleBar;

/**
 * View binding of ProductListActivity (R.layout.activity_product_list), written by hand: the activity finds the views and passes them here.
 */
public final class ProductListBinding implements binding.RootBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout llProductHalter;
    public final LinearLayout llProductHeader;
    public final LinearLayout llProductOws;
    public final LinearLayout llProductTws;
    public final RecyclerView rvProductHalter;
    public final RecyclerView rvProductHeader;
    public final RecyclerView rvProductOws;
    public final RecyclerView rvProductTws;
    public final TitleBar titleBar;

    /**
     * The four LinearLayouts come first and the four RecyclerViews after them, both in halter,
     * header, OWS, TWS order. The compiler cannot tell arguments of one type apart, so a wrong
     * order silently pairs a group with another group's list.
     */
    public ProductListBinding(ConstraintLayout rootView, LinearLayout llProductHalter, LinearLayout llProductHeader, LinearLayout llProductOws, LinearLayout llProductTws, RecyclerView rvProductHalter, RecyclerView rvProductHeader, RecyclerView rvProductOws, RecyclerView rvProductTws, TitleBar titleBar) {
        this.rootView = rootView;
        this.llProductHalter = llProductHalter;
        this.llProductHeader = llProductHeader;
        this.llProductOws = llProductOws;
        this.llProductTws = llProductTws;
        this.rvProductHalter = rvProductHalter;
        this.rvProductHeader = rvProductHeader;
        this.rvProductOws = rvProductOws;
        this.rvProductTws = rvProductTws;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
