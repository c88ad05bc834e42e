package channel;

import channelstate.ChannelState;

import scheduling.BackgroundScheduler;

/**
 * A data channel bound to the device link: its state, how many retries were made since the link
 * came up, and the scheduler that drives it.
 */
public final class ChannelSession {
    public final Object channelState;
    public int retryCount;
    public final Object scheduler;

    public ChannelSession(ChannelState channelState, BackgroundScheduler scheduler) {
        this.channelState = channelState;
        this.scheduler = scheduler;
    }

    /** The link went down: the channel drops its config and starts counting retries anew. */
    public static void handleDisconnection(ChannelSession session) {
        ChannelState state = (ChannelState) session.channelState;
        state.config = null;
        state.retryDelay = 1L;
        session.retryCount = 0;
    }
}
