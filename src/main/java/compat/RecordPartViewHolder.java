package compat;

import android.view.View;

/**
 * Controls the system bars through the view's system-UI flags (before API 30).
 */
public final class RecordPartViewHolder {
    public final View view;

    public RecordPartViewHolder(View view) {
        this.view = view;
    }
}
