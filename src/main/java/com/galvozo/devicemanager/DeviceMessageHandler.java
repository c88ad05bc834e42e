/*
 * Handler callback whose kind selects one of five message consumers. Kind 0 handles device traffic
 * for a DeviceCommManager: what 0 carries a Response, what 1 a Notification and what 2 an error
 * code in arg1, the same what values DispatchRunnable's frame parser sends. Kind 1 drains a
 * ListenerSet's pending events. Kinds 2 and 3 delegate to the Bluetooth discovery and pairing
 * classes. Any other kind turns SPP connection and data messages into ConnectCallback calls. False
 * is returned for an unknown what under kind 0, and whenever a delegated Bluetooth handler returns
 * it.
 */
package com.galvozo.devicemanager;

import android.os.Handler;
import android.os.Message;

import com.galvozo.devicemanager.cmd.Notification;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;
import com.galvozo.utils.ThreadUtils;
import com.jieli.bluetooth.impl.BluetoothDiscovery;
import com.jieli.bluetooth.impl.BluetoothPair;

import flags.FlagsBuilder;

import listeners.ListenerEvent;
import listeners.ListenerHolder;
import listeners.ListenerSet;

import spp.ConnectCallback;

import tasks.PostedTask;

public final class DeviceMessageHandler implements Handler.Callback {
    public final int kind;
    public final Object target;
    public DeviceMessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return switch (kind) {
            case 0 -> {
                var manager = (DeviceCommManager) target;
                boolean handled = true;
                switch (msg.what) {
                    // device response
                    case 0 -> {
                        var response = (Response) msg.obj;
                        // The pending request is cleared and the next one sent before any callback
                        // lookup, so the queue advances even when no callback matches or parsing
                        // fails.
                        manager.pendingRequest = null;
                        manager.sendNextRequest();
                        var map = manager.requestCallbacks;
                        // Pairs the response with the first registered request whose command byte
                        // equals the response's; with two pending requests of one command, the
                        // map's iteration order decides which is answered.
                        var requestKey = (Request) map.entrySet().stream().filter(new PredicateFilter(0, response)).findFirst()
                                .map(new RequestKeyMapper()).orElse(null);
                        if (requestKey != null) {
                            // Cancelling the matched request's timeout task stops onTimeout from
                            // firing for a request that already got its response.
                            var task = manager.timeoutTasks.remove(requestKey);
                            if (task != null) {
                                manager.timeoutHandler.removeCallbacks(task);
                            }
                        }
                        var cmd = response.getCommand();
                        var payload = response.getPayload();
                        // device info sync
                        if (cmd == 39) {
                            // For this command the request's callback is removed without being
                            // called, and the payload is handled by processDeviceInfoData instead.
                            if (requestKey != null) {
                                map.remove(requestKey);
                            }
                            manager.processDeviceInfoData(payload);
                        } else {
                            if (requestKey != null) {
                                // remove both fetches and unregisters the callback, so a request
                                // is answered at most once.
                                var requestCallback = map.remove(requestKey);
                                if (requestCallback != null) {
                                    // A command with no payload handler class drops its
                                    // callback uncalled. The class must declare a constructor
                                    // taking byte[].
                                    var clz = (Class<?>) manager.payloadHandlers.get(cmd);
                                    if (clz != null) {
                                        try {
                                            var parser = (PayloadHandler) clz.getDeclaredConstructor(byte[].class)
                                                    .newInstance(new Object[]{payload});
                                            // Parsing is posted to a background thread and its
                                            // result is awaited here with get(). The result
                                            // reaches the callback on the main thread. On an
                                            // exception it is printed and the callback hears of
                                            // the request as timed out, its one failure.
                                            var task = ThreadUtils.postOnBackgroundThread(parser);
                                            try {
                                                var value = task.get();
                                                ThreadUtils.postOnMainThread(new PostedTask(requestCallback, requestKey, value, 13));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ThreadUtils.postOnMainThread(new DispatchRunnable(requestCallback, 3, requestKey));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ThreadUtils.postOnMainThread(new DispatchRunnable(requestCallback, 3, requestKey));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // device notification
                    case 1 -> {
                        var notification = (Notification) msg.obj;
                        var cmd = notification.getCommand();
                        var payload = notification.getPayload();
                        // Command 40 goes to processNotificationData; every other command is
                        // routed through processNotification together with its command byte.
                        if (cmd == 40) {
                            manager.processNotificationData(payload);
                        } else {
                            manager.processNotification(cmd, payload);
                        }
                    }
                    // response error
                    case 2 -> {
                        // DispatchRunnable's parser sets arg1 to 0 for a sequence mismatch, 1 for
                        // a too short frame, 2 for a payload length mismatch, 3 for a first frame
                        // not at index 0, 4 for a changed command, type or total, and 5 for an
                        // out-of-order frame index.
                        var error = msg.arg1;
                        var errorHandler = manager.responseErrorHandler;
                        // With no error handler registered, the error is dropped.
                        if (errorHandler != null) {
                            errorHandler.onError(error);
                        }
                    }
                    default -> handled = false;
                }
                yield handled;
            }
            case 1 -> {
                var owner = (ListenerSet) target;
                var what = msg.what;
                // what 0 delivers pending finished events; what 1 queues one event and flushes it;
                // other values do nothing but still return true.
                if(what == 0) {
                    for (Object item : owner.holders) {
                        var h = (ListenerHolder) item;
                        if (!h.released && h.needsFinishedEvent) {
                            var wrapper = h.flagsBuilder.build();
                            var r = h.listener;
                            // The flags are swapped for a fresh builder and the pending mark is
                            // cleared before the listener runs, so flags recorded during the call
                            // start a new batch.
                            h.flagsBuilder = new FlagsBuilder(2);
                            h.needsFinishedEvent = false;
                            owner.finishedEvent.invoke(r, wrapper);
                        }
                        // The loop stops as soon as another what 0 message is queued on the
                        // wrapper's handler, leaving the remaining holders to that later pass.
                        if (owner.handlerWrapper.handler.hasMessages(0)) {
                            break;
                        }
                    }
                } else if (what == 1) {
                    // Queueing, flushing and finishing the iteration run in this order on each
                    // what 1 message.
                    owner.queueEvent(msg.arg1, (ListenerEvent) msg.obj);
                    owner.flushEvents();
                    owner.finishIteration();
                }
                yield true;
            }
            // Kinds 2 and 3 hand the message to static methods of the discovery and pairing
            // classes and return their result.
            case 2 -> BluetoothDiscovery.b((BluetoothDiscovery) target, msg);
            case 3 -> BluetoothPair.a((BluetoothPair) target, msg);
            default -> {
                var connectCallback = (ConnectCallback) target;
                var what = msg.what;
                // For what 1, arg1 holds the connection state: 2 marks the link connected and
                // reports the device, 0 marks it disconnected. Other states are ignored, and
                // without a state callback the flags are left unchanged.
                if (what == 1) {
                    var state = msg.arg1;
                    if (state == 2) {
                        var listener = connectCallback.stateCallback;
                        if (listener != null) {
                            connectCallback.connecting = false;
                            connectCallback.connected = true;
                            listener.onConnected(connectCallback.device);
                        }
                    } else if (state == 0) {
                        var listener = connectCallback.stateCallback;
                        if (listener != null) {
                            connectCallback.connecting = false;
                            connectCallback.connected = false;
                            listener.onDisconnected();
                        }
                    }
                } else if (what == 2) {
                    var data = (byte[]) msg.obj;
                    // Received bytes reach the data delegate only while the SPP service exists and
                    // reports state 2; otherwise they are dropped.
                    var deliver = connectCallback.sppService != null ? connectCallback.sppService.getState() == 2 : false;
                    if (deliver) {
                        var lsn = connectCallback.dataDelegate;
                        if (lsn != null) {
                            lsn.onReceiveData(data);
                        }
                    }
                } else if (what == 3) {
                    // Written bytes pass the same state 2 check and are delivered only while a
                    // state callback is set.
                    var deliver = connectCallback.sppService != null ? connectCallback.sppService.getState() == 2 : false;
                    if (deliver && connectCallback.stateCallback != null) {
                        var data = (byte[]) msg.obj;
                        connectCallback.dataDelegate.onWriteData(data);
                    }
                }
                yield true;
            }
        };
    }
}
