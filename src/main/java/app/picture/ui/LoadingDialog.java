package app.picture.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinning wait dialog shown while a picture is saved or loaded; it cannot be cancelled by the
 * user.
 */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
