package component;

/**
 * A lazily created part of the app, made by a ComponentFactory.
 */
public interface Component {
}
