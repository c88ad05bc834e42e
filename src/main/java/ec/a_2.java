package ec;

/**
 * The picture selector's answer callback under the build's short name: j(value) gets the result.
 */
public interface a_2 {
    void j(Object value);
}
