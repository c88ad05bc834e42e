// Stand-in for Tencent Bugly's custom-exception reporter (com.tencent.bugly.proguard.au, Bugly 4.1.9.3)
// under the short name au_2: the real class's a(au) is package-private, so the app cannot call it.
// This one keeps the reports handed to it and, on a(au_2), sends the waiting ones to Bugly's log.
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public final class au_2 {
    /** Reports waiting to be sent, and those sent. */
    public final List<String> pending = new ArrayList<>();
    public final List<String> sent = new ArrayList<>();

    /** Sends every waiting report (to Bugly's log) and keeps it as sent. */
    public static void a(au_2 reporter) {
        synchronized (reporter) {
            for (String report : reporter.pending) {
                al.c("[ExtraCrashManager] report: %s", report);
                reporter.sent.add(report);
            }
            reporter.pending.clear();
        }
    }
}
