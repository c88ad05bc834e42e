/*
 * A stateless strategy, shared as a single instance, that always selects index 0, the first item.
 */
package app.support.model;

/** Selects the first item. */
public final class ZeroStrategy implements SelectionStrategy {
    public static final ZeroStrategy INSTANCE = new ZeroStrategy();

    private ZeroStrategy() {
    }

    @Override
    public int selectedIndex() {
        return 0;
    }
}
