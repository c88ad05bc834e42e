/*
 * Feeds a ViewPager2 from a fixed list of fragments: createFragment returns the list entry at the
 * position and getItemCount the list size.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the home screen: one fragment per bottom-navigation item, in the list's order.
 */
public class HomePagerAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;

    public HomePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance held in the list rather than building a new fragment each time.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
