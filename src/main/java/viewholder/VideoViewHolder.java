package viewholder;

import androidx.lifecycle.viewmodel.MediaHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a video card; the binding's ConstraintLayout becomes itemView.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final MediaHelper binding;

    public VideoViewHolder(MediaHelper binding) {
        super(binding.getConstraintLayout());
        this.binding = binding;
    }
}
