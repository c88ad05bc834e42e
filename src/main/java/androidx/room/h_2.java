package androidx.room;

import android.os.IBinder;

/** The invalidation service of another process, reached through its binder. */
public final class h_2 implements i_2 {
    public final IBinder remote;

    public h_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
