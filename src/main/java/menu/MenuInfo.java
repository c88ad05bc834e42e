package menu;

/**
 * A menu shown in a cascading popup.
 */
public final class MenuInfo {
    public final MenuContainer menu;

    public MenuInfo(MenuContainer menu) {
        this.menu = menu;
    }
}
