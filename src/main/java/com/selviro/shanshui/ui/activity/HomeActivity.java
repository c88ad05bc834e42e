/*
 * Main screen that hosts five fragments in a ViewPager2 controlled by a bottom navigation bar,
 * with swiping turned off. Pager positions come from the order of fragments filled in initView,
 * and onBackPressed finds pages by indexOf on that list. Back on the device page returns to the
 * home page and clears the "current_device_fragment" flag, which onDestroy also clears. onResume
 * installs a fresh ObserverAdapter as the repository callback and passes it the current
 * DeviceSession state at once.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.a0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.e_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import binding.HomeBinding;

import device.DeviceSession;

import java.util.ArrayList;

import listener.HomeNavigationListener;

import util.AppUtils;

import adapter.HomePagerAdapter;

import observer.ObserverAdapter;

import viewbind.ActivityBinding;

import fragment.AboutFragment;
import fragment.DeviceFragment;
import fragment.HelpFragment;
import fragment.HomeFragment;
import fragment.ProfileFragment;

import viewmodel.HomeViewModel;

import provider.ModelProvider;

import statusbar.StatusBarStyle;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity<HomeBinding> {

  /**
   * homeFragment is added first in initView, so it sits at index 0.
   */
  public final static int DEFAULT_TAB = 0;

  /**
   * Assigned in initData; onResume reads it.
   */
  public HomeViewModel viewModel;
  /** 主页碎片 */
  public final HomeFragment homeFragment = new HomeFragment();
  /** 设备碎片 */
  public final DeviceFragment deviceFragment = new DeviceFragment();
  /** 个人中心碎片 */
  public final ProfileFragment profileFragment = new ProfileFragment();
  /** 关于碎片 */
  public final AboutFragment aboutFragment = new AboutFragment();
  /** 帮助碎片 */
  public final HelpFragment helpFragment = new HelpFragment();
  /** 碎片集合 */
  public final ArrayList<Fragment> fragments = new ArrayList<>();

  /**
   * Only the bottom navigation bar and the pager are required; id names the missing one in the
   * exception.
   */
  @Override
  public final ActivityBinding createBinding() {
    View view = getLayoutInflater().inflate(R.layout.activity_home, null, false);
    int id = R.id.bottom_navigation_view;
    BottomNavigationView bottomNavigationView =
        (BottomNavigationView) e_2.k(view, R.id.bottom_navigation_view);
    if (bottomNavigationView != null) {
      id = R.id.vp_home;
      ViewPager2 vpHome = (ViewPager2) e_2.k(view, R.id.vp_home);
      if (vpHome != null) {
        return new HomeBinding((ConstraintLayout) view, bottomNavigationView, vpHome);
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onBackPressed() {
    // Before initView fills fragments, indexOf returns -1, which never equals a page index, so
    // back falls through to super.
    int current = binding.vpHome.getCurrentItem();
    if (current == fragments.indexOf(deviceFragment)) {
      // 设备碎片回到主页碎片
      AppUtils.getInstance().putBoolean("current_device_fragment", false);
      // This switches to position 0 and clears the device-page flag, instead of leaving the
      // activity.
      binding.vpHome.setCurrentItem(fragments.indexOf(homeFragment));
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // 重置当前设备碎片标记
    AppUtils.getInstance().putBoolean("current_device_fragment", false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // 同步当前设备状态
    HomeViewModel model = viewModel;
    // A new adapter replaces the repository callback on each resume and receives
    // DeviceSession.currentState() right away, so the model gets the state without waiting for the
    // next change.
    ObserverAdapter adapter = new ObserverAdapter(27, model);
    model.repository.callback = adapter;
    adapter.deliver(DeviceSession.currentState());
  }

  @Override
  public final void initData() {
    viewModel = (HomeViewModel) new ModelProvider(this).obtain(HomeViewModel.class);
    // stateData is created only when the model does not already have one.
    if (viewModel.stateData == null) {
      viewModel.stateData = new a0_2();
    }
  }

  @Override
  public final void initListener() {
    // 主页碎片导航
    homeFragment.navigationListener = new HomeNavigationListener(this);
    // 设备碎片导航
    deviceFragment.navigationListener = new HomeNavigationListener(this);
    // 设置底部导航栏监听事件
    binding.bottomNavigationView.setOnItemSelectedListener(new HomeNavigationListener(this));
  }

  @Override
  public final void initView() {
    // 设置状态栏
    StatusBarStyle.apply(getWindow());
    // 设置底部导航栏icon的显示
    binding.bottomNavigationView.setItemIconTintList(null);
    // 取消底部导航栏item位置平移
    binding.bottomNavigationView.setItemHorizontalTranslationEnabled(false);
    // 添加碎片
    fragments.add(homeFragment);
    // Add order fixes the positions: home 0, device 1, profile 2, about 3, help 4.
    fragments.add(deviceFragment);
    fragments.add(profileFragment);
    fragments.add(aboutFragment);
    fragments.add(helpFragment);
    // 设置viewPage2
    binding.vpHome.setUserInputEnabled(false); // 关闭页面的左右滑动切换
    // A limit of 5 is at least the number of pages, so every page in the list falls within the
    // offscreen range of any current page.
    binding.vpHome.setOffscreenPageLimit(5);  // 缓存页面数量
    // The adapter is built only after all five fragments are in the list.
    HomePagerAdapter adapter = new HomePagerAdapter(k(), this.d, fragments);
    binding.vpHome.setAdapter(adapter);
  }
}
