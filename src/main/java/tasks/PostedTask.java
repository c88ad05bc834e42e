package tasks;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

/**
 * Delivers a result on the thread it is posted to. Kind 13: a parsed response reaches the
 * request's callback as onComplete(request, value).
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final Object key;
    public final Object value;
    public final int kind;

    public PostedTask(Object target, Object key, Object value, int kind) {
        this.target = target;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
            default:
                ((DeviceCommManager.RequestCallback) target).onComplete((Request) key, value);
        }
    }
}
