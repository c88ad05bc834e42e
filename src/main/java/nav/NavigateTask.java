package nav;

import com.selviro.sanshui.ui.activity.HomeActivity;

/**
 * Posted to the UI thread to switch the home screen's bottom navigation, chosen by kind: 6
 * selects the menu item whose id is given.
 */
public final class NavigateTask implements Runnable {
    public final int itemId;
    public final int kind;
    public final Object target;

    public NavigateTask(int itemId, int kind, Object target) {
        this.itemId = itemId;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
            default: {
                HomeActivity activity = (HomeActivity) target;
                if (activity.isFinishing() || activity.binding == null) {
                    return;
                }
                activity.binding.bottomNavigationView.setSelectedItemId(itemId);
            }
        }
    }
}
