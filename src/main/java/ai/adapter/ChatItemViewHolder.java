/*
 * Row holder for an s3_2 binding, which ChatListAdapter creates for role-1 messages; b() supplies
 * the item view.
 */
package ai.adapter;

import androidx.appcompat.widget.s3_2;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatItemViewHolder extends RecyclerView.ViewHolder {
    public final s3_2 binding;

    public ChatItemViewHolder(s3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
