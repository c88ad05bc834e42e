/*
 * Forwards a released back key from a view to a handler and consumes that event, leaving every
 * other key and action to the view's default handling.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final BackPressHandler host;

    public BackKeyListener(BackPressHandler host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only reacts when the back key is released
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        this.host.handleBackPress();
        return true;
    }
}
