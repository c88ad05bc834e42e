/*
 * Runs one of many small, unrelated jobs, chosen in run() by taskId, against a target object and
 * an argument fixed at construction. The two constructors take target and argument in opposite
 * orders, so a caller must match the order of the one it picks. Most cases cast target and
 * argument to the types that case needs, so pairing a taskId with objects of the wrong types fails
 * with ClassCastException only when the task runs. The longer jobs (device reconnection, the A2DP
 * profile check and media playback) live in private helpers that run() calls.
 */
package android.support.v4.media;

import android.bluetooth.BluetoothProfile;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.m_2;
import androidx.work.impl.model.WorkSpec;

import tasks.AsyncTaskBase;

import com.lorvevel.liblogger.LorvevelLogger;
import com.github.gzuliyujiang.dialog.ModalDialog;
import com.luck.picture.lib.magical.MagicalView;

import constraints.ConstraintWatcher;

import app.control.GestureSettingsController;
import app.control.TransferCallback;

import foreground.ForegroundDispatcher;

import app.device.DeviceRole2;

import fota.FotaAction;

import app.fota2.LorvevelFotaManager;

import app.firmware.FlashState;

import futures.CancelledState;
import futures.ResultFuture;

import gallery.GalleryFragment;
import gallery.PreviewFragment;

import lorvevel.gatt.LorvevelGattClient;

import callback.ErrorHandler;

import ids.WorkIds;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import jobs.JobHandle;

import listenable.PendingFuture;

import menu.MenuCallback;
import menu.MenuModel;

import fotaenums.DualAction;
import fotaenums.FotaError;
import fotaenums.StageEnum;

import app.fota.FotaManagerEx;
import app.fota.FotaManager;

import lorvevel.packet.FotaStage;

import recreate.RecreationCallbacks;
import recreate.RecreatorMethods;


import lorvevel.fota.manager.DualFotaManager;
import lorvevel.fota.manager.RelayFotaManager;

import runnables.DispatchTask;

import scheduling.DelayedScheduler;

import spp.SppClient;

import core.AppState;

import lorvevel.state.GattCallbacks;
import lorvevel.state.LorvevelStateMachine;
import lorvevel.state.StateMachine;

import threading.TaskThreadFactory;

import toast.ToastManager;

import workapi.ForegroundDetails;
import workapi.ForegroundNotifier;
import workapi.WorkLog;
import workapi.WorkResult;

import workrunner.DeviceSession;
import workrunner.WorkProcessor;

import workutils.ForegroundRunner;
import workutils.NotificationUpdater;
import workutils.SerialQueue;

/**
 * Runnable that performs one of several small tasks, chosen by {@code taskId}.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects which case of run() executes; it is fixed for the life of the instance.
     */
    public final int taskId;

    /**
     * The object the task acts on; its runtime type depends on taskId, for example an SppClient
     * for 19 or a DeviceSession for 8 and 9.
     */
    public final Object target;

    /**
     * Per-task input such as a Runnable, a device address String, a FotaAction or a WorkSpec, cast
     * inside the matching case.
     */
    public final Object argument;

    /**
     * Target comes first, the task id second and the argument last.
     */
    public TaskDispatcher(Object object, int n, Object object2) {
        this.taskId = n;
        this.target = object;
        this.argument = object2;
    }

    /**
     * The argument comes first and the target second, the reverse of the other constructor, with
     * the id last; the different parameter types let both constructors exist side by side.
     */
    public TaskDispatcher(Object object, Object object2, int n) {
        this.taskId = n;
        this.argument = object;
        this.target = object2;
    }

    /**
     * Sets the device's address on the state machine of every registered callback and posts
     * message 1 to each, all while holding the error handler's monitor as its callbacks map is
     * iterated.
     */
    private void reconnectDevices() {
        ErrorHandler errorHandler = ((LorvevelGattClient) this.target).errorHandler;
        String address = ((BluetoothDevice) this.argument).getAddress();
        synchronized (errorHandler) {
            for (Map.Entry entry : errorHandler.callbacks.entrySet()) {
                GattCallbacks gattCallbacks = (GattCallbacks) entry.getValue();
                LorvevelLogger logger = StateMachine.logger;
                logger.d("LorvevelStateMachine", "function = onGattReadyToReconnect");
                LorvevelStateMachine machine = gattCallbacks.stateMachine;
                // The address is written before the message is queued, so the machine already has
                // it when it handles message 1.
                machine.physical.bdAddr = address;
                machine.sendMessage(machine.obtainMessage(1));
            }
        }
    }

    /**
     * Resolves the device from the address in argument and reads its state through the static A2DP
     * proxy; only STATE_CONNECTED triggers onA2dpConnected. The proxy is then closed and the
     * static reference cleared, so every check uses up one proxy. Any exception, such as the
     * IllegalArgumentException that getRemoteDevice throws for a malformed address, is logged and
     * not rethrown.
     */
    private void checkProfileState() {
        try {
            BluetoothDevice remoteDevice = ((SppClient) this.target).bluetoothAdapter.getRemoteDevice((String) this.argument);
            int connectionState = SppClient.a2dpProxy.getConnectionState(remoteDevice);
            // Any other state is only logged.
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                ((SppClient) this.target).logger
                        .d("LorvevelSPP", "state = A2DP profile of " + (String) this.argument + ": CONNECTED");
                ((SppClient) this.target).onA2dpConnected();
            } else {
                ((SppClient) this.target).logger
                        .d("LorvevelSPP", "state = A2DP profile of " + (String) this.argument + ": " + connectionState);
            }
            // Waits 100 ms before closing the proxy; an interrupt lands in the catch block, and
            // then the close and the clearing are skipped.
            Thread.sleep(100L);
            ((SppClient) this.target).logger.d("LorvevelSPP", "state = closeProfileProxy");
            ((SppClient) this.target).bluetoothAdapter.closeProfileProxy(2, SppClient.a2dpProxy);
            // After this, a later check finds the static proxy null until one is set again.
            SppClient.a2dpProxy = null;
        }
        catch (Exception exception) {
            ((SppClient) this.target).logger.e(exception);
        }
    }

    /**
     * An existing player is stopped if playing and released before a new one replaces it. prepare() is
     * synchronous, so this blocks until the source named by argument is ready. Failures are
     * logged, not rethrown.
     */
    private void restartPlayback() {
        try {
            // The field is set to null between release and replacement, so if creating or
            // preparing the new player throws, no released player is left referenced.
            if (((GestureSettingsController) this.target).mediaPlayer != null) {
                if (((GestureSettingsController) this.target).mediaPlayer.isPlaying()) {
                    ((GestureSettingsController) this.target).mediaPlayer.pause();
                    ((GestureSettingsController) this.target).mediaPlayer.stop();
                }
                ((GestureSettingsController) this.target).mediaPlayer.release();
                ((GestureSettingsController) this.target).mediaPlayer = null;
            }
            ((GestureSettingsController) this.target).mediaPlayer = new MediaPlayer();
            ((GestureSettingsController) this.target).mediaPlayer.setDataSource((String) this.argument);
            ((GestureSettingsController) this.target).mediaPlayer.prepare();
            ((GestureSettingsController) this.target).mediaPlayer.start();
        }
        catch (Exception exception) {
            ((GestureSettingsController) this.target).logger.e(exception);
        }
    }

    /**
     * Dispatches on taskId. Every case ends in a return or a throw, so no case falls through into
     * the next.
     */
    @Override
    public final void run() {
        int n = this.taskId;
        switch (n) {
            case 0: {
                boolean verbose = DebugFlags.verbose;
                Object connection = this.target;
                if (!verbose) {
                    ((RoomServiceConnection) connection).reportFailure("onServiceDisconnected");
                    throw null;
                }
                Objects.toString((ComponentName) this.argument);
                LogUtils.consume(((RoomServiceConnection) connection).owner);
                throw null;
            }
            // First tells the menu model's callback that the model changed, if both exist. Then,
            // only while the presenter's h view is attached to a window, it considers the popup in
            // argument: if b() returns true, or f is set (in which case d(0, 0, false, false) is
            // called first), the popup is stored in t.
            case 1: {
                m_2 presenter = (m_2) this.target;
                MenuModel menuModel = presenter.c;
                if (menuModel != null) {
                    MenuCallback callback = menuModel.callback;
                    if (callback != null) {
                        callback.onMenuChanged(menuModel);
                    }
                }
                View menuView = (View) presenter.h;
                // getWindowToken() returns null while the view is detached, so nothing is shown in
                // that state.
                if (menuView != null && menuView.getWindowToken() != null) {
                    h_2 popup = (h_2) this.argument;
                    boolean shown = true;
                    if (!popup.b()) {
                        if (popup.f == null) {
                            shown = false;
                        } else {
                            popup.d(0, 0, false, false);
                        }
                    }
                    if (shown) {
                        presenter.t = popup;
                    }
                }
                // v is cleared on every path, whether or not a popup was stored.
                presenter.v = null;
                return;
            }
            // Runs the Runnable in argument on the current thread; target is not used.
            case 3: {
                ((Runnable) this.argument).run();
                return;
            }
            // Stores target as the token of the callbacks object in argument.
            case 4: {
                ((RecreationCallbacks) this.argument).token = this.target;
                return;
            }
            // Removes the callbacks in target from the Application in argument.
            case 5: {
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            }
            // Calls the stop method found by reflection on argument, passing target and false, and
            // prefers the variant that also takes a reason string whenever it was found.
            case 6: {
                try {
                    Method performStopWithReason = RecreatorMethods.performStopWithReason;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(this.argument, this.target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    RecreatorMethods.performStop.invoke(this.argument, this.target, Boolean.FALSE);
                    return;
                }
                catch (RuntimeException runtimeException) {
                    // only the plain "Unable to stop" failure is passed on
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null
                            && runtimeException.getMessage().startsWith("Unable to stop")) {
                        throw runtimeException;
                    }
                    // The class is compared exactly, so a subclass such as IllegalStateException
                    // is dropped here even if its message starts with "Unable to stop".
                    return;
                }
                catch (Throwable throwable) {
                    // Checked reflection failures, such as IllegalAccessException or the
                    // InvocationTargetException that wraps an exception thrown by the invoked
                    // method, are logged, not rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                    return;
                }
            }
            // Builds the exception and catches it at once, so it is handed to setException on the
            // future in argument; target is not used.
            case 7: {
                try {
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                }
                catch (Throwable throwable) {
                    ((ResultFuture) this.argument).setException(throwable);
                    return;
                }
            }
            // Does nothing if the session's future is already cancelled. Otherwise it waits for
            // the future in argument and then links the session's future to the one returned by
            // worker.c(). Any failure, including one from waiting, fails the session's future.
            case 8: {
                if (!(((DeviceSession) this.target).resultFuture.value instanceof CancelledState)) {
                    try {
                        ((PendingFuture) this.argument).get();
                        WorkLog.instance().debug(DeviceSession.TAG, "Starting work for " + ((DeviceSession) this.target).workSpec.workerClassName);
                        DeviceSession session = (DeviceSession) this.target;
                        session.resultFuture.setFuture(session.worker.c());
                    }
                    catch (Throwable throwable) {
                        ((DeviceSession) this.target).resultFuture.setException(throwable);
                    }
                }
                return;
            }
            // Reads the finished result of the session. A null result is logged as a failure, a
            // value is stored in session.result, a cancellation is logged at info level, and an
            // interruption or an execution failure is logged with its cause.
            case 9: {
                DeviceSession session = (DeviceSession) this.target;
                try {
                    Exception failure;
                    try {
                        WorkResult result = (WorkResult) session.resultFuture.get();
                        // A null result leaves session.result unchanged.
                        if (result == null) {
                            WorkLog.instance().error(DeviceSession.TAG,
                                    session.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                            return;
                        }
                        WorkLog.instance().debug(DeviceSession.TAG, session.workSpec.workerClassName + " returned a " + result + ".");
                        session.result = result;
                        return;
                    }
                    catch (CancellationException cancellationException) {
                        WorkLog workLog = WorkLog.instance();
                        // 4 is the info level
                        if (workLog.minLevel <= 4) {
                            Log.i(DeviceSession.TAG, (String) this.argument + " was cancelled", cancellationException);
                        }
                        return;
                    }
                    catch (InterruptedException interruptedException) {
                        failure = interruptedException;
                    }
                    catch (ExecutionException executionException) {
                        failure = executionException;
                    }
                    // Reached only from the two catch blocks that set failure; the success, null
                    // and cancel paths have already returned.
                    WorkLog.instance().errorWithCause(DeviceSession.TAG,
                            (String) this.argument + " failed because it threw an exception/error", failure);
                }
                finally {
                    // Runs on every path, including the early returns and the cancellation path.
                    session.onWorkFinished();
                }
                return;
            }
            // Logs the spec id, then passes the WorkSpec in argument to the scheduler wrapped by
            // target.
            case 10: {
                WorkLog workLog = WorkLog.instance();
                String tag = DelayedScheduler.TAG;
                WorkSpec workSpec = (WorkSpec) this.argument;
                workLog.debug(tag, "Scheduling work " + workSpec.id);
                ((DelayedScheduler) this.target).scheduler.schedule(workSpec);
                return;
            }
            // Looks up the running session for the id in argument under the processor's lock and
            // copies out its spec. The dispatcher's own lock is taken only afterwards, so the two
            // locks are never held at the same time.
            case 11: {
                WorkProcessor processor = ((ForegroundDispatcher) this.target).workManager.processor;
                String workSpecId = (String) this.argument;
                WorkSpec spec = null;
                synchronized (processor.lock) {
                    DeviceSession session = processor.getSession(workSpecId);
                    if (session != null) {
                        spec = session.workSpec;
                    }
                }
                // Only a spec that is still running and has constraints gets tracked; any other id
                // is ignored.
                if (spec != null && spec.hasConstraints()) {
                    synchronized (((ForegroundDispatcher) this.target).lock) {
                        ((ForegroundDispatcher) this.target).trackedSpecs.put(WorkIds.idOf(spec), spec);
                        ForegroundDispatcher dispatcher = (ForegroundDispatcher) this.target;
                        JobHandle job = ConstraintWatcher.watch(dispatcher.constraintsTracker, spec, dispatcher.taskExecutor.dispatcher, dispatcher);
                        ((ForegroundDispatcher) this.target).trackedJobs.put(WorkIds.idOf(spec), job);
                    }
                }
                return;
            }
            // Runs the task in target, then schedules the next task of the queue in finally, under
            // the queue's lock. A task that throws therefore does not stall the queue, and its
            // exception still propagates afterwards.
            case 12: {
                try {
                    ((Runnable) this.target).run();
                }
                finally {
                    synchronized (((SerialQueue) this.argument).lock) {
                        ((SerialQueue) this.argument).scheduleNext();
                    }
                }
                return;
            }
            // Does nothing if the runner's future is already cancelled. Otherwise it waits for the
            // worker's foreground info and fails if that info is null. If it is present, it queues
            // a notification update on the updater's executor and chains the runner's future to
            // the future of that update.
            case 13: {
                if (!(((ForegroundRunner) this.target).future.value instanceof CancelledState)) {
                    try {
                        ForegroundDetails foregroundInfo = (ForegroundDetails) ((ResultFuture) this.argument).get();
                        if (foregroundInfo == null) {
                            String message = "Worker was marked important (" + ((ForegroundRunner) this.target).workSpec.workerClassName
                                    + ") but did not provide ForegroundInfo";
                            throw new IllegalStateException(message);
                        }
                        WorkLog.instance().debug(ForegroundRunner.TAG, "Updating notification for " + ((ForegroundRunner) this.target).workSpec.workerClassName);
                        ForegroundRunner runner = (ForegroundRunner) this.target;
                        ResultFuture future = runner.future;
                        ForegroundNotifier notifier = runner.notifier;
                        Context context = runner.context;
                        // The id passed to the update is read from worker.b.a.
                        UUID id = runner.worker.b.a;
                        // The notifier is cast to NotificationUpdater, so any other implementation
                        // throws here and fails the runner's future in the catch.
                        NotificationUpdater updater = (NotificationUpdater) notifier;
                        ResultFuture updateFuture = new ResultFuture();
                        DispatchTask task = new DispatchTask(updater, updateFuture, id, foregroundInfo, context, 1);
                        updater.taskExecutor.execute(task);
                        // The runner's future now completes when the queued update does, not when
                        // this method returns.
                        future.setFuture(updateFuture);
                    }
                    catch (Throwable throwable) {
                        ((ForegroundRunner) this.target).future.setException(throwable);
                    }
                }
                return;
            }
            // Handles one FOTA action for the manager in target: starting an update, committing,
            // or switching roles.
            case 14: {
                DualAction startFota = DualAction.StartFota;
                DualAction action = (DualAction) this.argument;
                if (startFota == action) {
                    LorvevelLogger logger = ((FotaManagerEx) this.target).logger;
                    LogUtils.logFlag(new StringBuilder("mIsAgentRightSide = "), ((FotaManagerEx) this.target).agentRightSide, logger, "LorvevelFotaMgrEx");
                    FotaManagerEx manager = (FotaManagerEx) this.target;
                    String primaryPath = manager.primaryPath;
                    if (primaryPath != null) {
                        String secondaryPath = manager.secondaryPath;
                        if (secondaryPath != null) {
                            // The agent's side decides the order. For example, with agentRightSide
                            // true the call gets (primaryPath, secondaryPath); otherwise it gets
                            // (secondaryPath, primaryPath).
                            if (manager.agentRightSide) {
                                manager.startDualFota(primaryPath, secondaryPath, manager.config);
                                return;
                            }
                            manager.startDualFota(secondaryPath, primaryPath, manager.config);
                            return;
                        }
                    }
                    // Reached when either path is null; nothing is started then.
                    manager.logger.d("LorvevelFotaMgrEx", "Error: both FilePath and BinayFile are null");
                } else if (DualAction.TwsCommit == action) {
                    ((FotaManagerEx) this.target).exListenerMgr.updateProgress(100, DeviceRole2.PARTNER);
                    ((FotaManagerEx) this.target).exListenerMgr.onTransferCompleted();
                } else if (DualAction.RoleSwitch == action) {
                    // The role-switch flags and counters are on the FotaManager supertype, so the
                    // cast result is held as that type.
                    FotaManager manager = (FotaManagerEx) this.target;
                    manager.stagesPending = false;
                    manager.roleSwitchPending = false;
                    manager.roleSwitching = true;
                    manager.stopTimers();
                    manager.resetStageQueue();
                    // Pre-increment: calls one to three proceed, and the fourth raises the count
                    // to 4 and reports RHO_FAIL instead. The count is not reset on this path.
                    if (++manager.roleSwitchCount > 3) {
                        manager.logger.e("LorvevelRaceFotaMgr", "RHO more than 3 times");
                        manager.roleSwitching = false;
                        manager.fotaStarted = false;
                        manager.listener.notifyError2(StageEnum.Unknown, FotaError.RHO_FAIL);
                    } else {
                        // Stage 8 is queued after the queue was reset above, so it becomes the
                        // next stage that runNext starts.
                        manager.stageQueue.offer(new FotaStage(manager, 8));
                        manager.runNext();
                        // Flips the active role. Any role other than AGENT becomes AGENT, and
                        // AGENT becomes PARTNER.
                        DeviceRole2 role = manager.activeRole;
                        DeviceRole2 agent = DeviceRole2.AGENT;
                        if (role == agent) {
                            manager.activeRole = DeviceRole2.PARTNER;
                        } else {
                            manager.activeRole = agent;
                        }
                    }
                }
                return;
            }
            // Runs when the action is StartFota, or when the manager's current dualAction is
            // already RestoreNewFileSystem, whatever action was passed in.
            case 15: {
                FotaAction startFota = FotaAction.StartFota;
                FotaAction action = (FotaAction) this.argument;
                Object owner = this.target;
                if (startFota == action || FotaAction.RestoreNewFileSystem == ((LorvevelFotaManager) owner).dualAction) {
                    LorvevelFotaManager manager = (LorvevelFotaManager) owner;
                    LorvevelLogger logger = manager.logger;
                    LogUtils.logFlag(new StringBuilder("mIsAgentRightSide = "), manager.agentRightSide, logger, "AirohaFotaMgrEx1562");
                    manager.logger.d("AirohaFotaMgrEx1562", "mActingDualAction = " + manager.dualAction);
                    String rightPath = manager.rightFilePath;
                    String leftPath;
                    // Example: during a restore with rightFilePath null, both sides use
                    // fileSystemPath and leftFilePath is cleared. If fileSystemPath is null too,
                    // both paths are null and the error branch runs.
                    if (rightPath == null && FotaAction.RestoreNewFileSystem == manager.dualAction) {
                        manager.leftFilePath = null;
                        rightPath = manager.fileSystemPath;
                        leftPath = rightPath;
                    } else {
                        // Every other case, including a restore that has a right path, is handled
                        // as a plain StartFota from here on.
                        manager.dualAction = startFota;
                        manager.partnerParams.mode = startFota;
                        leftPath = manager.leftFilePath;
                    }
                    LogUtils.logValue("filePath_R = ", rightPath, manager.logger, "AirohaFotaMgrEx1562");
                    LogUtils.logValue("filePath_L = ", leftPath, manager.logger, "AirohaFotaMgrEx1562");
                    if (rightPath != null && leftPath != null) {
                        // restorePending is static, so clearing it here affects every manager
                        // instance.
                        FlashState.restorePending = false;
                        // As in task 14, the path for the agent's side is passed first.
                        if (manager.agentRightSide) {
                            manager.startDualFota2(rightPath, leftPath, manager.partnerParams);
                        } else {
                            manager.startDualFota2(leftPath, rightPath, manager.partnerParams);
                        }
                    } else {
                        manager.logger.d("AirohaFotaMgrEx1562", "Error: FilePath is null");
                        // An error is reported only for a pending restore; a plain start with a
                        // missing path is only logged.
                        if (FotaAction.RestoreNewFileSystem == manager.dualAction && FlashState.restorePending) {
                            manager.dualAction = FotaAction.UNKNOWN;
                            FlashState.restorePending = false;
                            manager.listenerMgr.notifyError(fota.FotaStatus2.FOTA_BIN_FILE_NOT_FOUND);
                            manager.logger.d("AirohaFotaMgrEx1562", "mActingDualAction= " + manager.dualAction);
                        }
                    }
                }
                return;
            }
            // Handles StartFota, TwsCommit or RoleSwitch for the DualFotaManager in target; the
            // start uses a single file path and no second path.
            case 16: {
                FotaAction startFota = FotaAction.StartFota;
                FotaAction action = (FotaAction) this.argument;
                Object owner = this.target;
                if (startFota == action) {
                    DualFotaManager manager = (DualFotaManager) owner;
                    String filePath = manager.filePath;
                    if (filePath != null) {
                        manager.startDualFota(filePath, null, manager.partnerFileInfo, DualFotaManager.chunkSize);
                        return;
                    }
                    // No return follows the log, but the later checks cannot match, because the
                    // action is StartFota.
                    manager.logger.d(DualFotaManager.logTag, "state = Both mFilePath and mBinayFile are null!");
                }
                if (FotaAction.TwsCommit == action) {
                    DualFotaManager manager = (DualFotaManager) owner;
                    // Notification happens in two passes, so every listener receives 100% progress
                    // for the partner before any of them receives the completion call; null
                    // entries are skipped in both passes.
                    for (TransferCallback callback : (List<TransferCallback>) manager.listeners2) {
                        if (callback != null) {
                            DeviceRole2 partner = DeviceRole2.PARTNER;
                            callback.control.reportProgress(100, partner);
                        }
                    }
                    for (TransferCallback callback : (List<TransferCallback>) manager.listeners2) {
                        if (callback != null) {
                            callback.onTransferCompleted();
                        }
                    }
                    // The ping timer starts only after all listeners have been notified.
                    manager.startPingTimerTask();
                }
                if (FotaAction.RoleSwitch == action) {
                    ((DualFotaManager) owner).doRoleSwitch2();
                }
                return;
            }
            // Same flow as task 16 for the RelayFotaManager in target, except that the start also
            // passes relayFilePath as the second path; it reuses DualFotaManager's chunk size and
            // log tag.
            case 17: {
                FotaAction startFota = FotaAction.StartFota;
                FotaAction action = (FotaAction) this.argument;
                Object owner = this.target;
                if (startFota == action) {
                    RelayFotaManager manager = (RelayFotaManager) owner;
                    String filePath = manager.filePath;
                    if (filePath != null) {
                        manager.startDualFota(filePath, manager.relayFilePath, manager.partnerFileInfo, DualFotaManager.chunkSize);
                        return;
                    }
                    manager.logger.d(DualFotaManager.logTag, "state = Both mFilePath and mBinayFile are null!");
                }
                if (FotaAction.TwsCommit == action) {
                    // RelayFotaManager is a subtype of DualFotaManager here, so the listener list
                    // and the ping timer come from the shared base.
                    DualFotaManager manager = (RelayFotaManager) owner;
                    for (TransferCallback callback : (List<TransferCallback>) manager.listeners2) {
                        if (callback != null) {
                            DeviceRole2 partner = DeviceRole2.PARTNER;
                            callback.control.reportProgress(100, partner);
                        }
                    }
                    for (TransferCallback callback : (List<TransferCallback>) manager.listeners2) {
                        if (callback != null) {
                            callback.onTransferCompleted();
                        }
                    }
                    manager.startPingTimerTask();
                }
                if (FotaAction.RoleSwitch == action) {
                    ((RelayFotaManager) owner).doRoleSwitch2();
                }
                return;
            }
            case 18: {
                this.reconnectDevices();
                return;
            }
            case 19: {
                this.checkProfileState();
                return;
            }
            case 20: {
                this.restartPlayback();
                return;
            }
            // Sets the calling thread to priority 10 (THREAD_PRIORITY_BACKGROUND) before running
            // the task. The priority is not restored afterwards, so it stays on that thread.
            case 21: {
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.argument).run();
                return;
            }
            // When the factory's strictMode flag is set, any network access on this thread kills
            // the process through penaltyDeath. The policy applies per thread and remains after
            // the task ends.
            case 22: {
                TaskThreadFactory factory = (TaskThreadFactory) this.target;
                if (factory.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                            .penaltyDeath().build());
                }
                try {
                    ((Runnable) this.argument).run();
                }
                catch (Throwable throwable) {
                    // Any Throwable from the task goes to the factory's error handler and does not
                    // propagate further.
                    factory.errorHandler.onError(throwable);
                }
                return;
            }
            // Passes the CharSequence in argument to setText on the e field of the dialog.
            case 23: {
                ((ModalDialog) this.target).e.setText((CharSequence) this.argument);
                return;
            }
            case 24: {
                LogUtils.consume(this.argument);
                return;
            }
            // Hands the loaded list in argument to the fragment.
            case 25: {
                GalleryFragment fragment = (GalleryFragment) this.target;
                ArrayList items = (ArrayList) this.argument;
                fragment.onMediaLoaded(items);
                return;
            }
            case 26: {
                MagicalView magicalView = ((PreviewFragment) this.target).magicalView;
                // argument must hold at least two ints, passed in order; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                int[] size = (int[]) this.argument;
                magicalView.changeRealScreenHeight(size[0], size[1], false);
                return;
            }
            case 27: {
                // Logs the Throwable in argument and then calls onFailed(), which does not receive
                // the throwable.
                AsyncTaskBase asyncTaskBase = (AsyncTaskBase) this.target;
                Throwable throwable = (Throwable) this.argument;
                Log.e("ThreadUtils", "onFail: ", throwable);
                asyncTaskBase.onFailed();
                return;
            }
            // Here target is the message String and argument the Context. The result of
            // getInstance() is discarded, and the toast uses the application context.
            case 28: {
                ToastManager.getInstance();
                Context applicationContext = ((Context) this.argument).getApplicationContext();
                String message = (String) this.target;
                // A duration of 0 equals Toast.LENGTH_SHORT; the message shown is also recorded in
                // AppState.lastToast.
                Toast.makeText(applicationContext, message, 0).show();
                AppState.lastToast = message;
                return;
            }
            default: {
                LogUtils.consume(this.argument);
                throw null;
            }
        }
    }
}
