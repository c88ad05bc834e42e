/*
 * Runnable that, in mode 0, tears down a FreeTalkModel's recognition: it stops the model's
 * scheduler, switches recording off, stops the ASR engine if one exists and marks the model as not
 * started.
 */
package app.ai.model;

public final class AsrSessionStopTask implements Runnable {
	public final FreeTalkModel session;
	public final int mode;

	public AsrSessionStopTask(FreeTalkModel session, int mode) {
		this.mode = mode;
		this.session = session;
	}
    
    @Override
    public void run() {
		final int i = mode;
        switch (i) {
        case 0:
			FreeTalkModel model = session;
			model.stopScheduler();

			model.counter.recording = false;

			if (model.asr != null) model.asr.stop(true);
			model.started = false;
            break;
        default:
            System.currentTimeMillis();
            break;
        }
	}
}
