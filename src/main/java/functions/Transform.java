package functions;

/**
 * A function from one value to another.
 */
public interface Transform extends BaseFunction {
    Object apply(Object value);
}
