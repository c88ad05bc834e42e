/*
 * Extends a barcode camera scan screen: it supplies the layout, builds a decoder limited to part
 * of the frame, adds back and photo-pick buttons, and decodes photos picked from the gallery on
 * one background thread. Whatever scanResult holds when the activity is destroyed is handed back
 * as the SCAN_RESULT extra with RESULT_OK.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.king.zxing.BarcodeCameraScanActivity;
import com.selviro.sanshui.R;

import app.ui.listener.QRCodeScanClickListener;

import app.ai.callback.Logger;

import app.dispatch.ActionTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import barcode.scan.ScanController;

import barcode.overlay.ScanOverlay;

import barcode.decode.DecodeConfig;
import barcode.decode.FormatHints;

import barcode.analyze.BarcodeAnalyzer;

/**
 * 扫码、拍照选择二维码
 */
public class QRCodeScanActivity  extends BarcodeCameraScanActivity {

    /**
     * A single thread, so picked images are decoded one at a time in the order they were
     * submitted; it is shut down in onDestroy.
     */
    public final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    public String scanResult;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 解析选择的二维码图片
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 2) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                decodeExecutor.execute(new ActionTask(this,7, bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The result is set before super.onDestroy runs, and the extra is null if nothing was
        // scanned.
        returnScanResult();
        decodeExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final int p() {
        return R.layout.ai_activity_auth;
    }

    @Override
    public final void q(ScanController result) {
        super.q(result);

        ScanOverlay viewfinderView = result.overlay;
        if (viewfinderView != null) {
            viewfinderView.active = true;
        }
    }

    @Override
    public final BarcodeAnalyzer o() {
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.hints = FormatHints.productHints;
        decodeConfig.fullAreaScan = false;
        // Scans 80% of the preview instead of the full frame, with no vertical or horizontal
        // offset.
        decodeConfig.areaRectRatio = 0.8f;
        decodeConfig.areaRectVerticalOffset = 0;
        decodeConfig.areaRectHorizontalOffset = 0;

        return new BarcodeAnalyzer(decodeConfig);
    }

    @Override
    public final void r() {
        super.r();

        findViewById(R.id.iv_back).setOnClickListener(new QRCodeScanClickListener(this,0));
        findViewById(R.id.tv_photo_pick).setOnClickListener(new QRCodeScanClickListener(this,1));
    }

    public final void returnScanResult(){
        Logger.log("QRCodeScanActivity", "scanResult = " + scanResult);

        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", scanResult);
        setResult(RESULT_OK, intent);
    }
}
