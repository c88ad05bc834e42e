/*
 * Holds one mutable list, items, created empty with each instance.
 */
package worker.tasks;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items =
        new ArrayList();

}
