package app.registry;

/**
 * Something registered in an entry set; WeakTarget holds it without keeping it alive.
 */
public interface Target {
}
