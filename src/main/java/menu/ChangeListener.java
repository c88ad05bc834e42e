package menu;

import android.view.MenuItem;

/**
 * Told when the pointer enters (d) and leaves (h) an item of a menu.
 */
public interface ChangeListener {
    void d(MenuContainer menu, MenuItemEntry item);

    void h(MenuContainer menu, MenuItem item);
}
