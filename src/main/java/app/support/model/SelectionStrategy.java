package app.support.model;

/**
 * Which item of a list is selected.
 */
public interface SelectionStrategy {
    int selectedIndex();
}
