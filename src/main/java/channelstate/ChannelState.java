package channelstate;

import channels.ChannelConfig;

/**
 * State of a data channel over the device link: the config taken on connect (null while the link
 * is down) and the delay before the next retry, back to 1 whenever the link is not connected.
 */
public final class ChannelState {
    public ChannelConfig config;
    public long retryDelay = 1L;
}
