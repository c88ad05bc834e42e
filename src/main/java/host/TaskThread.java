/*
 * A Thread whose run picks one of several unrelated jobs from `taskType`, which each constructor
 * sets, and casts `target` to the object that job needs. TxScheduler starts type 0 to retry a
 * dispatch on a fresh thread after a 1 ms pause. Types 1 and 4 run the thread's Runnable and log
 * anything it throws, and type 2 runs it at a lowered priority. Type 3 drives a frame decoder, and
 * any other type goes through the locked crash-data routine.
 */
package host;

import android.util.Log;

import com.tencent.bugly.proguard.ag_2;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.ap;
import com.tencent.bugly.proguard.as;
import com.tencent.bugly.proguard.at;

import decoder.FrameDecoder;

import executor.PriorityThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskThread extends Thread {

    /**
     * The type of the task to run. One of
     * <ul>
     *     <li>0: dispatch the next task of a {@link TxScheduler} after a short delay
     *     <li>1, 4: run the runnable, logging any uncaught throwable
     *     <li>2: run the runnable with a lowered thread priority
     *     <li>3: run the decoder loop
     *     <li>any other: upload locally stored crash data
     * </ul>
     */
    public final int taskType;
    /**
     * Cast to TxScheduler for type 0, FrameDecoder for type 3 and `at` for the default case; cases
     * 1, 2 and 4 never read it.
     */
    public final Object target;

    public TaskThread(FrameDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.taskType=3;
        this.target=decoder;
    }

    public TaskThread(PriorityThreadFactory sceneView, Runnable action) {
        super(action);
        this.taskType=2;
        this.target=sceneView;
    }

    /**
     * The fourth argument becomes `taskType` despite its name, and the thread receives the given
     * Runnable and name.
     */
    public TaskThread(AtomicLong runnable, Runnable action, String name, int priority) {
        super(action,name);
        this.taskType=priority;
        this.target=runnable;
    }

    public TaskThread(int type,Object runnable) {
        this.taskType = type;
        this.target = runnable;
    }
    @Override
    public final void run() {
        switch (taskType){
            case 0:
                try {
                    // The pause runs on this new thread, so the scheduler's caller does not wait.
                    // An interrupted sleep is only logged, and the dispatch still happens.
                    Thread.sleep(1L);
                } catch (Exception e) {
                    ((TxScheduler)target).logger.e(e);
                }
                ((TxScheduler)target).dispatchNext();
                return;

            case 1:
            case 4:
                try {
                    // Catching Throwable also catches Errors, so the thread ends normally after
                    // logging.
                    super.run();
                } catch (Throwable e) {
                    Log.e("ThreadUtils", "Request threw uncaught throwable", e);
                }
                return;
            case 2:
                // A positive value ranks below the default of 0 and applies only to this thread,
                // before its Runnable starts.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            case 3:
                FrameDecoder decoder=(FrameDecoder)target;
                try {
                    // Decodes until decode returns false; an interruption is rethrown unchecked
                    // and ends the thread.
                    while (decoder.decode()) {
                    }
                    return;
                } catch (InterruptedException e2) {
                    throw new IllegalStateException(e2);
                }


            default:
                at crashStrategyBean=(at)target;

                // When ap.a returns false for the target's `c` and the "local_crash_lock" name,
                // the rest of this branch is skipped.
                if(!ap.a(crashStrategyBean.c,"local_crash_lock"))
                {
                    al.c("Failed to lock file for uploading local crash.");

                    return;
                }
                {
                    ag_2 userDataInfoManager = ag_2.a_2.a();
                    List<ag_2.b_2> l = ag_2.a();



                    if (l != null && !l.isEmpty()) {
                        al.c("sla load local data list size:%s", l.size());
                        Iterator<ag_2.b_2> it = l.iterator();
                        ArrayList<ag_2.b_2> expiredList = new ArrayList<>();
                        // Entries whose `b` is below ap.b() minus 604800000 are collected into
                        // `expiredList` and removed through the iterator, so the list is changed
                        // while it is walked without a ConcurrentModificationException.
                        while (it.hasNext()) {
                            ag_2.b_2 next = it.next();
                            if (next.b < ap.b() - 604800000L) {
                                al.c("sla local data is expired:%s", next.c);
                                expiredList.add(next);
                                it.remove();
                            }
                        }

                        ag_2.d(expiredList);
                        userDataInfoManager.b(l);
                    } else {
                        al.c("sla local data is null");
                    }


                    List crashList = as.a();

                    if(crashList!=null&&crashList.size()>0) {
                        al.c("Size of crash list: %s", crashList.size());
                        int size = crashList.size();
                        // Example: with 25 entries, sorting and reading indices 24 down to 5 keeps
                        // the 20 greatest in descending order.
                        if (size > 20) {
                            // keep only the last 20 entries in sort order
                            ArrayList latestCrashes = new ArrayList();
                            Collections.sort(crashList);
                            for (int i = 0; i < 20; i++) {
                                latestCrashes.add(crashList.get(size - 1 - i));
                            }
                            crashList = latestCrashes;
                        }
                        crashStrategyBean.s.a(crashList, 0L, false, false,false);
                    }else {
                        al.c("no crash need to be uploaded at this start");
                    }
                    // Called with the same name on every path that passed the check above.
                    ap.b(crashStrategyBean.c,"local_crash_lock");
                    return;
                }
        }
    }

}
