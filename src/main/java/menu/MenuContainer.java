package menu;

/**
 * A menu that may be a sub menu of another; closing the root closes the whole tree.
 */
public class MenuContainer {
    public MenuContainer parent;
    public boolean open = true;

    /** The top menu: this one when it has no parent. */
    public MenuContainer getRootMenu() {
        return parent == null ? this : parent.getRootMenu();
    }

    /** Closes this menu; allMenusAreClosing says whether the whole tree closes with it. */
    public void close(boolean allMenusAreClosing) {
        open = false;
    }
}
