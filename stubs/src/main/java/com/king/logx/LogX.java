// Stand-in for com.king.logx.LogX (LogX, not served): the app calls only w(Throwable), which logs the
// throwable at warning level under the caller's class name, as LogX tags by caller.
package com.king.logx;

import android.util.Log;

public final class LogX {
    private LogX() {
    }

    public static void w(Throwable t) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String tag = trace.length > 1 ? trace[1].getClassName() : "LogX";
        Log.w(tag.substring(tag.lastIndexOf('.') + 1), Log.getStackTraceString(t));
    }
}
