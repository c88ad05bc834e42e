/*
 * Builds the view binding for a screen of eleven tappable ConstraintLayout cards under a TitleBar,
 * colours the status bar, and gives each card its own TwsClickListener carrying a distinct index.
 * The index is the only thing that tells those listeners apart, so the card-to-index pairing in
 * bindListeners decides what each tap does. openSearchWithPid is the exit path: it starts
 * SearchActivity with a pid filter and finishes this activity.
 */
package com.selviro.sanshui.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.actions.ActionCallbacks;
import app.ui.callback.TwsClickListener;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.TwsActivityBinding;

import views.ViewFinder;

public class TwsActivity extends BaseActivity<TwsActivityBinding> {
    public static final int DEFAULT_TAB = 0;

    @Override
    public final ViewBinding inflateBinding() {
        // Inflated with no parent, so the root must itself be a LinearLayout or the cast in the
        // return throws ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.activity_tws, null, false);
        // Every lookup here, kept or not, makes a layout that lacks the ID fail at once with a
        // NullPointerException naming the resource, instead of failing later at first use.
        requireView(view, R.id.iv_aw26_back);
        requireView(view, R.id.iv_aw30_back);
        requireView(view, R.id.iv_aw31_back);
        requireView(view, R.id.ivOwsSuper_clip);
        requireView(view, R.id.ivOwsT22Pro);
        requireView(view, R.id.ivOwsW22Pro);
        requireView(view, R.id.ivOwsW28);
        requireView(view, R.id.ivOwsW39);
        requireView(view, R.id.ivOwsW40);
        requireView(view, R.id.ivOwsW58);
        requireView(view, R.id.ivOwsW68);
        requireView(view, R.id.iv_Super_clip_back);
        requireView(view, R.id.iv_t22_pro_back);
        requireView(view, R.id.ivTwsAw26);
        requireView(view, R.id.ivTwsAw30);
        requireView(view, R.id.ivTwsAw31);
        requireView(view, R.id.iv_w22_pro_back);
        requireView(view, R.id.iv_w28_back);
        requireView(view, R.id.iv_w39_back);
        requireView(view, R.id.iv_w40_back);
        requireView(view, R.id.iv_w58_back);
        requireView(view, R.id.iv_w68_back);
        requireView(view, R.id.ll_tw_1);
        requireView(view, R.id.ll_tw_2);
        requireView(view, R.id.ll_tw_3);
        requireView(view, R.id.ll_tw_4);
        // Only these eleven cards and the title bar are kept, because they are the views the
        // binding exposes and bindListeners wires.
        ConstraintLayout llTwsAw26 = (ConstraintLayout) requireView(view, R.id.llTwsAw26);
        ConstraintLayout llTwsAw30 = (ConstraintLayout) requireView(view, R.id.llTwsAw30);
        ConstraintLayout llTwsAw31 = (ConstraintLayout) requireView(view, R.id.llTwsAw31);
        ConstraintLayout llTwsSuperClip = (ConstraintLayout) requireView(view, R.id.llTwsSuper_clip);
        ConstraintLayout llTwsT22Pro = (ConstraintLayout) requireView(view, R.id.llTwsT22Pro);
        ConstraintLayout llTwsW22Pro = (ConstraintLayout) requireView(view, R.id.llTwsW22Pro);
        ConstraintLayout llTwsW28 = (ConstraintLayout) requireView(view, R.id.llTwsW28);
        ConstraintLayout llTwsW39 = (ConstraintLayout) requireView(view, R.id.llTwsW39);
        ConstraintLayout llTwsW40 = (ConstraintLayout) requireView(view, R.id.llTwsW40);
        ConstraintLayout llTwsW58 = (ConstraintLayout) requireView(view, R.id.llTwsW58);
        ConstraintLayout llTwsW68 = (ConstraintLayout) requireView(view, R.id.llTwsW68);
        TitleBar titleBar = (TitleBar) requireView(view, R.id.title_bar);
        requireView(view, R.id.tvOwsSuper_clip);
        requireView(view, R.id.tvOwsT22Pro);
        requireView(view, R.id.tvOwsW22Pro);
        requireView(view, R.id.tvOwsW28);
        requireView(view, R.id.tvOwsW39);
        requireView(view, R.id.tvOwsW40);
        requireView(view, R.id.tvOwsW58);
        requireView(view, R.id.tvOwsW68);
        requireView(view, R.id.tvTwsAw26);
        requireView(view, R.id.tvTwsAw30);
        requireView(view, R.id.tvTwsAw31);
        return new TwsActivityBinding((LinearLayout) view, llTwsAw26, llTwsAw30, llTwsAw31,
                llTwsSuperClip, llTwsT22Pro, llTwsW22Pro, llTwsW28, llTwsW39, llTwsW40,
                llTwsW58, llTwsW68, titleBar);
    }

    // Looks up a required child view and fails with its resource name when it is absent
    private static View requireView(View root, int id) {
        // A null result becomes an exception carrying the readable resource name, so a layout
        // lacking title_bar reports that full name rather than a bare integer ID.
        View child = ViewFinder.findChildViewById(root, id);
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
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
        // The title bar gets an ActionCallbacks built from the tag 29 and this activity, and the
        // tag is read inside ActionCallbacks.
        binding.titleBar.a(new ActionCallbacks(29, this));
        // Indices 0 to 10 are each used once across the eleven cards, but not in layout order:
        // Aw31 gets 1 and is wired last. Reordering these lines is harmless, but changing a number
        // re-targets that card.
        binding.llTwsAw26.setOnClickListener(new TwsClickListener(this, 0));
        binding.llTwsW58.setOnClickListener(new TwsClickListener(this, 2));

        binding.llTwsW28.setOnClickListener(new TwsClickListener(this, 3));
        binding.llTwsW22Pro.setOnClickListener(new TwsClickListener(this, 4));
        binding.llTwsT22Pro.setOnClickListener(new TwsClickListener(this, 5));
        binding.llTwsW40.setOnClickListener(new TwsClickListener(this, 6));
        binding.llTwsSuperClip.setOnClickListener(new TwsClickListener(this, 7));
        binding.llTwsW39.setOnClickListener(new TwsClickListener(this, 8));
        binding.llTwsW68.setOnClickListener(new TwsClickListener(this, 9));
        binding.llTwsAw30.setOnClickListener(new TwsClickListener(this, 10));
        binding.llTwsAw31.setOnClickListener(new TwsClickListener(this, 1));
    }

    /**
     * Passes the pid as the int extra filter_pid, then finishes so that Back from SearchActivity
     * does not return to this screen.
     */
    public final void openSearchWithPid(int pid) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("filter_pid", pid);
        startActivity(intent);
        finish();
    }


}
