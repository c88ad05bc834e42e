package androidx.appcompat.widget;

/**
 * SearchView's query text listener under the app build's short name.
 */
public interface v2_2 extends SearchView.OnQueryTextListener {
}
