/*
 * Switches OperatingInstructionsActivity's tabs from the int given at construction. 0 selects tab
 * 1 and 1 selects tab 2. Any other value, including negatives or values above 2, selects tab 3.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;

public final class OperatingInstructionsClickListener implements View.OnClickListener {

    public final int type;
    public final OperatingInstructionsActivity activity;

    public OperatingInstructionsClickListener(OperatingInstructionsActivity operatingInstructionsActivity, int i) {
        this.type = i;
        this.activity = operatingInstructionsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OperatingInstructionsActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = OperatingInstructionsActivity.DEFAULT_VALUE;
                activity.selectTab(1);
                return;
            case 1:
                activity.selectTab(2);
                return;
            default:
                activity.selectTab(3);
                return;
        }
    }
}
