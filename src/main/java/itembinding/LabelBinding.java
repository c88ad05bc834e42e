/*
 * Holds the views of an image-and-label row so adapters skip per-bind lookups. The constructor
 * serves the drawing reply bubble (kind 0), and inflate() builds the product card (kind 1).
 */
package itembinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selviro.sanshui.R;

/**
 * Binding of an image-and-label row: the drawing reply bubble (item_ai_chat_image_b, kind 0) and the
 * product card (item_product_card, kind 1, from inflate()). container is the clickable root.
 */
public final class LabelBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * This is the same object as root, kept under a second name for click handling.
     */
    public final ConstraintLayout container;
    public final ImageView image;
    public final TextView title;
    public final int kind;

    public LabelBinding(ConstraintLayout root, ImageView image, TextView title, int kind) {
        this.root = root;
        this.container = root;
        this.image = image;
        this.title = title;
        this.kind = kind;
    }

    /**
     * Inflates item_product_card unattached to parent and looks up the image and name views. If
     * either is missing it fails at once with that view's resource name, reporting the image first
     * when both are missing.
     */
    public static LabelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_product_card, parent, false);
        ImageView image = view.findViewById(R.id.iv_image);
        TextView title = view.findViewById(R.id.tv_name);
        if (image == null || title == null) {
            int id = image == null ? R.id.iv_image : R.id.tv_name;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires the layout's root view to be a ConstraintLayout.
        return new LabelBinding((ConstraintLayout) view, image, title, 1);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
