package app.pager;

/**
 * Told which page of a pager became the selected one.
 */
public interface PageListener {
    void onPageSelected(int position);
}
