package binding;

import android.content.Context;

/**
 * Holds the context a cache works in.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
