package events;

import upgrade.OptionState;

/**
 * The upgrade's data chunk size changed: its state (available, set, default) and the size.
 */
public final class ChunkSizeEvent {
    public final OptionState state;
    public final int size;
    public final int kind;

    public ChunkSizeEvent(OptionState state, int size, int kind) {
        this.state = state;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ChunkSizeEvent{" + state + ", " + size + '}';
    }
}
