package menu;

/** A menu of the toolbar; callback is told when it changes. */
public class MenuModel {
    public MenuCallback callback;
}
