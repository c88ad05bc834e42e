package xb;

import java.util.ArrayList;

/**
 * The picture selector's result listener under the build's short name: C(list) gets the chosen
 * media once all are ready.
 */
public interface e_2 {
    void C(ArrayList list);
}
