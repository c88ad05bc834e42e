/*
 * Feeds the preview pages with one full-size ImageView page per LocalMedia in items, loading each
 * picture with Glide when a page is bound. It also keeps a map from position to holder, filled on
 * bind and emptied on recycle, so getHolder can reach the view shown at a position for as long as
 * that page stays bound.
 */
package gallery;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** The preview pages: one picture per page; getHolder finds the page bound at a position. */
public final class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {
    public final List<LocalMedia> items = new ArrayList<>();
    /**
     * Maps each position to its bound holder; it holds only holders that are bound and not yet
     * recycled.
     */
    private final SparseArray<Holder> holders = new SparseArray<>();

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        Holder(ImageView photoView) {
            super(photoView);
            this.photoView = photoView;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Pages are sized to fill the parent, because ViewPager2 rejects pages that do not match
        // its full size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holders.put(position, holder);
        // Glide loads the picture's available path into the page's view, and a later load into the
        // same view replaces this one.
        Glide.with(holder.photoView).load(items.get(position).getAvailablePath()).into(holder.photoView);
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // The entry is found by the holder itself rather than by position. A holder that is not in
        // the map gives -1 and is skipped.
        int index = holders.indexOfValue(holder);
        if (index >= 0) {
            holders.removeAt(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The page bound at position, or null when it is not bound now. */
    public Holder getHolder(int position) {
        return holders.get(position);
    }

    public LocalMedia getItem(int position) {
        return items.get(position);
    }
}
