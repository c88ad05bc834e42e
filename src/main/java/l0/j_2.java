package l0;

import androidx.collection.ArrayMap;

/** The collection library's small array map under a short name. */
public class j_2 extends ArrayMap<Object, Object> {
}
