/*
 * Starts a connection with built-in service UUIDs and retries once on failure. s checks the
 * context, counts the attempt, saves the context for retries and hands a UUID fetch to a
 * background task; a null context or missing device goes straight to handleError. handleError
 * either calls s again with the saved context or, once attempts run out, posts the error to the
 * main thread and removes retryFetcher from the CONNECTION subscriptions through unsubscribe.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v4.media.m_2;
import android.util.Log;

import androidx.camera.core.impl.l0_2;

import com.bumptech.glide.manager.s_2;

import app.ai.callback.DispatchCallback;

import app.device2.ConnectionConfig;
import app.device2.DeviceErrorCode;

import app.dispatch.CallbackRegistry;

import app.listeners.KeyedResultCache;

import messages.TaggedMessage;

import java.util.List;

import app.callback2.TaskCallback;

import updates.StateUpdate;

import collections.KeyedMap;

import pairs.Pair;

import runnables.TaskRunnable;

import subscription.SubscriptionType;

import app.core.MultiTaskHolder;

import androidx.lifecycle.viewmodel.MediaHelper;

public final class QtilConnectionRequest extends l0_2 {

    public final String callerName;
    public ConnectionConfig connection;

    /**
     * Raised by s before each fetch and compared with 2 in handleError to decide whether to retry.
     */
    public int attemptCount = 0;
    public Context context;
    /**
     * The single subscriber instance that unsubscribe removes; removal depends on it being this
     * same object.
     */
    public final TaggedMessage retryFetcher = new TaggedMessage(4, this);

    public QtilConnectionRequest(String name, MediaHelper callback) {
        super(11, callback);
        this.callerName = name;
    }

    @Override
    public final void s(Context context3) {

        Log.w("QTILConnectionRequest", "[run] Connection to use default QTIL UUIDS (SPP or GAIA legacy). We recommend that vendors to use their own UUID by extending ConnectionRequest and implementing getTransport().");
        // A null context is neither counted nor stored; if no earlier call saved a context,
        // handleError reports NO_BLUETOOTH without retrying.
        if (context3 == null) {
            handleError(DeviceErrorCode.NO_BLUETOOTH);
        } else {
            this.attemptCount += 1;
            this.context = context3;
            DispatchCallback chain = m_2.d();
            MultiTaskHolder cb = new MultiTaskHolder(this, context3, 7);
            ((MultiTaskHolder) chain.target).getClass();
            s_2 fetcher = new s_2(context3, cb, this.callerName);
            DeviceErrorCode status;
            // With no device the fetch never starts, and DEVICE_NOT_FOUND goes through the same
            // retry path as other errors.
            if ((BluetoothDevice) fetcher.d == null) {
                Log.w("UuidFetcher", "[fetch] Bluetooth Device is null.");
                status = DeviceErrorCode.DEVICE_NOT_FOUND;
            } else {
                m_2.c().runInBackground(new TaskRunnable(fetcher, 28, context3));
                status = DeviceErrorCode.IN_PROGRESS;
            }
            if (status != DeviceErrorCode.IN_PROGRESS) {
                this.handleError(status);
            } else {
                q();
            }
        }
    }

    public final void unsubscribe() {
        TaskCallback services = m_2.a();
        TaggedMessage subscriber = this.retryFetcher;
        KeyedResultCache manager = (KeyedResultCache) services.target;
        // Both subscriber lists are edited under the manager's lock; an unregistered CONNECTION
        // type only logs a warning, and a null list in the pair is skipped.
        synchronized (manager.lock) {
            KeyedMap subscriptions = manager.subscriptions;
            SubscriptionType type = SubscriptionType.CONNECTION;
            if (!subscriptions.containsKey(type)) {
                Log.w("PublicationManagerImpl", "[unsubscribe] called with unregistered subscription");
            } else {
                Pair found = manager.getSubscribers(type);
                List registries = (List) found.first;
                List listeners = (List) found.second;
                if (registries != null) {
                    for (CallbackRegistry registry : (List<CallbackRegistry>) registries) {
                        registry.listeners.remove(subscriber);
                    }
                }
                if (listeners != null) {
                    listeners.remove(subscriber);
                }
            }
        }
    }

    public final void handleError(DeviceErrorCode event) {
        // one more attempt before the error is reported
        int retryAttemptts = 2;
        // Example: the first s sets attemptCount to 1, so a failure retries because 2 > 1; the
        // retry sets it to 2, so its failure is reported.
        if (retryAttemptts > this.attemptCount) {
            Context ctx = this.context;
            if (ctx != null) {
                this.s(ctx);
                return;
            }
        }
        // The error is posted only when the superclass field b holds a helper, but unsubscribe
        // runs either way.
        if ((MediaHelper) this.b != null) {
            m_2.c().runOnMainThread(new StateUpdate(this, event, 1));
        }
        this.unsubscribe();
    }
}
