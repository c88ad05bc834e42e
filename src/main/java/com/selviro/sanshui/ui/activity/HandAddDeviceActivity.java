/*
 * Builds the manual add-device page from activity_hand_add_device and checks that every view the
 * layout should hold is present before wrapping the root and thirteen clickable views in
 * HandAddDeviceBinding. bindListeners gives each device row its own HandAddDeviceClickListener
 * built from this activity and a fixed integer, and gives the title bar a DeviceCallbackHandler.
 * openSearchActivity is the way out of the page: it passes a pid to SearchActivity under the
 * filter_pid extra and closes this activity.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.listener.DeviceCallbackHandler;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.HandAddDeviceBinding;

import app.ui.callback.HandAddDeviceClickListener;

import views.ViewFinder;

/**
 * HandAddDeviceActivity
 *
 * Purpose:
 * - Manual device selection page, allowing user to choose a device type
 * - The chosen type is sent to SearchActivity as a pid filter
 */
public class HandAddDeviceActivity extends BaseActivity<HandAddDeviceBinding> {

    public static final int REQUEST_CODE_HAND = 0;
    public static final int DEFAULT_FLAG = 0;

    /*
     * Determines device filtering on search page
     */
    private static final String EXTRA_FILTER_PID = "filter_pid";

    /**
     * Inflates with no parent and attachToRoot false, so the root is not attached to anything
     * here. Rather than returning a partial binding, it throws a NullPointerException that names
     * the first view it could not find.
     */
    @Override
    public final ViewBinding inflateBinding() {
        // Bind to layout: activity_hand_add_device.xml
        View view = getLayoutInflater().inflate(R.layout.activity_hand_add_device, null, false);
        // Every view of the layout must be present; the first missing one is reported
        int id = R.id.iv_aw25;
        // The labelled block sends every failed lookup straight to the throw after it, and only a
        // run where every lookup succeeds reaches the return inside. Because id is reassigned just
        // before each lookup, it always holds the id that failed. For example, if iv_aw25 is found
        // but iv_aw25_back is not, id equals R.id.iv_aw25_back when the break happens, and that
        // name goes into the message.
        missing:
        {
            // Image views, text views and the section layouts are only checked for presence, and
            // no reference to them is kept.
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_aw25_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_aw27_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_dt11_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_dt46_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ivHalterAw27;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ivOwsDT11;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ivOwsDT46;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_ows_t92;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_t19;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_t19_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_t22pro;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_t22pro_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_t92_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_tws_w28;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_w22pro;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_w22pro_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.iv_w28_back;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.layout_halter;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.layout_head;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.layout_ows;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.layout_tws;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.llHalterAw27;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.ll_halter_more;
            // From here on the clickable rows are kept in locals, because they are the views
            // handed to the binding.
            LinearLayout llHalterMore = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llHalterMore == null) break missing;
            id = R.id.ll_header_more;
            LinearLayout llHeaderMore = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llHeaderMore == null) break missing;
            id = R.id.llOwsAw25;
            ConstraintLayout llOwsAw25 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsAw25 == null) break missing;
            id = R.id.llOwsDt11;
            ConstraintLayout llOwsDt11 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsDt11 == null) break missing;
            id = R.id.llOwsDt46;
            ConstraintLayout llOwsDt46 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsDt46 == null) break missing;
            id = R.id.ll_ows_more;
            LinearLayout llOwsMore = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsMore == null) break missing;
            id = R.id.llOwsT19;
            ConstraintLayout llOwsT19 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsT19 == null) break missing;
            id = R.id.llOwsTw92;
            ConstraintLayout llOwsTw92 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llOwsTw92 == null) break missing;
            id = R.id.ll_tws_more;
            LinearLayout llTwsMore = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llTwsMore == null) break missing;
            id = R.id.llTwsT22Pro;
            ConstraintLayout llTwsT22Pro = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llTwsT22Pro == null) break missing;
            id = R.id.llTwsW22pro;
            ConstraintLayout llTwsW22pro = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llTwsW22pro == null) break missing;
            id = R.id.llTwsW28;
            ConstraintLayout llTwsW28 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (llTwsW28 == null) break missing;
            // The title bar is the only view kept that is not a row layout.
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, id);
            if (titleBar == null) break missing;
            id = R.id.tv_aw25;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tvHalterAw27;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tvOwsDt11;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tvOwsDt46;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tv_ows_t92;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tv_t19;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tv_t22pro;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tv_tws_w28;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            id = R.id.tv_w22pro;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break missing;
            // The root is cast to ConstraintLayout, so the layout's top element must be one or the
            // cast throws ClassCastException. The thirteen kept views must follow the binding
            // constructor's parameter order exactly, because most of them share a type and a
            // swapped pair would still compile.
            return new HandAddDeviceBinding((ConstraintLayout) view, llHalterMore, llHeaderMore, llOwsAw25,
                    llOwsDt11, llOwsDt46, llOwsMore, llOwsT19, llOwsTw92, llTwsMore, llTwsT22Pro,
                    llTwsW22pro, llTwsW28, titleBar);
        }
        // Reached only through a break. getResourceName turns the failed id into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Initialize window UI
     */
    @Override
    public final void setupWindow() {
        // Context.getColor resolves status_colors against the current configuration, so
        // alternative resource values of that colour apply.
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    /**
     * Setup content logic
     *  not required
     */
    @Override
    public final void setupContent() {
        // No default content
    }

    /**
     * Bind click listeners and navigation logic
     */
    @Override
    public final void bindListeners() {
        // Title bar
        binding.titleBar.setOnTitleBarListener(new DeviceCallbackHandler(17, this));

        // Each entry passes its own type to the shared click listener
        binding.llTwsMore.setOnClickListener(new HandAddDeviceClickListener(this, 0));
        // The numbers do not follow the order of the rows. The "more" rows take 0, 3, 4 and 5,
        // DT46 and DT11 take 1 and 2, and the single models take 6 to 11. Each listener receives
        // only this activity and its number, so changing a number changes how that row is handled.
        binding.llOwsMore.setOnClickListener(new HandAddDeviceClickListener(this, 3));
        binding.llHeaderMore.setOnClickListener(new HandAddDeviceClickListener(this, 4));
        binding.llHalterMore.setOnClickListener(new HandAddDeviceClickListener(this, 5));
        binding.llTwsW28.setOnClickListener(new HandAddDeviceClickListener(this, 6));
        binding.llTwsT22Pro.setOnClickListener(new HandAddDeviceClickListener(this, 7));
        binding.llTwsW22pro.setOnClickListener(new HandAddDeviceClickListener(this, 8));
        binding.llOwsTw92.setOnClickListener(new HandAddDeviceClickListener(this, 9));
        binding.llOwsAw25.setOnClickListener(new HandAddDeviceClickListener(this, 10));
        binding.llOwsT19.setOnClickListener(new HandAddDeviceClickListener(this, 11));
        // These are registered last even though their numbers are 1 and 2; the order of
        // registration has no effect, only the number passed.
        binding.llOwsDt46.setOnClickListener(new HandAddDeviceClickListener(this, 1));
        binding.llOwsDt11.setOnClickListener(new HandAddDeviceClickListener(this, 2));
    }

    /**
     * Navigate to SearchActivity with selected pid
     */
    public final void openSearchActivity(int pid) {
        // The pid goes as an int extra, so the receiver must read filter_pid as an int with the
        // same key, or it gets its default value.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(EXTRA_FILTER_PID, pid);
        startActivity(intent);
        // Finishing right after startActivity removes this page from the back stack, so pressing
        // back in the search page skips it.
        finish(); // Close current page
    }
}
