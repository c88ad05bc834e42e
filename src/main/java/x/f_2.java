package x;

import android.view.View;

import views.ViewFinder;

/**
 * Short name under which a few screens look up the views of a freshly inflated layout.
 */
public final class f_2 {
    private f_2() {
    }

    /** The descendant of root with this id, or null (root itself is not matched). */
    public static View H(View root, int id) {
        return ViewFinder.findChildViewById(root, id);
    }
}
