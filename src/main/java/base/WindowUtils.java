package base;

import android.os.Message;

/**
 * 描述: 状态机里的一个状态（lorvevel.state.StateMachine 使用）。
 * enter() 进入时调用，exit() 离开时调用，processMessage 返回 true 表示消息已处理，
 * 返回 false 时交给父状态处理。
 */
public abstract class WindowUtils {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message message) {
        return false;
    }

    /** 状态名：类的简单名 */
    public String getName() {
        String name = getClass().getName();
        int dot = name.lastIndexOf('.');
        int dollar = name.lastIndexOf('$');
        return name.substring(Math.max(dot, dollar) + 1);
    }
}
