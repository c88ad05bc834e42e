/*
 * Row holder for an s3_2 binding; the view returned by b() becomes the item view.
 */
package ai.adapter;

import androidx.appcompat.widget.s3_2;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatBubbleViewHolder extends RecyclerView.ViewHolder {
    public final s3_2 binding;

    public ChatBubbleViewHolder(s3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
