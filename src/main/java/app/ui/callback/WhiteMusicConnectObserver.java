/*
 * Observes connection state and closes the white-music screen on disconnect when whiteType is 1.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import app.ai.callback.Logger;

public final class WhiteMusicConnectObserver implements Observer {

    public final WhiteMusicActivity activity;

    public WhiteMusicConnectObserver(WhiteMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // A null value throws NullPointerException on unboxing, and a value that is not a Boolean
        // throws ClassCastException.
        boolean isConnected = (Boolean) obj;
        WhiteMusicActivity screen = this.activity;
        Logger.log(screen.className, "updateConnectStateUI = " + isConnected);
        if (!isConnected && screen.whiteType == 1) {
            screen.finish();
        }
    }
}
