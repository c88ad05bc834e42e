/*
 * Manual add-device screen with five category rows. Each row opens SeriesActivity through one
 * shared Intent, and a per-row index from 0 to 4 tells the rows apart. createBinding checks that
 * every required view is present, and only the rows, the TW92 entry and the title bar are kept in
 * the binding.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import binding.HandAddDeviceBinding;

import device.EqEventListener;

import listener.HandAddClickListener;

import viewbind.ActivityBinding;

/**
 * 手动添加设备页面
 */
public class HandAddDeviceActivity extends BaseActivity<HandAddDeviceBinding> {

  public static final int DEFAULT_TYPE = 0;

  /**
   * The fail-fast chain checks iv_back, iv_ows_2, the four layout_* containers and tv_ows_2 for
   * presence, but leaves them out of HandAddDeviceBinding.
   */
  @Override
  public final ActivityBinding createBinding() {
    View view = getLayoutInflater().inflate(R.layout.activity_hand_add_device, null, false);
    int id = R.id.iv_back;
    if ((ImageView) e_2.k(view, R.id.iv_back) != null) {
      id = R.id.iv_ows_2;
      if ((ImageView) e_2.k(view, R.id.iv_ows_2) != null) {
        id = R.id.layout_halter;
        if ((LinearLayout) e_2.k(view, R.id.layout_halter) != null) {
          id = R.id.layout_head;
          if ((LinearLayout) e_2.k(view, R.id.layout_head) != null) {
            id = R.id.layout_ows;
            if ((LinearLayout) e_2.k(view, R.id.layout_ows) != null) {
              id = R.id.layout_tws;
              if ((LinearLayout) e_2.k(view, R.id.layout_tws) != null) {
                id = R.id.ll_halter_more;
                LinearLayout llHalterMore = (LinearLayout) e_2.k(view, R.id.ll_halter_more);
                if (llHalterMore != null) {
                  id = R.id.ll_header_more;
                  LinearLayout llHeaderMore = (LinearLayout) e_2.k(view, R.id.ll_header_more);
                  if (llHeaderMore != null) {
                    id = R.id.ll_ows_more;
                    LinearLayout llOwsMore = (LinearLayout) e_2.k(view, R.id.ll_ows_more);
                    if (llOwsMore != null) {
                      id = R.id.ll_ows_tw92;
                      ConstraintLayout llOwsTw92 = (ConstraintLayout) e_2.k(view, R.id.ll_ows_tw92);
                      if (llOwsTw92 != null) {
                        id = R.id.ll_tws_more;
                        LinearLayout llTwsMore = (LinearLayout) e_2.k(view, R.id.ll_tws_more);
                        if (llTwsMore != null) {
                          id = R.id.title_bar;
                          TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                          if (titleBar != null) {
                            id = R.id.tv_ows_2;
                            if ((TextView) e_2.k(view, R.id.tv_ows_2) != null) {
                              return new HandAddDeviceBinding((ConstraintLayout) view, llHalterMore,
                                  llHeaderMore, llOwsMore, llOwsTw92, llTwsMore, titleBar);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // id names the first ID whose lookup returned null, so the exception points at that resource.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * This screen loads no data; all behaviour is set up in initListener.
   */
  @Override
  public final void initData() {
  }

  @Override
  public final void initListener() {
    binding.titleBar.a(new EqEventListener(7, this));
    // A single Intent object, aimed at SeriesActivity, is passed to all five listeners.
    Intent intent = new Intent(this, SeriesActivity.class);
    // 设置监听事件
    binding.llTwsMore.setOnClickListener(new HandAddClickListener(this,intent,0));
    binding.llOwsMore.setOnClickListener(new HandAddClickListener(this,intent,1));
    binding.llOwsTw92.setOnClickListener(new HandAddClickListener(this,intent,2));
    binding.llHeaderMore.setOnClickListener(new HandAddClickListener(this,intent,3));
    binding.llHalterMore.setOnClickListener(new HandAddClickListener(this,intent,4));
  }

  @Override
  public final void initView() {
    // Sets a near-white status bar colour.
    getWindow().setStatusBarColor(Color.parseColor("#FCFCFC"));
  }
}
