/*
 * Holds the TWS screen's root LinearLayout, its title bar and eleven model entries, each a
 * ConstraintLayout despite the ll prefix. Every field is set once by the constructor and never
 * changed, and getRoot returns the same LinearLayout, typed as LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of TwsActivity (R.layout.activity_tws), written by hand: the activity finds the views and passes them here.
 */
public final class TwsActivityBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout llTwsAw26;
    public final ConstraintLayout llTwsAw30;
    public final ConstraintLayout llTwsAw31;
    public final ConstraintLayout llTwsSuperClip;
    public final ConstraintLayout llTwsT22Pro;
    public final ConstraintLayout llTwsW22Pro;
    public final ConstraintLayout llTwsW28;
    public final ConstraintLayout llTwsW39;
    public final ConstraintLayout llTwsW40;
    public final ConstraintLayout llTwsW58;
    public final ConstraintLayout llTwsW68;
    public final TitleBar titleBar;

    /**
     * Takes eleven ConstraintLayout arguments in a row, ordered AW26, AW30, AW31, SuperClip,
     * T22Pro, W22Pro, W28, W39, W40, W58, W68, then the title bar. The compiler cannot tell them
     * apart, so a shifted argument puts one model's entry in another model's field without any
     * error.
     */
    public TwsActivityBinding(LinearLayout rootView, ConstraintLayout llTwsAw26, ConstraintLayout llTwsAw30, ConstraintLayout llTwsAw31, ConstraintLayout llTwsSuperClip, ConstraintLayout llTwsT22Pro, ConstraintLayout llTwsW22Pro, ConstraintLayout llTwsW28, ConstraintLayout llTwsW39, ConstraintLayout llTwsW40, ConstraintLayout llTwsW58, ConstraintLayout llTwsW68, TitleBar titleBar) {
        this.rootView = rootView;
        this.llTwsAw26 = llTwsAw26;
        this.llTwsAw30 = llTwsAw30;
        this.llTwsAw31 = llTwsAw31;
        this.llTwsSuperClip = llTwsSuperClip;
        this.llTwsT22Pro = llTwsT22Pro;
        this.llTwsW22Pro = llTwsW22Pro;
        this.llTwsW28 = llTwsW28;
        this.llTwsW39 = llTwsW39;
        this.llTwsW40 = llTwsW40;
        this.llTwsW58 = llTwsW58;
        this.llTwsW68 = llTwsW68;
        this.titleBar = titleBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
