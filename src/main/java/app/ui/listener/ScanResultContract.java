/*
 * Result contract for the QR scan screen. The input must already be an Intent and is returned
 * unchanged as the launch intent, and the result is read back as the SCAN_RESULT string extra.
 * Both tag branches behave the same.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import contract.ResultContract;

/**
 * 扫码结果合约。
 */
public final class ScanResultContract extends ResultContract {

  private final int tag;
  private final Object arg;

  public ScanResultContract(int tag, Object arg) {
    super();
    this.tag = tag;
    this.arg = arg;
  }

  public String parseScanResult(Intent intent, int resultCode) {
    switch (tag) {
      case 0: {
        String result = null;
        // Null is returned when the result code isn't RESULT_OK or no intent came back, so a
        // cancelled scan gives null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
          result = intent.getStringExtra("SCAN_RESULT");
        }
        return result;
      }
      default: {
        String result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
          result = intent.getStringExtra("SCAN_RESULT");
        }
        return result;
      }
    }
  }

  @Override
  public Object parseResult(Intent intent, int resultCode) {
    switch (tag) {
      case 0: {
        return this.parseScanResult(intent, resultCode);
      }
      default:
        return this.parseScanResult(intent, resultCode);
    }
  }

  @Override
  public Intent createIntent(ComponentActivity context, Object input) {
    switch (tag) {
      case 0: {
        return (Intent) input;
      }
      default:
        return (Intent) input;
    }
  }
}
