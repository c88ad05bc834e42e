package messaging;

/**
 * A value told apart by kind, with the object it belongs to (kind 5: the upgrade manager's
 * connection events).
 */
public final class TaggedMessage {
    public final int kind;
    public final Object target;

    public TaggedMessage(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
