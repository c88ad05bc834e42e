/*
 * Runnable with two jobs for RtasrSession. Mode 0 ends a run: it shuts the timer down, resets
 * elapsed time to 0 and reports it, switches recording off, clears running and stops the client.
 * Any other mode is the one-second timer tick that advances and reports elapsed time.
 */
package app.ai.model;

public final class RtasrSessionTask implements Runnable {
	public final RtasrSession session;
	public final int mode;

	public RtasrSessionTask(RtasrSession session, int mode) {
		this.mode = mode;
		this.session = session;
	}
    
    @Override
    public void run() {
		final int i = mode;
        switch (i) {
        case 0:
	        RtasrSession rtasr = session;
            
            if (rtasr.timerExecutor != null && !rtasr.timerExecutor.isShutdown())
				rtasr.timerExecutor.shutdown();		
				
			rtasr.elapsedMillis = 0;
			// The listener receives 0 as a Long.
			if (rtasr.stateListener != null) rtasr.stateListener.onSuccess2(0L);
			
			rtasr.taskQueue.recording = false;			
            rtasr.running = false;
            
            // The client is null if no start task has created it yet.
            if (rtasr.rtasrClient != null) rtasr.rtasrClient.stop();            
    		break;
    	default:


	        rtasr = session;
            
        	long now = System.currentTimeMillis();
    		// Adds the time since the last tick: with 4000 elapsed and the last tick at t, a tick
    		// at t+1003 gives 5003.
    		rtasr.elapsedMillis = rtasr.elapsedMillis + now - rtasr.lastTimestamp;
    		rtasr.lastTimestamp = now;

    		if (rtasr.stateListener != null) rtasr.stateListener.onSuccess2(rtasr.elapsedMillis);
		break;
        }
	}
}
