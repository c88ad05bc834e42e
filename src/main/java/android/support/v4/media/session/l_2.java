package android.support.v4.media.session;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper that belongs to an owner, chosen by kind (5: the MediaPlayManager's
 * handler, on which the system delivers audio focus changes to its listener).
 */
public final class l_2 extends Handler {
    public final Object owner;
    public final int kind;

    public l_2(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }
}
