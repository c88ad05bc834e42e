/*
 * Row holder for a TaggedTask whose primary value is cast to a LinearLayout and used as the item
 * view.
 */
package ai.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.detector.TaggedTask;

public final class LinearViewHolder3 extends RecyclerView.ViewHolder {
    public final TaggedTask binding;

    public LinearViewHolder3(TaggedTask taggedTask) {
        super((LinearLayout) taggedTask.primary);
        this.binding = taggedTask;
    }
}
