package androidx.appcompat.widget;

import android.view.MenuItem;

import menu.MenuContainer;

/**
 * The app build's short name for a toolbar menu callback: item clicks and the closing of a sub
 * menu.
 */
public interface b2_2 {
    boolean onMenuItemClick(MenuContainer menu, MenuItem item);

    void onCloseSubMenu(MenuContainer menu);
}
