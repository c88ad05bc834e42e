/*
 * Holds the ten equaliser SeekBars and their InterceptConstraintLayout root for one included
 * panel, so code can read or set each band through its own field.
 */
package databinding;

import android.view.View;
import android.widget.SeekBar;

import com.selviro.sanshui.widget.InterceptConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the ten-band equaliser panel included in fragment_device (ic_eq_adjust).
 */
public final class EqBinding implements ViewBinding {
    public final InterceptConstraintLayout root;
    public final SeekBar sbEq1;
    public final SeekBar sbEq10;
    public final SeekBar sbEq2;
    public final SeekBar sbEq3;
    public final SeekBar sbEq4;
    public final SeekBar sbEq5;
    public final SeekBar sbEq6;
    public final SeekBar sbEq7;
    public final SeekBar sbEq8;
    public final SeekBar sbEq9;

    /**
     * Parameters follow the string order of the names, not band order: the second argument is
     * stored as sbEq10 and the third as sbEq2. Passing bands 1 to 10 in numeric order would put
     * band 2 in sbEq10 and move each later band down one field.
     */
    public EqBinding(InterceptConstraintLayout root, SeekBar sbEq1, SeekBar sbEq10, SeekBar sbEq2, SeekBar sbEq3,
                     SeekBar sbEq4, SeekBar sbEq5, SeekBar sbEq6, SeekBar sbEq7, SeekBar sbEq8, SeekBar sbEq9) {
        this.root = root;
        this.sbEq1 = sbEq1;
        this.sbEq10 = sbEq10;
        this.sbEq2 = sbEq2;
        this.sbEq3 = sbEq3;
        this.sbEq4 = sbEq4;
        this.sbEq5 = sbEq5;
        this.sbEq6 = sbEq6;
        this.sbEq7 = sbEq7;
        this.sbEq8 = sbEq8;
        this.sbEq9 = sbEq9;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
