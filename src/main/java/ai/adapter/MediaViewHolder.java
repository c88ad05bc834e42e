/*
 * Row holder for the media binding passed in; the view returned by b() becomes the item view.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public final android.support.v4.media.m_2 binding;

    public MediaViewHolder(android.support.v4.media.m_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
