/*
 * Holds the views of a manual add-device screen: one card per listed model, four "More" rows and a
 * title bar, all passed in already found. The model card fields are ConstraintLayouts despite
 * their ll prefix, while the four fields ending in More are LinearLayouts.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of HandAddDeviceActivity (R.layout.activity_hand_add_device), written by hand: the activity finds the views and passes them here.
 */
public final class HandAddDeviceBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout llHalterMore;
    public final LinearLayout llHeaderMore;
    public final ConstraintLayout llOwsAw25;
    public final ConstraintLayout llOwsDt11;
    public final ConstraintLayout llOwsDt46;
    public final LinearLayout llOwsMore;
    public final ConstraintLayout llOwsT19;
    public final ConstraintLayout llOwsTw92;
    public final LinearLayout llTwsMore;
    public final ConstraintLayout llTwsT22Pro;
    public final ConstraintLayout llTwsW22pro;
    public final ConstraintLayout llTwsW28;
    public final TitleBar titleBar;

    /**
     * Fourteen parameters go to the fields of the same names. The eight card arguments share the
     * ConstraintLayout type with the root, so the compiler rejects a card passed where a More row
     * belongs, but it accepts two cards swapped, or a card swapped with the root.
     */
    public HandAddDeviceBinding(ConstraintLayout rootView, LinearLayout llHalterMore, LinearLayout llHeaderMore, ConstraintLayout llOwsAw25, ConstraintLayout llOwsDt11, ConstraintLayout llOwsDt46, LinearLayout llOwsMore, ConstraintLayout llOwsT19, ConstraintLayout llOwsTw92, LinearLayout llTwsMore, ConstraintLayout llTwsT22Pro, ConstraintLayout llTwsW22pro, ConstraintLayout llTwsW28, TitleBar titleBar) {
        this.rootView = rootView;
        this.llHalterMore = llHalterMore;
        this.llHeaderMore = llHeaderMore;
        this.llOwsAw25 = llOwsAw25;
        this.llOwsDt11 = llOwsDt11;
        this.llOwsDt46 = llOwsDt46;
        this.llOwsMore = llOwsMore;
        this.llOwsT19 = llOwsT19;
        this.llOwsTw92 = llOwsTw92;
        this.llTwsMore = llTwsMore;
        this.llTwsT22Pro = llTwsT22Pro;
        this.llTwsW22pro = llTwsW22pro;
        this.llTwsW28 = llTwsW28;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
