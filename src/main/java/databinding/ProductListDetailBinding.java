package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.bar.TitleBar;

/**
 * View binding of ProductListDetailActivity (R.layout.activity_product_list_detail), written by hand: the activity finds the views and passes them here.
 */
public final class ProductListDetailBinding implements binding.RootBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView rvProductDetail;
    public final TitleBar titleBar;

    public ProductListDetailBinding(ConstraintLayout rootView, RecyclerView rvProductDetail, TitleBar titleBar) {
        this.rootView = rootView;
        this.rvProductDetail = rvProductDetail;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
