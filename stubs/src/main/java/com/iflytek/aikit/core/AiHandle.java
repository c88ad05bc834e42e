// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiHandle (not served): one running engine
// session, with the code its start gave (0 when it started).
package com.iflytek.aikit.core;

public final class AiHandle {

    private final int id;
    private final int code;
    final String ability;
    final Object usrContext;
    boolean ended;

    AiHandle(int id, int code, String ability, Object usrContext) {
        this.id = id;
        this.code = code;
        this.ability = ability;
        this.usrContext = usrContext;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
