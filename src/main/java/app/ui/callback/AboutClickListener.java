/*
 * Click handler for AboutActivity that serves more than one view: the int given at construction
 * picks the branch, where 0 hands the activity to one static helper and any other value hands it
 * to another.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {

    public final int type;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int i) {
        this.type = i;
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = AboutActivity.DEFAULT_VALUE;
                com.bumptech.glide.e_2.l(activity);
                return;
            default:
                com.bumptech.glide.e_2.m(activity);
                return;
        }
    }
}
