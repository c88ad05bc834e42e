package q2;

/** A screen's view binding (getRoot()). */
public interface a_2 extends androidx.viewbinding.ViewBinding {
}
