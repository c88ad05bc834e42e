/*
 * Groups the views of the device search screen so they can be passed around as one object, with
 * getRoot giving the layout root.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * View binding of SearchActivity (R.layout.activity_search), written by hand: the activity finds the views and passes them here.
 */
public final class SearchViewBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ShapeLinearLayout layoutAdd;
    public final RecyclerView rvScanDeviceList;

    /**
     * Stores each view as given, with no lookup and no null check, so a view the caller failed to
     * find stays null here.
     */
    public SearchViewBinding(ConstraintLayout rootView, ImageView ivBack, ShapeLinearLayout layoutAdd, RecyclerView rvScanDeviceList) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.layoutAdd = layoutAdd;
        this.rvScanDeviceList = rvScanDeviceList;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get the layout type without a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
