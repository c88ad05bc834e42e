package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of HalterActivity (R.layout.activity_halter), written by hand: the activity finds the views and passes them here.
 */
public final class HalterBinding implements q2.a_2 {
    public final LinearLayout rootView;
    public final ConstraintLayout llHalterAw27;
    public final TitleBar titleBar;

    public HalterBinding(LinearLayout rootView, ConstraintLayout llHalterAw27, TitleBar titleBar) {
        this.rootView = rootView;
        this.llHalterAw27 = llHalterAw27;
        this.titleBar = titleBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
