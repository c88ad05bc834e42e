package android.support.v4.media.session;

/**
 * A media session (the app's short name): a holds its implementation, whose b is the token by
 * which controllers (i_2) reach it.
 */
public final class v_2 {
    public static final class Impl {
        public final MediaSessionCompat.Token b;

        public Impl(MediaSessionCompat.Token token) {
            this.b = token;
        }
    }

    public final Impl a;

    public v_2(MediaSessionCompat.Token token) {
        this.a = new Impl(token);
    }
}
