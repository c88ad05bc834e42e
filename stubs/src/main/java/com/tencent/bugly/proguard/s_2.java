// Stand-in for the init step of Tencent Bugly (com.tencent.bugly.proguard.s, Bugly 4.1.9.3) under the app
// build's short name s_2: the real s.b(Context, BuglyStrategy) is a synthetic accessor that source cannot call,
// so this goes through the public entry of the same init, s.a(Context, BuglyStrategy).
package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

public final class s_2 {
    private s_2() {}

    public static void b(Context context, BuglyStrategy strategy) {
        s.a(context, strategy);
    }
}
