package app.ai.model;

/**
 * Runnable queued by FreeTalkModel. Action 0 shuts down the periodic scheduler, stops the recorder
 * feed and the recognizer, and then clears started so listening can begin again.
 */
public final class FreeTalkStopTask implements Runnable {
    public final FreeTalkModel owner;
    public final int action;

    public FreeTalkStopTask(FreeTalkModel owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                owner.stopScheduler();
                owner.counter.recording = false;
                if (owner.asr != null) {
                    owner.asr.stop(true);
                }
                owner.started = false;
                break;
            default:
                System.currentTimeMillis();
                break;
        }
    }
}
