/*
 * Opens the inquiry screen from the home fragment. Kind 0 sets inquiry_type 1, and any other kind
 * sets 3. The Intent is shared with the other instance, so the extra is written again on every
 * click before the activity starts.
 */
package app.device.ui;

import android.content.Intent;
import android.view.View;

public final class InquiryClickListener
        implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;
    public final Intent inquiryIntent;

    public InquiryClickListener(HomeFragment fragment, Intent inquiryIntent, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.inquiryIntent = inquiryIntent;
    }

    @Override
    public final void onClick(View view) {
        int n = kind;
        Intent intent = inquiryIntent;
        HomeFragment self = fragment;
        switch (n) {
            case 0: {
                intent.putExtra("inquiry_type", 1);
                self.startActivity(intent);
            }
            break;
            default: {
                intent.putExtra("inquiry_type", 3);
                self.startActivity(intent);
            }
            break;
        }
    }
}
