package pairs;

/**
 * Two values kept together: for the publication manager, first the registries and second the
 * listeners of one subscription.
 */
public final class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "Pair{" + first + ", " + second + "}";
    }
}
