package functions;

/**
 * Common type of the function interfaces (suppliers, mappers, combiners and the arity markers).
 */
public interface BaseFunction {
}
