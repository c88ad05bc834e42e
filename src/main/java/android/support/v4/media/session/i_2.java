package android.support.v4.media.session;

import android.content.Context;

/** A controller of one media session (the app's short name), reached through the session's token. */
public final class i_2 {
    public final Context context;
    public final MediaSessionCompat.Token token;

    public i_2(Context context, MediaSessionCompat.Token token) {
        if (token == null) {
            throw new IllegalArgumentException("sessionToken must not be null");
        }
        this.context = context;
        this.token = token;
    }
}
