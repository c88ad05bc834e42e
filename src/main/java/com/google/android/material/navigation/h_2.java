package com.google.android.material.navigation;

/**
 * The bottom navigation's item-selected listener under the app build's short name.
 */
public interface h_2 extends NavigationBarView.OnItemSelectedListener {
}
