package draw;

import com.selviro.ai.ui.AIDrawActivity;

/**
 * Carries the drawing screen to a callback that outlives the call that made it.
 */
public final class DrawActivityHolder {

    public final AIDrawActivity activity;

    public DrawActivityHolder(AIDrawActivity activity) {
        this.activity = activity;
    }
}
