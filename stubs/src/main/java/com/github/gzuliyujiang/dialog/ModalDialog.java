// Stand-in for com.github.gzuliyujiang.dialog.ModalDialog (AndroidPicker, not served): a dialog with
// a header, of which the app only sets the title text through e (the title view).
package com.github.gzuliyujiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public abstract class ModalDialog extends Dialog {
    public TextView e;

    public ModalDialog(Context context) {
        super(context);
        e = new TextView(context);
    }
}
