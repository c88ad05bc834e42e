package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding of HomeActivity (R.layout.activity_home), written by hand: the activity finds the views and passes them here.
 */
public final class HomeBinding2 implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final BottomNavigationView bottomNavigationView;
    public final ViewPager2 vpHome;
    /** Same view as vpHome, as HomeTabSelector names it. */
    public final ViewPager2 viewPager;

    public HomeBinding2(ConstraintLayout rootView, BottomNavigationView bottomNavigationView, ViewPager2 vpHome) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.vpHome = vpHome;
        this.viewPager = vpHome;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
