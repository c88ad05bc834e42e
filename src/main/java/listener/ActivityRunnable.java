package listener;

import com.selviro.ai.ui.FreeTalkActivity;

/**
 * A screen's task posted after its list changed, chosen by kind. Kind 0: the free talk screen
 * scrolls its conversation to the newest row.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                FreeTalkActivity activity = (FreeTalkActivity) target;
                if (activity.binding == null || activity.adapter == null) {
                    return;
                }
                int count = activity.adapter.getItemCount();
                if (count > 0) {
                    activity.binding.rvConv.smoothScrollToPosition(count - 1);
                }
                return;
            }
            default:
                throw new IllegalStateException("ActivityRunnable kind " + kind);
        }
    }
}
