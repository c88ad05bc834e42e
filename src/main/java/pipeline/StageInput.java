package pipeline;

/**
 * The input of one stage of a transform pipeline.
 */
public interface StageInput {
}
