package l0;

import androidx.collection.SimpleArrayMap;

/** The collection library's small array map under a short name. */
public class j_2 extends SimpleArrayMap<Object, Object> {
}
