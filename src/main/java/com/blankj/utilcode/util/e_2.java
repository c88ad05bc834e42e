package com.blankj.utilcode.util;

/** Blankj's LogUtils under the build's short name: a(..) is d(..), e(type, tag, ..) is log(..). */
public final class e_2 {

    /** The logger instance callers hold. */
    public static final e_2 d = new e_2();

    private e_2() {
    }

    public static void a(Object... contents) {
        LogUtils.d(contents);
    }

    public static void e(int type, String tag, Object... contents) {
        LogUtils.log(type, tag, contents);
    }
}
