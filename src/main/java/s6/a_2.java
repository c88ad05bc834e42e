package s6;

import g6.o_2;
import i6.g0_2;

/**
 * Glide's ResourceTranscoder under the build's short name: c turns a resource into another
 * (a drawable into bitmap bytes, ...), or null when it cannot.
 */
public interface a_2 {
    g0_2 c(g0_2 resource, o_2 options);
}
