/*
 * A stateless strategy, shared as a single instance, that always selects index 1.
 */
package app.support.model;

/** Selects the second item. */
public final class OneStrategy implements SelectionStrategy {
    public static final OneStrategy INSTANCE = new OneStrategy();

    private OneStrategy() {
    }

    @Override
    public int selectedIndex() {
        return 1;
    }
}
