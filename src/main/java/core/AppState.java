package core;

import android.content.Context;

/**
 * 描述: 进程内共享的状态，由 MyApplication 在启动时设置
 */
public final class AppState {

    public static Context context;
}
