/*
 * Opens the inquiry screen described by a prepared Intent from the service screen, with an inquiry
 * type chosen by mode: 1 for mode 0 and 3 for any other.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.ui.activity.ServiceActivity;

public final class ServiceClickListener implements View.OnClickListener {
    public final int mode;
    public final ServiceActivity activity;
    public final Intent intent;

    public ServiceClickListener(ServiceActivity serviceActivity, Intent intent, int i) {
        this.mode = i;
        this.activity = serviceActivity;
        this.intent = intent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = this.intent;
        final int i = this.mode;
        ServiceActivity serviceActivity = this.activity;
        switch (i) {
            case 0:
                serviceActivity.getClass();
                // The stored Intent is reused on every click, and putExtra replaces inquiry_type
                // each time, so repeated clicks send the same value.
                intent.putExtra("inquiry_type", 1);
                serviceActivity.startActivity(intent);
                return;
            default:
                serviceActivity.getClass();
                intent.putExtra("inquiry_type", 3);
                serviceActivity.startActivity(intent);
                return;
        }
    }
}
