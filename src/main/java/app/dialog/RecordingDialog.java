package app.dialog;

import java.io.OutputStream;

/**
 * State of a recording that is being written to a file: the open stream, and whether recording is
 * on and paused. The recorder's audio listener writes a chunk only while recording and not paused.
 */
public final class RecordingDialog {
    public OutputStream outputStream;
    public volatile boolean recording;
    public volatile boolean paused;
}
