/*
 * Groups the feedback screen's views: a feedback input, a contact input, a title bar and three
 * image slots. Each slot has add, delete and preview ImageViews. Only slots 2 and 3 have their own
 * ConstraintLayout container field; slot 1 has none.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of FeedbackActivity (R.layout.activity_feedback), written by hand: the activity finds the views and passes them here.
 */
public final class FeedbackBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clImage2;
    public final ConstraintLayout clImage3;
    public final EditText etContact;
    public final EditText etFeedback;
    public final ImageView ivAdd1;
    public final ImageView ivAdd2;
    public final ImageView ivAdd3;
    public final ImageView ivDelete1;
    public final ImageView ivDelete2;
    public final ImageView ivDelete3;
    public final ImageView ivImage1;
    public final ImageView ivImage2;
    public final ImageView ivImage3;
    public final TitleBar titleBar;

    /**
     * Each argument goes to the field of the same name; the ivAdd, ivDelete and ivImage fields are
     * numbered 1 to 3 by slot.
     */
    public FeedbackBinding(ConstraintLayout rootView, ConstraintLayout clImage2, ConstraintLayout clImage3, EditText etContact, EditText etFeedback, ImageView ivAdd1, ImageView ivAdd2, ImageView ivAdd3, ImageView ivDelete1, ImageView ivDelete2, ImageView ivDelete3, ImageView ivImage1, ImageView ivImage2, ImageView ivImage3, TitleBar titleBar) {
        this.rootView = rootView;
        this.clImage2 = clImage2;
        this.clImage3 = clImage3;
        this.etContact = etContact;
        this.etFeedback = etFeedback;
        this.ivAdd1 = ivAdd1;
        this.ivAdd2 = ivAdd2;
        this.ivAdd3 = ivAdd3;
        this.ivDelete1 = ivDelete1;
        this.ivDelete2 = ivDelete2;
        this.ivDelete3 = ivDelete3;
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.ivImage3 = ivImage3;
        this.titleBar = titleBar;
    }

    /**
     * Overrides getRoot with a ConstraintLayout return type, so callers get the root layout
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
