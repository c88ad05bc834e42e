package x;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.s_2;

import views.ViewFinder;

/**
 * Short name under which a few screens look up the views of a freshly inflated layout.
 */
public final class f_2 {
    /** The application's context (set when the process starts). */
    public static Context h;
    /** The AI features' device authorization, one per process. */
    public static final s_2 k = ViewFinder.authManager;

    private f_2() {
    }

    /** True from Android 10 on, where media are read through the app's sandbox paths. */
    public static boolean Y() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The descendant of root with this id, or null (root itself is not matched). */
    public static View H(View root, int id) {
        return ViewFinder.findChildViewById(root, id);
    }
}
