package androidx.appcompat.app;

import egl.GlSurfaceOutput;
import egl.GlSurfaceProcessor;

/**
 * The app build's short name for a task chosen by kind: 22 adds an output surface to a GL
 * processor.
 */
public final class k0_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public k0_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
            default:
                ((GlSurfaceProcessor) target).outputs.add((GlSurfaceOutput) argument);
        }
    }
}
