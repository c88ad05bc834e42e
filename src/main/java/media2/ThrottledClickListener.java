/*
 * Click listener that passes on at most one click per second to onSingleClick.
 */
package media2;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public long lastClickTime;

    public abstract void onSingleClick();

    @Override
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // lastClickTime moves only on accepted clicks, so clicks at 0, 600 and 1200 ms after an
        // accepted one give only the last a second call.
        if (elapsedRealtime - this.lastClickTime > 1000) {
            onSingleClick();
            this.lastClickTime = elapsedRealtime;
        }
    }
}
