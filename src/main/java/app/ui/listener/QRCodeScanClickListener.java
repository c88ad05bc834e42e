/*
 * Click handler for the QR scan screen: code 0 closes the activity, and any other code opens the
 * system picker to choose an image.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.selviro.ai.ui.QRCodeScanActivity;

public final class QRCodeScanClickListener implements View.OnClickListener {
    public final QRCodeScanActivity activity;
    public final int action;

    public QRCodeScanClickListener(QRCodeScanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                QRCodeScanActivity activity = this.activity;
                activity.finish();
                return;
            default:
                QRCodeScanActivity activity2 = this.activity;
                activity2.getClass();
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // The chosen image comes back through the activity's onActivityResult under
                // request code 2.
                activity2.startActivityForResult(intent, 2);
                return;
        }
    }
}
