/*
 * Parcelable creator that rebuilds SwitchButton.SavedState from a parcel and allocates typed
 * arrays of it, so a switch's saved state can be restored.
 */
package com.selviro.sanshui.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class SwitchButtonCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SwitchButton.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SwitchButton.SavedState[size];
    }
}
