package app.collection;

import java.util.List;

/** Two lists kept together under one key: first the subscriptions, second the publications. */
public final class ListPair {
    public final List first;
    public final List second;

    public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }
}
