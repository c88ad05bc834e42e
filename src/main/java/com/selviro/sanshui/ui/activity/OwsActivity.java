package com.selviro.sanshui.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.ui.callback.OwsDeviceClickListener;
import app.ui.listener.DeviceCallbackHandler;

import databinding.OwsActivityBinding;

import views.ViewFinder;

/**
 * 开放式耳机(OWS)型号列表: one row per model; a tap searches for that model's product id.
 */
public class OwsActivity extends BaseActivity<OwsActivityBinding> {
    public static final int DEFAULT_INDEX = 0;

    /** Row ids in the order of OwsDeviceClickListener's types (0 = TW92 ... 19 = W33). */
    public static final int[] ROW_IDS = {
            R.id.ll_ows_tw92,
            R.id.ll_ows_t20,
            R.id.ll_ows_w27,
            R.id.ll_ows_w52,
            R.id.ll_ows_aw39,
            R.id.ll_ows_w41,
            R.id.ll_ows_w63,
            R.id.ll_ows_w30,
            R.id.ll_ows_w31,
            R.id.ll_ows_aw29,
            R.id.ll_ows_aw35,
            R.id.ll_ows_w92pro,
            R.id.ll_ows_t18,
            R.id.ll_ows_t19,
            R.id.ll_ows_tw93,
            R.id.ll_ows_aw25,
            R.id.ll_ows_t36,
            R.id.ll_ows_t26,
            R.id.ll_ows_t15,
            R.id.ll_ows_w33
    };

    @Override
    public final OwsActivityBinding inflateBinding() {
        // The root of activity_ows must be a LinearLayout; every row must be present.
        View view = getLayoutInflater().inflate(R.layout.activity_ows, null, false);
        int id = R.id.title_bar;
        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, id);
        if (titleBar != null) {
            LinearLayout[] rows = new LinearLayout[ROW_IDS.length];
            for (int i = 0; i < ROW_IDS.length; i++) {
                id = ROW_IDS[i];
                rows[i] = (LinearLayout) ViewFinder.findChildViewById(view, id);
                if (rows[i] == null) break;
            }
            if (rows[rows.length - 1] != null) {
                return new OwsActivityBinding((LinearLayout) view, titleBar, rows);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    @Override
    public final void setupContent() {
    }

    @Override
    public final void bindListeners() {
        // Kind 20 finishes this screen when the title bar's back is pressed.
        binding.titleBar.setOnTitleBarListener(new DeviceCallbackHandler(20, this));
        for (int i = 0; i < ROW_IDS.length; i++) {
            binding.getRoot().findViewById(ROW_IDS[i]).setOnClickListener(new OwsDeviceClickListener(this, i));
        }
    }

    /**
     * Opens the search screen filtered to the chosen product id ("filter_pid"), then finishes, so
     * Back from the search does not return to this list.
     */
    public final void openSearch(int pid) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("filter_pid", pid);
        startActivity(intent);
        finish();
    }
}
