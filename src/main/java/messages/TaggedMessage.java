package messages;

/**
 * A small holder tagged by kind. Kind 4: the subscriber of a QTIL connection request (target is
 * the request); it is listed in the CONNECTION subscription while the request waits, and the
 * request's unsubscribe() takes it out again.
 */
public final class TaggedMessage {

    public final int kind;
    public final Object target;

    public TaggedMessage(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String toString() {
        return "TaggedMessage{kind=" + kind + ", target=" + target + "}";
    }
}
