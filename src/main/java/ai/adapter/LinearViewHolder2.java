/*
 * Row holder for a LinearBinding2 whose root is cast to a LinearLayout and used as the item view.
 */
package ai.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import listbinding.LinearBinding2;

public final class LinearViewHolder2 extends RecyclerView.ViewHolder {
    public final LinearBinding2 binding;

    public LinearViewHolder2(LinearBinding2 linearBinding2) {
        super((LinearLayout) linearBinding2.root);
        this.binding = linearBinding2;
    }
}
