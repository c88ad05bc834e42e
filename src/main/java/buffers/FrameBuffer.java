package buffers;

import java.io.ByteArrayOutputStream;

/**
 * Bytes of a frame that arrived in pieces, kept until the frame is whole. The first argument is
 * the largest frame index it accepts; the second is the frame's tag (null when none).
 */
public final class FrameBuffer {
    public final int maxFrames;
    public Object tag;
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public FrameBuffer(int maxFrames, Object tag) {
        this.maxFrames = maxFrames;
        this.tag = tag;
    }
}
