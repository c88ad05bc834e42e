package core;

/**
 * A surface a frame processor draws into; closing it tells the processor to stop using it.
 */
public interface OutputSurface {
    void close();
}
