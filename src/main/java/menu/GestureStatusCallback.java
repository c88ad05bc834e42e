package menu;

/**
 * A sub menu: the menu opened from one item of its parent.
 */
public class GestureStatusCallback extends MenuContainer {
    public final MenuItemEntry menuItem;

    public GestureStatusCallback(MenuContainer parent, MenuItemEntry menuItem) {
        this.parent = parent;
        this.menuItem = menuItem;
    }
}
