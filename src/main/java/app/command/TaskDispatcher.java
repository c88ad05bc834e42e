package app.command;

import app.control.GestureSettingsController;
import app.control.LorvevelSdkManager;
import app.mmi.command.MmiStage;

import com.selviro.ai.ui.AIChatActivity;

/**
 * 描述: 投到主线程或新线程执行的小任务，按 kind 区分：
 * 1 MMI 阶段重发：把阶段重新交给发送调度；
 * 5 密封性检测（带音乐）的结果已交出，这个流程结束，开始队列里的下一个流程；
 * 29 AI 对话页的听写超时，收起语音输入界面。
 */
public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((MmiStage) target).sendToScheduler();
                return;
            case 5:
                ((GestureSettingsController) target).onFlowEnded();
                LorvevelSdkManager.INSTANCE.runNextFlow();
                return;
            case 29:
                ((AIChatActivity) target).stopAsrUi();
                return;
            default:
                throw new IllegalStateException("TaskDispatcher kind " + kind);
        }
    }
}
