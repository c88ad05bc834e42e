/*
 * Screen that only inflates activity_copy and wraps the root ConstraintLayout in a
 * DeviceCallbackHandler, passing 8 alongside it; content setup, listeners and window changes are
 * left empty.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.listener.DeviceCallbackHandler;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

public class CopyActivity extends BaseActivity<DeviceCallbackHandler> {

  @Override
  public final DeviceCallbackHandler inflateBinding() {
    View view = getLayoutInflater().inflate(R.layout.activity_copy, null, false);
    // Throws NullPointerException naming rootView if inflation gave no view, before the cast
    // below.
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new DeviceCallbackHandler(8, (ConstraintLayout) view);
  }

  @Override
  public final void setupContent() {
  }

  @Override
  public final void bindListeners() {
  }

  @Override
  public final void setupWindow() {
  }
}
