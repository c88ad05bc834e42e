/*
 * Supplies the pages of a banner: onCreateHolder makes each page a full-size, centre-cropped
 * ImageView, and onBindView turns the item into a URL by kind and has Glide load it into that
 * view.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selviro.sanshui.data.response.BannerData;

import java.util.List;

/**
 * Banner pages showing one picture each, chosen by kind: 0 takes picture URLs, 1 takes
 * BannerData items and shows their images.
 */
public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<Object, BannerAdapter.ImageHolder> {
    public final int kind;

    public BannerAdapter(int kind, List<?> items) {
        // The list is passed on unchecked as List<Object>, so with kind 1 every item must be
        // BannerData or binding fails with a ClassCastException.
        super((List<Object>) items);
        this.kind = kind;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Object data, int position, int size) {
        // Any kind other than 1 goes through String.valueOf, so a null item becomes the text
        // "null".
        String url = kind == 1 ? ((BannerData) data).getImage() : String.valueOf(data);
        Glide.with(holder.imageView).load(url).into(holder.imageView);
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
