package app.view;

import android.view.View;

/**
 * Anything that holds a root view (bindings, holders).
 */
public interface RootViewOwner {
    View getRoot();
}
