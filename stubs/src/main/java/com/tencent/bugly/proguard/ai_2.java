// Stand-in for Tencent Bugly's task queue (com.tencent.bugly.proguard.ai, Bugly 4.1.9.3) under the app build's
// short name ai_2: the real class is final and the two statics the app calls are synthetic accessors that source
// cannot reach. This one keeps the count of tasks running and the lock that guards it.
package com.tencent.bugly.proguard;

public final class ai_2 {
    public final Object lock = new Object();
    public int running;

    /** The lock of the running count. */
    public static Object a(ai_2 queue) {
        return queue.lock;
    }

    /** One task finished: the running count goes down (call under the lock) and is given back. */
    public static int b(ai_2 queue) {
        if (queue.running > 0) {
            queue.running--;
        }
        return queue.running;
    }
}
