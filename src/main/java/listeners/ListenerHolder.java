package listeners;

import flags.FlagsBuilder;

/**
 * One listener in a ListenerSet with the flags of the events it got since its last
 * "iteration finished" event.
 */
public final class ListenerHolder {
    public final Object listener;
    public FlagsBuilder flagsBuilder = new FlagsBuilder(2);
    public boolean needsFinishedEvent;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    /** A released holder gets nothing; a flag of -1 is delivered without being recorded. */
    public final void invoke(int flag, ListenerEvent event) {
        if (released) {
            return;
        }
        if (flag != -1) {
            flagsBuilder.add(flag);
        }
        needsFinishedEvent = true;
        event.invoke(listener);
    }
}
