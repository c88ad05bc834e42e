/*
 * Row holder for country code rows; the MediaHelper's constraint layout is the item view, and the
 * helper keeps both text views for binding.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.viewmodel.MediaHelper;

public final class CountryCodeViewHolder extends RecyclerView.ViewHolder {
    public final MediaHelper binding;

    public CountryCodeViewHolder(MediaHelper mediaHelper) {
        super(mediaHelper.getConstraintLayout());
        this.binding = mediaHelper;
    }
}
