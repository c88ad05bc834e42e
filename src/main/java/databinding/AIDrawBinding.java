/*
 * Holds the root and nine views of the AI drawing screen, passed in already found, so screen code
 * reads them as fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeEditText;

/**
 * View binding of R.layout.activity_ai_draw, written by hand: the screen finds the views and passes them here.
 */
public final class AIDrawBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as ConstraintLayout, unlike the View root of the chat binding, so callers can use it
     * as that layout without a cast.
     */
    public final ConstraintLayout rootView;
    public final ShapeEditText etInput;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final ImageView ivListen;
    public final ImageView ivSend;
    public final LottieAnimationView lavListen;
    public final LinearLayout llListen;
    public final RecyclerView rvConv;
    public final TextView tvTime;

    /**
     * Parameters map one to one onto the fields in declaration order, and no aliases are added.
     */
    public AIDrawBinding(ConstraintLayout rootView, ShapeEditText etInput, ImageView ivBack, ImageView ivClear, ImageView ivListen, ImageView ivSend, LottieAnimationView lavListen, LinearLayout llListen, RecyclerView rvConv, TextView tvTime) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivListen = ivListen;
        this.ivSend = ivSend;
        this.lavListen = lavListen;
        this.llListen = llListen;
        this.rvConv = rvConv;
        this.tvTime = tvTime;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
