package menu;

/**
 * One item of a menu, known by its id.
 */
public class MenuItemEntry {
    public final int itemId;

    public MenuItemEntry(int itemId) {
        this.itemId = itemId;
    }
}
