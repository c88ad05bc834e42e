package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.callback.MultiCallback;

/**
 * Asks for a set of permissions: setItems names them, setCallback then reports at once whether
 * all are granted; the missing ones are requested from the activity.
 */
public final class GenericBinding {
    public final Context context;
    public String[] items = new String[0];

    public GenericBinding(Context context) {
        this.context = context;
    }

    public final void setItems(String[] permissions) {
        this.items = permissions != null ? permissions : new String[0];
    }

    public final void setCallback(MultiCallback callback) {
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        for (String permission : items) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
        if (callback != null) {
            callback.onConfirm(missing.isEmpty());
        }
    }
}
