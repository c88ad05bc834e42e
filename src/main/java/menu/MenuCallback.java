package menu;

/** Told when a menu changed. */
public interface MenuCallback {
    void onMenuChanged(MenuModel menu);
}
