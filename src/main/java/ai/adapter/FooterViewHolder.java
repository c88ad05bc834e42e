/*
 * Row holder that ChatListAdapter uses for messages whose role is not 1; the binding's root view
 * is the item view.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final layoutbinding.GenericBinding binding;

    public FooterViewHolder(layoutbinding.GenericBinding genericBinding) {
        super(genericBinding.getRoot());
        this.binding = genericBinding;
    }
}
