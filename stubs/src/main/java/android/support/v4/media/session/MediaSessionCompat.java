// Stand-in for AndroidX media's android.support.v4.media.session.MediaSessionCompat (the
// androidx.media artifact is not in the served set): only its Token is used, the handle by which
// a controller reaches a media session.
package android.support.v4.media.session;

public class MediaSessionCompat {

    /** Wraps the platform session token (android.media.session.MediaSession.Token). */
    public static final class Token {
        private final Object inner;

        public Token(Object inner) {
            this.inner = inner;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Token && java.util.Objects.equals(inner, ((Token) o).inner);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(inner);
        }
    }
}
