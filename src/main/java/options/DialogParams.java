package options;

/**
 * Options of an avatar pick request (DialogBuilder): the compression engine the screen gives
 * (listener) and whether the picked image is compressed (listenerEnabled). The request takes
 * an engine the picture selector knows (a CompressFileEngine); another kind is kept but not
 * run, and the picked file is then used as it is.
 */
public final class DialogParams {
    public Object listener;
    public boolean listenerEnabled;
}
