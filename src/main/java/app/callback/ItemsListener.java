/*
 * Callback taking a list of records, or a notice of none.
 */
package app.callback;

import java.util.ArrayList;

public interface ItemsListener {
    void onItems(ArrayList records);

    void onEmpty();
}
