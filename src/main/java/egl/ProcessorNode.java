package egl;

/**
 * A step that processes camera frames and hands them to output surfaces.
 */
public interface ProcessorNode {
}
