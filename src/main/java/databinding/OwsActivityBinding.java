/*
 * Holds one screen's root layout, its title bar and twenty model rows as final fields. The
 * constructor fills them once from a positional array, and getRoot hands back that same root
 * LinearLayout unchanged.
 */
package databinding;

import android.widget.LinearLayout;

import com.hjq.bar.TitleBar;

/**
 * View binding of OwsActivity (R.layout.activity_ows): the title bar and one row per open-ear (OWS) model,
 * in the order of OwsDeviceClickListener's types.
 */
public final class OwsActivityBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final TitleBar titleBar;
    public final LinearLayout llOwsTW92;
    public final LinearLayout llOwsT20;
    public final LinearLayout llOwsW27;
    public final LinearLayout llOwsW52;
    public final LinearLayout llOwsAW39;
    public final LinearLayout llOwsW41;
    public final LinearLayout llOwsW63;
    public final LinearLayout llOwsW30;
    public final LinearLayout llOwsW31;
    public final LinearLayout llOwsAW29;
    public final LinearLayout llOwsAW35;
    public final LinearLayout llOwsW92Pro;
    public final LinearLayout llOwsT18;
    public final LinearLayout llOwsT19;
    public final LinearLayout llOwsTW93;
    public final LinearLayout llOwsAW25;
    public final LinearLayout llOwsT36;
    public final LinearLayout llOwsT26;
    public final LinearLayout llOwsT15;
    public final LinearLayout llOwsW33;

    /** rows must hold the model rows in type order (0 = TW92 ... 19 = W33). */
    public OwsActivityBinding(LinearLayout rootView, TitleBar titleBar, LinearLayout[] rows) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        // Each row is read by a fixed index, so the array needs at least twenty entries. With only
        // nineteen, reading rows[19] throws ArrayIndexOutOfBoundsException, and a null array
        // throws NullPointerException at rows[0]. Entries past index 19 are ignored, and null
        // entries are stored as null.
        this.llOwsTW92 = rows[0];
        this.llOwsT20 = rows[1];
        this.llOwsW27 = rows[2];
        this.llOwsW52 = rows[3];
        this.llOwsAW39 = rows[4];
        this.llOwsW41 = rows[5];
        this.llOwsW63 = rows[6];
        this.llOwsW30 = rows[7];
        this.llOwsW31 = rows[8];
        this.llOwsAW29 = rows[9];
        this.llOwsAW35 = rows[10];
        // Index 11 feeds llOwsW92Pro, so inserting an entry in the middle of the array moves every
        // later field one position off its model.
        this.llOwsW92Pro = rows[11];
        this.llOwsT18 = rows[12];
        this.llOwsT19 = rows[13];
        this.llOwsTW93 = rows[14];
        this.llOwsAW25 = rows[15];
        this.llOwsT36 = rows[16];
        this.llOwsT26 = rows[17];
        this.llOwsT15 = rows[18];
        this.llOwsW33 = rows[19];
    }

    /**
     * Narrows the return type to LinearLayout, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
