/*
 * Connects an owner object to a bound service. On connect it stores an interface for the binder in
 * the owner's g field and hands the owner's k to c.execute. On disconnect it hands over l and then
 * clears g. The owner must be an s_2, or both callbacks fail on the cast.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import androidx.room.s_2;

public final class RoomServiceConnection implements ServiceConnection {
    public final Object owner;

    public RoomServiceConnection(Object owner) {
        this.owner = owner;
    }

    public final boolean reportFailure(String string) {
        LogUtils.consume(this.owner);
        throw null;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        s_2 client = (s_2) this.owner;
        // A binder living in the same process returns its own object for this descriptor, which is
        // used as is when it has the i_2 type; otherwise h_2 wraps the raw binder.
        IInterface localInterface = iBinder.queryLocalInterface(androidx.room.i_2.d);
        client.g = localInterface != null && localInterface instanceof androidx.room.i_2
                ? (androidx.room.i_2) localInterface
                : new androidx.room.h_2(iBinder);
        client.c.execute(client.k);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        s_2 client = (s_2) this.owner;
        client.c.execute(client.l);
        client.g = null;
    }
}
