/*
 * Groups the views of the service screen, which are a title bar and three clickable rows, so they
 * can be passed around as one object; getRoot gives the layout root.
 */
package bindings;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * View binding of ServiceActivity (R.layout.activity_service), written by hand: the activity finds the views and passes them here.
 */
public final class ServiceViewBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ShapeLinearLayout layoutServiceContact;
    public final ShapeLinearLayout layoutServiceDevice;
    public final ShapeLinearLayout layoutServiceLetter;
    public final TitleBar titleBar;

    /**
     * Stores each view as given, with no lookup and no null check; the three ShapeLinearLayout
     * parameters share a type, so swapping them would still compile.
     */
    public ServiceViewBinding(ConstraintLayout rootView, ShapeLinearLayout layoutServiceContact, ShapeLinearLayout layoutServiceDevice, ShapeLinearLayout layoutServiceLetter, TitleBar titleBar) {
        this.rootView = rootView;
        this.layoutServiceContact = layoutServiceContact;
        this.layoutServiceDevice = layoutServiceDevice;
        this.layoutServiceLetter = layoutServiceLetter;
        this.titleBar = titleBar;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
