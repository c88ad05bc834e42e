/*
 * Holds a device-list screen's root, its RecyclerView of devices, a ShapeLinearLayout and a title
 * TextView, all found by the caller and passed in.
 */
package databinding;

import android.view.View;
import binding.LayoutBinding;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * View binding of its layout: the views the screen uses, found by id.
 */
public final class FragmentDeviceListBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final RecyclerView rvDeviceList;
    public final ShapeLinearLayout sllMap;
    public final TextView tvTitle;

    public FragmentDeviceListBinding(ConstraintLayout root, RecyclerView rvDeviceList, ShapeLinearLayout sllMap, TextView tvTitle) {
        this.root = root;
        this.rvDeviceList = rvDeviceList;
        this.sllMap = sllMap;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the ConstraintLayout root typed only as View, so callers that need layout methods
     * must cast.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
