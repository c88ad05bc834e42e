/*
 * Routes one event to one listener. Each instance holds a target, an argument and an integer mode,
 * and accept receives the listener and switches on that mode. Modes 3 and 4 carry a connection
 * error or a connection state, and switch again on the listener's own kind to reach a session
 * handler, a channel session, a channel state, a connection request or an upgrade manager. Modes 6
 * and 7 handle device-information fetch failures and fetched values, mode 16 hands the target to
 * an envelope receiver, and mode 17 reacts to an upgrade type.
 */
package app.dispatch;

import android.support.v4.media.m_2;
import android.util.Log;

import androidx.appcompat.widget.y_2;

import channel.ChannelSession;

import channels.ChannelConfig;

import channelstate.ChannelState;

import app.device2.ConnectionConfig;
import connection.ConnectionError;
import app.device2.ConnectionScope;
import app.device2.ConnectionState;

import features.UpgradeType;

import holders.ValueHolder;

import info.DeviceInfo;
import app.gaia.FetchError;

import listeners.DeviceInformationListener;

import request.ConnectionRequest;

import scheduling.BackgroundScheduler;

import session.ConnectionListener;
import session.SessionBase;
import session.SessionHandler;

import subscription.EnvelopeReceiver;

import tasks.RequestTask;

import app.upgrade.BackgroundFeatureHandler;
import app.upgrade.UpgradeManager;

import app.device5.TaggedHolder;

import upgrade.UpgradeError;
import upgrade.UpgradeState;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Consumer that runs one of several actions, chosen by {@code kind}, on the captured target and argument.
 */
public final class DispatchConsumer implements Consumer {
    /**
     * Selects the branch in accept. Only 0, 3, 4, 6, 7, 16 and 17 have their own cases; any other
     * value reaches the default branch.
     */
    public final int kind;
    /**
     * What the event concerns, cast per mode: a callback registry, a connection scope, a device
     * information item, an envelope payload or an upgrade type.
     */
    public final Object target;
    /**
     * Extra payload for the mode: the consumer to wrap, the connection error or state, the fetch
     * error, or the fetched value. Modes 16 and 17 never read it.
     */
    public final Object argument;

    /**
     * The parameter order is target, kind, argument, which differs from the field order, so
     * callers must pass the mode as the middle value.
     */
    public DispatchConsumer(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.kind;
        Object captured = this.argument;
        Object receiver = this.target;
        switch (mode) {
            // Mode 0 wraps the captured consumer and the callback in a runnable, then picks how to
            // run it from the callback's thread mode. UI_THREAD and BACKGROUND pass it to two
            // different calls. Any other value, including null, runs it at once on the current
            // thread.
            case 0: {
                CallbackRegistry registry = (CallbackRegistry) receiver;
                Consumer consumer = (Consumer) captured;
                ThreadAwareCallback callback = (ThreadAwareCallback) obj;
                // The result is unused; the call only dereferences registry, so a null registry
                // throws NullPointerException here.
                registry.getClass();
                DispatchRunnable runnable = new DispatchRunnable(consumer, 0, callback);
                ThreadMode2 threadMode = callback.getThreadMode();
                if (threadMode == ThreadMode2.UI_THREAD) {
                    m_2.c().w(runnable);
                } else if (threadMode == ThreadMode2.BACKGROUND) {
                    m_2.c().v(runnable);
                } else {
                    runnable.run();
                }
                break;
            }
            // Mode 3 delivers a connection error, and the listener's kind picks who receives it.
            case 3: {
                ConnectionScope connectionScope = (ConnectionScope) receiver;
                ConnectionError connectionError = (ConnectionError) captured;
                ConnectionListener listener = (ConnectionListener) obj;
                int listenerKind = listener.kind;
                Object listenerTarget = listener.target;
                switch (listenerKind) {
                    case 0: {
                        SessionHandler sessionHandler = (SessionHandler) listenerTarget;
                        sessionHandler.onError(connectionError);
                        break;
                    }
                    // Listeners of kinds 1 and 2 ignore errors.
                    case 1:
                    case 2:
                        break;
                    case 3:
                        ((y_2) listenerTarget).a = 0;
                        break;
                    // A request gets the error only when the scope's name equals its callerName
                    // and the scope targets the very same connection object; this is a reference
                    // comparison, not equals. For example, scope "A" with request caller "A" and
                    // the same config calls onError, while a different config object does nothing.
                    // A null scope does nothing beyond the null check on the request.
                    case 4: {
                        ConnectionRequest connectionRequest = (ConnectionRequest) listenerTarget;
                        if (connectionScope != null) {
                            String callerName = connectionRequest.callerName;
                            if (connectionScope.name.equals(callerName)) {
                                ConnectionConfig config = connectionRequest.connection;
                                if (connectionScope.target != config) {
                                    break;
                                }
                                connectionRequest.onError(connectionError);
                            }
                            break;
                        }
                        // Throws NullPointerException if the request is null; otherwise nothing
                        // happens.
                        connectionRequest.getClass();
                        break;
                    }
                    // Every remaining kind is cast to an upgrade manager. It aborts with a
                    // reconnection error only on RECONNECTION_TIME_OUT, and only while isReady is
                    // true.
                    default:
                        if (connectionError == ConnectionError.RECONNECTION_TIME_OUT) {
                            UpgradeManager upgradeManager = (UpgradeManager) listenerTarget;
                            if (upgradeManager.isReady()) {
                                upgradeManager.abort(new TaggedHolder(UpgradeError.RECONNECTION_ERROR));
                            }
                        }
                        break;
                }
                break;
            }
            // Mode 4 delivers a new connection state, again split on the listener's kind.
            case 4: {
                ConnectionScope connectionScope = (ConnectionScope) receiver;
                ConnectionState connectionState = (ConnectionState) captured;
                ConnectionListener listener = (ConnectionListener) obj;
                int listenerKind = listener.kind;
                Object listenerTarget = listener.target;
                switch (listenerKind) {
                    case 0: {
                        SessionHandler sessionHandler = (SessionHandler) listenerTarget;
                        // The state is stored before the switch, so it is already recorded when
                        // onConnected or onDisconnected runs. Other states are stored with no
                        // callback.
                        sessionHandler.stateHolder.h.set(connectionState);
                        switch (connectionState) {
                            case CONNECTED:
                                sessionHandler.onConnected();
                                break;
                            case DISCONNECTED:
                                ((SessionBase) sessionHandler).onDisconnected();
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Kind 1 handles a channel session. On CONNECTED it loads the channel config
                    // from the value returned by m_2.d(), clears the retry count and restarts the
                    // scheduler. Both DISCONNECTING and DISCONNECTED go to handleDisconnection.
                    case 1:
                        switch (connectionState) {
                            case CONNECTED: {
                                ChannelSession channelSession = (ChannelSession) listenerTarget;
                                ChannelState channelState = (ChannelState) channelSession.channelState;
                                ChannelConfig channelConfig = (ChannelConfig) m_2.d().b.value;
                                channelState.config = channelConfig;
                                channelSession.retryCount = 0;
                                ((BackgroundScheduler) channelSession.scheduler).restart();
                                break;
                            }
                            case DISCONNECTING:
                            case DISCONNECTED:
                                ChannelSession.handleDisconnection((ChannelSession) listenerTarget);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Kind 2 resets the retry delay to 1 for every state except CONNECTED,
                    // including CONNECTING.
                    case 2:
                        if (connectionState != ConnectionState.CONNECTED) {
                            ((ChannelState) listenerTarget).retryDelay = 1L;
                        }
                        break;
                    case 3:
                        if (connectionState != ConnectionState.CONNECTED) {
                            ((y_2) listenerTarget).a = 0;
                        }
                        break;
                    // Kind 4 uses the same name and identity match as mode 3. CONNECTING calls
                    // onConnecting. CONNECTED calls onConnected and first posts a RequestTask
                    // built with mode 2, but only if a job is pending. All other states are
                    // ignored.
                    case 4: {
                        ConnectionRequest connectionRequest = (ConnectionRequest) listenerTarget;
                        if (connectionScope != null) {
                            String callerName = connectionRequest.callerName;
                            if (connectionScope.name.equals(callerName)) {
                                ConnectionConfig config = connectionRequest.connection;
                                if (connectionScope.target != config) {
                                    break;
                                }
                                switch (connectionState) {
                                    case CONNECTING:
                                        connectionRequest.onConnecting();
                                        break;
                                    case CONNECTED:
                                        if (connectionRequest.job != null) {
                                            m_2.c().w(new RequestTask(connectionRequest, null, 2));
                                        }
                                        connectionRequest.onConnected();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        connectionRequest.getClass();
                        break;
                    }
                    // Every remaining kind is an upgrade manager and is skipped entirely while
                    // isReady is false.
                    default: {
                        UpgradeManager upgradeManager = (UpgradeManager) listenerTarget;
                        if (!upgradeManager.isReady()) {
                            break;
                        }
                        if (connectionState == ConnectionState.DISCONNECTED) {
                            // The timeout watcher is cancelled before the state changes, so a
                            // disconnect always stops it regardless of the current upgrade state.
                            upgradeManager.timeoutWatcher.cancel();
                            UpgradeState upgradeState = upgradeManager.state;
                            // A disconnect during VALIDATION moves to REBOOT. In REBOOT or
                            // RECONNECTING the state stays unchanged, and any other state moves to
                            // RECONNECTING.
                            if (upgradeState == UpgradeState.VALIDATION) {
                                upgradeManager.setState(UpgradeState.REBOOT);
                                break;
                            }
                            if (upgradeState != UpgradeState.REBOOT && upgradeState != UpgradeState.RECONNECTING) {
                                upgradeManager.setState(UpgradeState.RECONNECTING);
                            }
                            break;
                        }
                        if (connectionState == ConnectionState.CONNECTED) {
                            // This only null-checks reconnectionHandler; the reconnection callback
                            // itself is the static UpgradeManager.onReconnected.
                            upgradeManager.reconnectionHandler.getClass();
                            UpgradeManager.onReconnected();
                        }
                        break;
                    }
                }
                break;
            }
            // Mode 6 reports a failed device information fetch. It acts only when the item is
            // GAIA_VERSION.
            case 6: {
                DeviceInfo deviceInfo = (DeviceInfo) receiver;
                FetchError fetchError = (FetchError) captured;
                DeviceInformationListener listener = (DeviceInformationListener) obj;
                int listenerKind = listener.kind;
                Object listenerTarget = listener.target;
                switch (listenerKind) {
                    // Kind 0 logs that the API version cannot be found and sets field a of its
                    // target to 0.
                    case 0:
                        if (deviceInfo == DeviceInfo.GAIA_VERSION) {
                            Log.w("QTILManagerImpl",
                                    "[DeviceInformationSubscriber->onError] Not possible to discover API version as fetching "
                                    + deviceInfo + " resulted in error=" + fetchError);
                            ((y_2) listenerTarget).a = 0;
                        }
                        break;
                    // Every other kind aborts its upgrade manager with GAIA_INITIALISATION_ERROR,
                    // without the isReady check that modes 3, 4 and 17 make.
                    default:
                        if (deviceInfo == DeviceInfo.GAIA_VERSION) {
                            ((UpgradeManager) listenerTarget).abort(new TaggedHolder(UpgradeError.GAIA_INITIALISATION_ERROR));
                        }
                        break;
                }
                break;
            }
            // Mode 7 delivers a fetched value. Only kind 0 with GAIA_VERSION stores it, so the
            // argument must then be an Integer or the cast throws ClassCastException.
            case 7: {
                DeviceInfo deviceInfo = (DeviceInfo) receiver;
                DeviceInformationListener listener = (DeviceInformationListener) obj;
                switch (listener.kind) {
                    case 0:
                        if (deviceInfo == DeviceInfo.GAIA_VERSION) {
                            ((y_2) listener.target).a = (Integer) captured;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // Mode 16 passes the captured target to the receiver, and the argument is never read.
            case 16:
                ((EnvelopeReceiver) obj).receive(receiver);
                break;
            case 17: {
                UpgradeType upgradeType = (UpgradeType) receiver;
                BackgroundFeatureHandler featureHandler = (BackgroundFeatureHandler) obj;
                featureHandler.getClass();
                if (upgradeType == UpgradeType.UPGRADE) {
                    UpgradeManager upgradeManager = featureHandler.manager;
                    if (upgradeManager.isReady()) {
                        upgradeManager.abort(new TaggedHolder(UpgradeError.GAIA_INITIALISATION_ERROR));
                    }
                }
                break;
            }
            // Unlisted modes such as 1, 2, 5 or 8 end here and never return normally, because the
            // branch finishes with a throw.
            default:
                android.support.v4.media.c_2.w(obj);
                throw null;
        }
    }
}
