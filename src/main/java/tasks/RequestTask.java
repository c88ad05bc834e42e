/*
 * Runs one step of a connection request on whichever thread it is posted to, choosing the call on
 * request by mode. Mode 1 passes argument, which must be a Context. Mode 2 ignores argument.
 */
package tasks;

import android.content.Context;

import androidx.camera.core.impl.l0_2;

/**
 * 描述: 在线程池或主线程里推进一个连接请求（如高通 GAIA 连接请求），按 mode 区分：
 * 1 用 context 开始请求（查找设备服务并发起连接）；2 链路已连上，把请求标记为运行中。
 */
public final class RequestTask implements Runnable {
    public final l0_2 request;
    public final Object argument;
    public final int mode;

    public RequestTask(l0_2 request, Object argument, int mode) {
        this.request = request;
        this.argument = argument;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                // The argument is cast to Context, so any other object throws ClassCastException
                // here.
                request.s((Context) argument);
                return;
            case 2:
                request.q();
                return;
            default:
                // Any mode other than 1 or 2 fails loudly instead of being silently ignored.
                throw new IllegalStateException("RequestTask mode " + mode);
        }
    }
}
