/*
 * Row holder for a TaggedHolder whose first value is cast to a LinearLayout and used as the item
 * view.
 */
package ai.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.device5.TaggedHolder;

public final class LinearViewHolder extends RecyclerView.ViewHolder {
    public final TaggedHolder binding;

    public LinearViewHolder(TaggedHolder taggedHolder) {
        super((LinearLayout) taggedHolder.first);
        this.binding = taggedHolder;
    }
}
