/*
 * Shows a two-entry device picker from activity_header in which the DT11 and DT46 rows are the
 * only clickable items. inflateBinding verifies ten views and keeps the root LinearLayout, both
 * rows and the title bar in HeadBinding. bindListeners then gives each row a HeadClickListener
 * with its own number and gives the title bar an ActionCallbacks built with this activity.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.ui.actions.ActionCallbacks;

import databinding.HeadBinding;

import app.ui.callback.HeadClickListener;

import views.ViewFinder;

/**
 * HeadActivity
 * <p>
 * Purpose:
 * - Device selection page offering the DT11 and DT46 devices.
 */
public class HeadActivity extends BaseActivity<HeadBinding> {

    // Default flag value
    public static final int DEFAULT_FLAG = 0;

    /**
     * Throws NullPointerException instead of returning whenever any of the ten checked views is
     * absent.
     */
    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_header, null, false);
        // Every view of the layout must be present; the first missing one is reported
        int id = R.id.iv_dt11_back;
        // A failed lookup breaks out while id still holds the missing view's id. For example, a
        // layout without ll_tw_1 leaves id at R.id.ll_tw_1, and the message names it.
        missing:
        {
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_dt46_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ivOwsDT11;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ivOwsDT46;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.llOwsDt11;
            ConstraintLayout llOwsDt11 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsDt11 == null) break missing;
            id = R.id.llOwsDt46;
            ConstraintLayout llOwsDt46 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsDt46 == null) break missing;
            id = R.id.ll_tw_1;
            // ll_tw_1 must exist but is not kept in the binding.
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, id);
            if (titleBar == null) break missing;
            id = R.id.tvOwsDt11;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tvOwsDt46;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            // The root is cast to LinearLayout, so changing the root element type in
            // activity_header requires changing this cast and HeadBinding too.
            return new HeadBinding((LinearLayout) view, llOwsDt11, llOwsDt46, titleBar);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Window initialization, set status bar color
     */
    @Override
    public final void setupWindow() {
        // Context.getColor resolves status_colors against the current configuration.
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    /**
     * Content initialization (empty)
     */
    @Override
    public final void setupContent() {
        // No initialization basic content needed
    }

    /**
     * Bind UI interaction logic: title bar and device selection
     */
    @Override
    public final void bindListeners() {
        // Title bar
        binding.titleBar.setOnTitleBarListener(new ActionCallbacks(21, this));

        // DT46 device selection
        binding.llOwsDt46.setOnClickListener(new HeadClickListener(this, 0));
        // DT11 device selection
        binding.llOwsDt11.setOnClickListener(new HeadClickListener(this, 1));
    }
}
