package channels;

import generic.GenericBinding;

/**
 * The open data channel of an upgrade: binding holds its write task (first) and read task
 * (second).
 */
public final class ChannelConfig {
    public final GenericBinding binding;

    public ChannelConfig(GenericBinding binding) {
        this.binding = binding;
    }
}
