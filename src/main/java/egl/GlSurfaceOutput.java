package egl;

import core.OutputSurface;

/**
 * An output surface of the GL processor; once closed it takes no more frames.
 */
public final class GlSurfaceOutput implements OutputSurface {
    public volatile boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
