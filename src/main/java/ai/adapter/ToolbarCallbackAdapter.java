/*
 * Wraps the given s3_2 value as a RecyclerView view holder and keeps it in the public provider
 * field.
 */
package ai.adapter;

import androidx.appcompat.widget.s3_2;
import androidx.recyclerview.widget.RecyclerView;

public final class ToolbarCallbackAdapter extends RecyclerView.ViewHolder {
    public final s3_2 provider;
    
    public ToolbarCallbackAdapter(final s3_2 searchToolbarBinding) {
        super(searchToolbarBinding.b());
        provider = searchToolbarBinding;
    }
}
