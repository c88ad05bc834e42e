package ec;

/**
 * The picture selector's key/value answer under the build's short name: l(key, value) gets the
 * value made for one key (a media's path and the path of its processed copy).
 */
public interface b_2 {
    void l(String key, String value);
}
