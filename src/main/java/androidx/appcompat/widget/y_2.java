package androidx.appcompat.widget;

import app.callback2.TaskCallback;

/**
 * The app's QTIL (GAIA) manager under a short name: it holds the publication manager and the
 * services it was built with, and {@code a}, the GAIA API version discovered from the device
 * (0 while unknown, reset to 0 when the link drops or the version cannot be read).
 */
public final class y_2 {
    public final TaskCallback first;
    public final TaskCallback second;
    public int a;

    public y_2(TaskCallback first, TaskCallback second) {
        this.first = first;
        this.second = second;
    }
}
