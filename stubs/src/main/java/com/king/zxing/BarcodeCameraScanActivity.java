// Stand-in for com.king.zxing.BarcodeCameraScanActivity (zxing-lite): the served jar names its hooks createAnalyzer,
// getLayoutId, initCameraScan and initUI, while the app overrides them under the short names o, p, q and r, so the real
// class cannot serve it. This base builds the screen from p(), makes the scan session with the analyzer from o(), lets
// q() finish its setup (the viewfinder is the view with id viewfinder_view) and r() the rest of the UI. Frames reach
// the session through ScanController.onFrame; the live camera feed of zxing-lite is not part of this stand-in.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selviro.sanshui.R;

import barcode.analyze.BarcodeAnalyzer;
import barcode.overlay.ScanOverlay;
import barcode.scan.ScanController;

public abstract class BarcodeCameraScanActivity extends AppCompatActivity {
    public ScanController scanController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(p());
        scanController = new ScanController(this, o());
        q(scanController);
        r();
    }

    // createAnalyzer
    public abstract BarcodeAnalyzer o();

    // getLayoutId
    public abstract int p();

    // initCameraScan: attaches the viewfinder of the layout.
    public void q(ScanController controller) {
        controller.overlay = (ScanOverlay) findViewById(R.id.viewfinder_view);
    }

    // initUI: the viewfinder shows the scan area once the screen is set up.
    public void r() {
        if (scanController.overlay != null) {
            scanController.overlay.invalidate();
        }
    }
}
