package androidx.activity;

import core.OutputSurface;

/**
 * The app build's short name for a task chosen by kind: 15 closes an output surface.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
            default:
                ((OutputSurface) target).close();
        }
    }
}
