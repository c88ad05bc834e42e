package m0;

/**
 * The completer of a future under the build's short name: c is the future it completes.
 */
public final class j_2 {

    public final i_2 c = new i_2();

    public boolean set(Object value) {
        return c.set(value);
    }

    public boolean setCancelled() {
        return c.cancel(false);
    }
}
