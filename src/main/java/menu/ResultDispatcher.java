package menu;

/**
 * Runs a hover on a popup menu item after its delay: the menus shown after the hovered one are
 * closed, and the hovered menu stays open.
 */
public final class ResultDispatcher implements Runnable {
    public final Object owner;
    public final MenuInfo nextInfo;
    public final MenuItemEntry item;
    public final MenuContainer menu;
    public final int kind;

    public ResultDispatcher(Object owner, MenuInfo nextInfo, MenuItemEntry item, MenuContainer menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
    }
}
