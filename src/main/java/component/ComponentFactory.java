package component;

/**
 * Makes a component; may return null when it has none to give.
 */
public interface ComponentFactory {
    Component create();
}
