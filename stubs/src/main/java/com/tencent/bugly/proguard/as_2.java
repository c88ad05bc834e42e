// Stand-in for one member of Tencent Bugly's crash uploader (com.tencent.bugly.proguard.as,
// Bugly 4.1.9.3): its a(List, boolean, long, String, String) is package-private, so the app cannot
// call it. This one keeps each upload result (crash count, success, delay, mode, message) and logs
// it through Bugly's logger.
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public final class as_2 {

    /** One upload result. */
    public static final class Result {
        public final int crashes;
        public final boolean success;
        public final long delayMs;
        public final String mode;
        public final String message;

        Result(int crashes, boolean success, long delayMs, String mode, String message) {
            this.crashes = crashes;
            this.success = success;
            this.delayMs = delayMs;
            this.mode = mode;
            this.message = message;
        }
    }

    public static final List<Result> results = new ArrayList<>();

    private as_2() {
    }

    public static synchronized void a(List crashes, boolean success, long delayMs, String mode, String message) {
        int count = crashes == null ? 0 : crashes.size();
        results.add(new Result(count, success, delayMs, mode, message));
        al.c("[crash] upload of %d crash(es) %s after %d ms (%s): %s", count, success ? "succeeded" : "failed",
                delayMs, mode, message);
    }
}
