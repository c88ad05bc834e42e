/*
 * Keeps a generic binding, taking its getRootView() result as the item view rather than getRoot().
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class RetryViewHolder extends RecyclerView.ViewHolder {
    public final layoutbinding.GenericBinding binding;

    public RetryViewHolder(layoutbinding.GenericBinding genericBinding) {
        super(genericBinding.getRootView());
        this.binding = genericBinding;
    }
}
