package app.picture;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages of the picture screens.
 */
public final class AppState {
    private AppState() {}

    /** Shows msg briefly; nothing without a context. */
    public static void showMessage(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
