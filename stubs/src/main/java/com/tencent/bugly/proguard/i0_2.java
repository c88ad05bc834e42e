// Stand-in for a Tencent Bugly holder that the app build names i0_2 and the served jar has no counterpart of:
// it carries the ANR monitor (ay) that a queued trace check works with, and hands a found trace to the monitor
// (ay.a(long, String) is package-private, reachable from this package only).
package com.tencent.bugly.proguard;

public final class i0_2 {
    public final ay b;

    public i0_2(ay monitor) {
        this.b = monitor;
    }

    /** Hands the ANR trace at tracePath, dumped at dumpTime, to the monitor. */
    public void handleTrace(long dumpTime, String tracePath) {
        b.a(dumpTime, tracePath);
    }
}
