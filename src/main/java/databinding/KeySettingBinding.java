package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * View binding of KeySettingActivity (R.layout.activity_key_setting), written by hand: the activity finds the views and passes them here.
 */
public final class KeySettingBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeLinearLayout layoutKeySwitch;
    /** Same view as layoutKeySwitch, shown or hidden per product by KeySettingObserver. */
    public final ShapeLinearLayout extraKeyLayout;
    public final LinearLayout llLongPress;
    public final LinearLayout llOneClick;
    public final LinearLayout llThreeClick;
    public final LinearLayout llTwoClick;
    public final ShapeTextView stvLeftEar;
    /** Same view as stvLeftEar, shown or hidden per product by KeySettingObserver. */
    public final ShapeTextView leftKeyLayout;
    public final ShapeTextView stvRightEar;
    /** Same view as stvRightEar, shown or hidden per product by KeySettingObserver. */
    public final ShapeTextView rightKeyLayout;
    public final TitleBar titleBar;
    public final TextView tvLongPress;
    public final TextView tvOneClick;
    public final TextView tvThreeClick;
    public final TextView tvTwoClick;

    public KeySettingBinding(ConstraintLayout rootView, ShapeLinearLayout layoutKeySwitch, LinearLayout llLongPress, LinearLayout llOneClick, LinearLayout llThreeClick, LinearLayout llTwoClick, ShapeTextView stvLeftEar, ShapeTextView stvRightEar, TitleBar titleBar, TextView tvLongPress, TextView tvOneClick, TextView tvThreeClick, TextView tvTwoClick) {
        this.rootView = rootView;
        this.layoutKeySwitch = layoutKeySwitch;
        this.extraKeyLayout = layoutKeySwitch;
        this.llLongPress = llLongPress;
        this.llOneClick = llOneClick;
        this.llThreeClick = llThreeClick;
        this.llTwoClick = llTwoClick;
        this.stvLeftEar = stvLeftEar;
        this.leftKeyLayout = stvLeftEar;
        this.stvRightEar = stvRightEar;
        this.rightKeyLayout = stvRightEar;
        this.titleBar = titleBar;
        this.tvLongPress = tvLongPress;
        this.tvOneClick = tvOneClick;
        this.tvThreeClick = tvThreeClick;
        this.tvTwoClick = tvTwoClick;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
