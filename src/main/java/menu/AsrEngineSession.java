package menu;

/**
 * Told when a menu panel closes and when a sub menu is picked (true when it handled it).
 */
public interface AsrEngineSession {
    void onPanelClosed(MenuContainer menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(MenuContainer menu);
}
