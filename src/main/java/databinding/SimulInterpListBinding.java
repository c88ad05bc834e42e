package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of R.layout.activity_simul_interp_list, written by hand: the screen finds the views and passes them here.
 */
public final class SimulInterpListBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView rvContent;

    public SimulInterpListBinding(ConstraintLayout rootView, ImageView ivBack, RecyclerView rvContent) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvContent = rvContent;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
