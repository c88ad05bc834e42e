/*
 * Keeps a generic layout binding for a row, using the binding's root view as the item view.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyStateViewHolder extends RecyclerView.ViewHolder {
    public final layoutbinding.GenericBinding binding;

    public EmptyStateViewHolder(layoutbinding.GenericBinding genericBinding) {
        super(genericBinding.getRoot());
        this.binding = genericBinding;
    }
}
