/*
 * Runs one action chosen by commandType, using commandTarget as the object acted on and payload as
 * its argument or context. The actions include song-info delivery, a music-service call,
 * crash-report setup and trace handling, text-to-speech of translated chat items, a capped summary
 * retry, draining a bounded task queue, periodic batch reporting, and resuming a Resumable with a
 * failure. Types 11 and 12 reuse the same instance: one hands itself back to its dispatcher and
 * the other reposts itself on a Handler. commandTarget is the only field that changes after
 * construction.
 */
package worker.tasks;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import batch.BatchReporter;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.service.MusicService;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.proguard.ag_2;
import com.tencent.bugly.proguard.ai_2;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.aq;
import com.tencent.bugly.proguard.ay;
import com.tencent.bugly.proguard.i0_2;
import com.tencent.bugly.proguard.s_2;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.request.IflyTextSummaryTaskRequest;
import com.selviro.ai.ui.base.BaseActivity;

import text.StringUtils;

import core.AppContext;

import coroutine.EmptyContext;
import coroutine.Resumable;

import dispatch.BoundedDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.ui.listener.ChatPlaybackListener;
import app.ui.listener.ConvTranslationCallback;
import app.ui.listener.FreeTalkCallbacks;
import app.ui.listener.RecordSummaryListener;
import app.ui.listener.VoiceTranslationCallback;

import playback.SongInfoCallback;

import api.remote.IflyAiSolClient;

import app.speech.TtsManager;
import app.speech.TtsManagerHolder;

import app.viewmodel2.RecordViewModel;
import app.viewmodel2.SummaryCallback;

public final class TaskDispatcher implements Runnable {
    public final int                        commandType;
    public       Object                           commandTarget;
    public final Object                           payload;

    /**
     * The first argument is stored as payload and the second as commandTarget, the reverse of the
     * other constructor's order.
     */
    public TaskDispatcher(final Object command, Object payload, final int signature) {
        this.commandType = signature;
        this.payload = command;
        this.commandTarget = payload;
    }

    /**
     * owner becomes commandTarget and result becomes payload.
     */
    public TaskDispatcher(Object owner, int command, Object result) {
        this.commandType = command;
        this.commandTarget = owner;
        this.payload = result;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public final void run() {
        switch ( this.commandType ) {
            case 0: {
                SongInfoCallback listener =
                    ( (SongInfoCallback) this.commandTarget );
                // A null listener skips delivery of the song.
                if ( null != listener ) {
                    listener.onSongInfo((SongInfo) this.payload);
                }
                break;
            }
            case 1:
                // Exceptions from the service call are printed and swallowed, so the runnable
                // still finishes.
                try { ( (MusicService) commandTarget ).a(
                  10000, (Notification) this.payload ); }
                catch ( Exception e ) { e.printStackTrace();}

                break;
            case 2:
                ag_2.c((List) this.commandTarget);
                break;
            // The runnable runs first; the second call is then made while holding the monitor of
            // the object returned by ai_2.a.
            case 3: {
                ((Runnable) this.commandTarget).run();
                Object object = ai_2.a( (ai_2) this.payload );
                synchronized ( object ) {
                    ai_2.b( (ai_2) this.payload );
                }
                break;
            }
            case 4:
                try {
                    al.a(aq.a().getClass(), "Register broadcast receiver of Bugly.");

                    // The receiver's own context and filter are private to Bugly, so the
                    // registration goes through its public entry with the app context.
                    synchronized ( (aq) this.commandTarget ) {
                        ( (aq) this.payload).a(core.AppState.context);
                    }
                } catch ( Throwable e ) {
                    e.printStackTrace();
                }
                break;
            case 5: {
                ay anrHandler = ( (i0_2) this.payload ).b;
                String tracePath = (String) this.commandTarget;
                // Nothing is read unless the handler's a(true) returns true.
                if ( anrHandler.a(true)) {
                    try {
                        long dumpTime = -1L;
                        al.c("read trace first dump for create time!");
                        // The trace file's first dump supplies the time, and -1 means none was
                        // found, whether no dump info came back or its c held -1.
                        TraceFileHelper.a dumpInfo = TraceFileHelper.readFirstDumpInfo(tracePath, false);
                        if ( null != dumpInfo ) {
                            dumpTime = dumpInfo.c;
                        }

                        // Without a readable time the current clock time is used instead, so the
                        // trace is still considered.
                        if ( dumpTime == -1L ) {
                            al.d("trace dump fail could not get time!");
                            dumpTime = System.currentTimeMillis();
                        }

                        // handleTrace runs only when the handler's a(dumpTime) returns false.
                        if ( !anrHandler.a(dumpTime)) {
                            ( (i0_2) this.payload ).handleTrace(dumpTime, tracePath);
                        }
                    } catch ( Throwable e ) {
                        // Every failure is caught here: the stack trace is printed unless al.a
                        // accepts the error, and al.e always receives the error's class name.
                        if (!al.a(e)) {
                            e.printStackTrace();
                        }

                        al.e("handle anr error %s", e.getClass().toString());
                    }
                }
                break;
            }
            case 6:
                s_2.b(
                    (Context) this.commandTarget, (BuglyStrategy) this.payload);
                break;
            // Types 7, 8 and 9 differ only in the callback type that supplies the activity and in
            // the code given to ChatPlaybackListener (0, 1, 3). The listener is added before
            // speech is requested, and the activity tag is passed with the item's translated text
            // and language.
            case 7: {
                TtsManager tts = TtsManagerHolder.ttsManager;
                tts.addListener(new ChatPlaybackListener(0, this));
                BaseActivity activity = ( (ConvTranslationCallback) this.payload ).activity;
                tts.speakIfIdle(activity.tag, ( (ChatListItem) this.commandTarget ).getTrans(), ( (ChatListItem) this.commandTarget ).getTransLang());
                break;
            }
            case 8: {
                TtsManager tts = TtsManagerHolder.ttsManager;
                tts.addListener(new ChatPlaybackListener(1, this));
                BaseActivity activity = ( (FreeTalkCallbacks) this.payload ).activity;
                tts.speakIfIdle(activity.tag, ( (ChatListItem) this.commandTarget ).getTrans(), ( (ChatListItem) this.commandTarget ).getTransLang());
                break;
            }
            case 9: {
                TtsManager tts = TtsManagerHolder.ttsManager;
                tts.addListener(new ChatPlaybackListener(3, this));
                BaseActivity activity = ( (VoiceTranslationCallback) this.payload ).activity;
                tts.speakIfIdle(activity.tag, ( (ChatListItem) this.commandTarget ).getTrans(), ( (ChatListItem) this.commandTarget ).getTransLang());
                break;
            }
            case 10: {
                SummaryCallback summaryCallback = (SummaryCallback) this.payload;
                RecordViewModel viewModel = summaryCallback.viewModel;
                String text = (String) this.commandTarget;
                RecordSummaryListener listener = summaryCallback.listener;
                // Without a listener the task ends without counting an attempt or sending a
                // request.
                if (listener == null) {
                    return;
                }

                // Above 5 attempts the error is shown and the scheduled task is cancelled with
                // interruption, and no further request is sent.
                if ( viewModel.retryCount > 5 ) {
                    listener.showError("MAX_TEST_TIMES");
                    Future scheduledTask = viewModel.scheduledTask;
                    if (scheduledTask != null) {
                        scheduledTask.cancel(true);
                    }
                    break;
                }

                // The count rises before each request, so a run that sees 5 still sends and raises
                // the count to 6, and the next run stops.
                ++viewModel.retryCount;
                // The request carries freshly signed parameters and the text; its response goes to
                // a new SummaryCallback with code 1.
                IflyAiSolClient.getClient().createTextSummaryTask(IflyAiSolClient.buildSignedParams(), new IflyTextSummaryTaskRequest(text))
                    .enqueue(new SummaryCallback(viewModel, listener, 1));
                break;
            }
            case 11: {
                // Counts the tasks run during this turn.
                int count = 0;
                BoundedDispatcher owner;
                // keeps running queued tasks; after 16 it hands itself back when a dispatch is needed
                do {
                    try {
                        ( (Runnable) this.commandTarget ).run();
                    } catch ( Throwable e ) {
                        // A failing task is passed to EmptyContext.handleException and does not
                        // stop the loop.
                        EmptyContext.handleException(EmptyContext.INSTANCE, e);
                    }

                    owner = (BoundedDispatcher) this.payload;
                    // An empty queue ends the run without rescheduling.
                    Runnable next = owner.pollTask();
                    if (next == null) {
                        return;
                    }

                    this.commandTarget = next;
                } while ( ++count < 16 || !owner.dispatcher.needsDispatch() );
                owner.dispatcher.schedule(owner, this);
                break;
            }
            case 12: {
                // stopped is read once; when it is set, nothing is reported and the task is not
                // reposted, which ends the cycle.
                BatchReporter reporter = (BatchReporter) this.payload;
                boolean stopped = reporter.stopped;
                if (!stopped) {
                    if (reporter.enabled && !stopped) {
                        synchronized ( reporter.lock ) {
                            // A copy of pending is reported, so the clear that follows does not
                            // empty the list the sink received; the copy and both clears happen
                            // under the same lock.
                            reporter.sink.report(new ArrayList(reporter.pending));
                            reporter.pending.clear();
                            reporter.pendingKeys.clear();
                        }
                    }

                    // Reposting this same runnable on the Handler repeats the flush every
                    // intervalMillis while the reporter stays unstopped, whether or not reporting
                    // is enabled.
                    Handler handler = (Handler) this.commandTarget;
                    handler.postDelayed(this, ((BatchReporter) this.payload).config.intervalMillis);
                }
                break;
            }
            // Every commandType outside 0 through 12 lands here: the continuation from
            // Resumable.intercept is resumed with a failure built from the payload exception.
            default:
                Resumable.intercept( (Resumable) this.commandTarget).resume(Resumable.failure((Exception) this.payload));
        }

    }
}
