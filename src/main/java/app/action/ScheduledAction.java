package app.action;

/**
 * 描述: 投递一次的动作：scheduled 表示已投递、尚未执行；execute 执行动作本身。
 * 重复投递时，scheduled 已置位的动作不再投递（见 TaskDispatcher 的 19）
 */
public final class ScheduledAction {
    public final Runnable action;
    public boolean scheduled;

    public ScheduledAction(Runnable action) {
        this.action = action;
    }

    public static void execute(ScheduledAction scheduledAction) {
        scheduledAction.action.run();
    }
}
