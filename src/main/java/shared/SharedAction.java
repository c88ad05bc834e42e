package shared;

/**
 * A process-wide action object; kind says which action it stands for.
 */
public final class SharedAction {
    public final int kind;

    public SharedAction(int kind) {
        this.kind = kind;
    }
}
