package androidx.room;

import android.os.IInterface;

/** The binder interface of Room's multi-instance invalidation service; d is its descriptor. */
public interface i_2 extends IInterface {
    String d = "androidx.room.IMultiInstanceInvalidationService";
}
