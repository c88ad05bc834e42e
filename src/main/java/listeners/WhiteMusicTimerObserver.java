package listeners;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import ui.style.StateListener;

/**
 * The white-noise screen's sleep-timer state and its title bar: the timer button is lit while a
 * timer runs (a true flag or a positive number of minutes); back on the title bar leaves the screen.
 */
public final class WhiteMusicTimerObserver implements Observer, StateListener {
    public final WhiteMusicActivity activity;

    public WhiteMusicTimerObserver(WhiteMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean running = obj instanceof Boolean ? (Boolean) obj : obj instanceof Number && ((Number) obj).longValue() > 0;
        activity.binding.ivTiming.setSelected(running);
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onPressed() {
    }

    @Override
    public final void onReleased() {
        activity.finish();
    }
}
