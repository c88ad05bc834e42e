/*
 * Pairs a SupportDelegate with an int kind, both fixed at construction, with no behaviour of its
 * own.
 */
package wrapper;

import support.SupportDelegate;

/**
 * Wraps a delegate, tagged by kind.
 */
public final class DelegateWrapper {
    public final SupportDelegate delegate;
    public final int kind;

    public DelegateWrapper(SupportDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
