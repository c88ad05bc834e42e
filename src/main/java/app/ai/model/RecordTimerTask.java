package app.ai.model;

/**
 * Runnable used by RtAsrModel. Action 0 tears down a recording run. Any other action is the timer
 * tick, which adds the time since the last tick to elapsedMillis and reports the total to
 * viewCallback.
 */
public final class RecordTimerTask implements Runnable {
    public final RtAsrModel owner;
    public final int action;

    public RecordTimerTask(RtAsrModel owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (owner.timer != null && !owner.timer.isShutdown()) {
                    owner.timer.shutdown();
                }
                // The elapsed time is zeroed and reported before the recognizer stops, so the view
                // shows 0 once the run ends.
                owner.elapsedMillis = 0;
                if (owner.viewCallback != null) {
                    owner.viewCallback.onSuccess2(owner.elapsedMillis);
                }
                owner.counter.recording = false;
                if (owner.rtasr != null) {
                    owner.rtasr.stop();
                }
                owner.recording = false;
                break;
            default:
                long now = System.currentTimeMillis();
                // For example, lastTime 10000 and now 11002 add 1002 ms. resume sets lastTime just
                // before restarting the timer, so time spent paused is not counted.
                owner.elapsedMillis += now - owner.lastTime;
                owner.lastTime = now;
                if (owner.viewCallback != null) {
                    owner.viewCallback.onSuccess2(owner.elapsedMillis);
                }
                break;
        }
    }
}
