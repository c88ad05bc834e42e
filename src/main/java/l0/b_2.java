package l0;

/** The collection library's ArrayMap under a short name: a j_2, as ArrayMap is a SimpleArrayMap. */
public class b_2 extends j_2 {
}
