package picker;

import android.content.Context;

import java.util.ArrayList;

import listener.ResultListener;

/**
 * Shows a selection over the given items; the chosen value goes to resultListener.
 */
public interface PickerCallback {
    void showPicker(Context context, ArrayList items, ResultListener resultListener);
}
