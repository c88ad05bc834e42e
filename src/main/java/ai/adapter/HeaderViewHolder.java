package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.GenericBinding;

/**
 * Holder for the plain text rows of the drawing list (variant 0, every role but 1); the binding's
 * root becomes itemView.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final GenericBinding binding;

    public HeaderViewHolder(GenericBinding genericBinding) {
        super(genericBinding.getRoot());
        this.binding = genericBinding;
    }
}
