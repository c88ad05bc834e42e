package servicebinding;

import android.content.ContextWrapper;

/**
 * Marks one binding of the music service: the wrapper context it was bound through, needed to
 * unbind it again.
 */
public final class ServiceToken {
    public final ContextWrapper wrappedContext;

    public ServiceToken(ContextWrapper wrappedContext) {
        this.wrappedContext = wrappedContext;
    }
}
