package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import listbinding.LinearBinding2;

/**
 * Holder of a white-noise card (cover and name).
 */
public final class MusicViewHolder extends RecyclerView.ViewHolder {
    public final LinearBinding2 binding;

    public MusicViewHolder(LinearBinding2 binding) {
        super(binding.root);
        this.binding = binding;
    }
}
