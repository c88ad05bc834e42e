package pipeline;

/**
 * Raw bytes entering a transform pipeline.
 */
public interface ByteInput {
}
