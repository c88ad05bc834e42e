package entry;

/**
 * What is done to a pooled entry when the pool is emptied (kind 0: drop its value and resource).
 */
public final class ReleaseAction {

    public final int kind;
    public int released;

    public ReleaseAction(int kind) {
        this.kind = kind;
    }

    public void apply(CacheEntry entry) {
        if (entry == null) {
            return;
        }
        entry.value = null;
        entry.resource = null;
        released++;
    }
}
