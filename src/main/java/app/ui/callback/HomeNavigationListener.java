package app.ui.callback;

import com.google.android.material.navigation.h_2;
import com.selviro.sanshui.ui.activity.HomeActivity;

/**
 * Holds only the home activity reference.
 */
public final class HomeNavigationListener implements h_2 {
    public final HomeActivity activity;

    public HomeNavigationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
