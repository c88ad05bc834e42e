package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of HeadActivity (R.layout.activity_header), written by hand: the activity finds the views and passes them here.
 */
public final class HeadBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout llOwsDt11;
    public final ConstraintLayout llOwsDt46;
    public final TitleBar titleBar;

    public HeadBinding(LinearLayout rootView, ConstraintLayout llOwsDt11, ConstraintLayout llOwsDt46, TitleBar titleBar) {
        this.rootView = rootView;
        this.llOwsDt11 = llOwsDt11;
        this.llOwsDt46 = llOwsDt46;
        this.titleBar = titleBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
