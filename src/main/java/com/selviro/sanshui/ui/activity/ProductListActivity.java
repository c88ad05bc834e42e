/*
 * Shows four product series, each with a header tab and a three-column grid, all driven by
 * ContentViewModel.productList. setupWindow creates the four grid adapters, setupContent creates
 * the view model and observes productList, and onResume asks the model to load products every time
 * the screen comes to the foreground. bindListeners sends header taps towards
 * ProductListDetailActivity and item taps towards ProductDetailActivity. It therefore needs the
 * adapters from setupWindow, and onResume needs the model from setupContent.
 */
package com.selviro.sanshui.ui.activity;

import ai.adapter.ChatCallbackHolder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.RootBinding;

import app.ui.callback.MultiCallback;
import app.ui.callback.ProductListClickListener;
import app.ui.callback.ProductListItemHandler;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.ProductListBinding;

import app.ui.listener.DeviceCallbackHandler;

import provider.ModelProvider;

import app.viewmodel.ContentViewModel;

import views.ViewFinder;

public class ProductListActivity extends BaseActivity<ProductListBinding> {
    public static final int defaultValue = 0;

    public ContentViewModel viewModel;

    // Binds every required view; the first missing one is reported by its resource name
    @Override
    public final RootBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_product_list, null, false);
        // The lookup order is the four series tabs, then the four grids, then the title bar;
        // missingId is advanced before each lookup, so a null result names that view in the
        // exception.
        int missingId = R.id.ll_product_halter;
        LinearLayout halterTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_product_halter);
        if (halterTab != null) {
            missingId = R.id.ll_product_header;
            LinearLayout headerTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_product_header);
            if (headerTab != null) {
                missingId = R.id.ll_product_ows;
                LinearLayout owsTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_product_ows);
                if (owsTab != null) {
                    missingId = R.id.ll_product_tws;
                    LinearLayout twsTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_product_tws);
                    if (twsTab != null) {
                        missingId = R.id.rv_product_halter;
                        RecyclerView halterList = (RecyclerView) ViewFinder.findChildViewById(view,
                                R.id.rv_product_halter);
                        if (halterList != null) {
                            missingId = R.id.rv_product_header;
                            RecyclerView headerList = (RecyclerView) ViewFinder.findChildViewById(view,
                                    R.id.rv_product_header);
                            if (headerList != null) {
                                missingId = R.id.rv_product_ows;
                                RecyclerView owsList = (RecyclerView) ViewFinder.findChildViewById(view,
                                        R.id.rv_product_ows);
                                if (owsList != null) {
                                    missingId = R.id.rv_product_tws;
                                    RecyclerView twsList = (RecyclerView) ViewFinder.findChildViewById(view,
                                            R.id.rv_product_tws);
                                    if (twsList != null) {
                                        missingId = R.id.title_bar;
                                        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                        if (titleBar != null) {
                                            // The root and the nine child views all end up in the
                                            // binding.
                                            return new ProductListBinding((ConstraintLayout) view, halterTab, headerTab,
                                                    owsTab, twsTab, halterList, headerList, owsList, twsList, titleBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        // The reload runs on every resume, not only on creation; viewModel must already be set by
        // setupContent, or this call throws NullPointerException.
        super.onResume();
        viewModel.loadProducts();
    }

    @Override
    public final void setupContent() {
        viewModel = new ModelProvider(this).get(ContentViewModel.class);
        // A single observer serves productList for all four grids; it is given this activity,
        // whose four adapter fields are public.
        viewModel.productList.observe(this, new MultiCallback(1, this));

    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new DeviceCallbackHandler(21, this));

        // Header taps share one Intent to ProductListDetailActivity and item taps share one Intent
        // to ProductDetailActivity; each listener learns its series from the index 0 (tws), 1
        // (ows), 2 (header) or 3 (halter).
        Intent itemIntent1 = new Intent(this, ProductListDetailActivity.class);
        Intent itemIntent2 = new Intent(this, ProductDetailActivity.class);
        binding.llProductTws.setOnClickListener(new ProductListClickListener(this, itemIntent1, 0));
        // Setting payload assumes setupWindow has already built the adapters; otherwise this line
        // throws NullPointerException.
        twsAdapter.payload = new ProductListItemHandler(this, itemIntent2, 0);

        binding.llProductOws.setOnClickListener(new ProductListClickListener(this, itemIntent1, 1));
        owsAdapter.payload = new ProductListItemHandler(this, itemIntent2, 1);

        binding.llProductHeader.setOnClickListener(new ProductListClickListener(this, itemIntent1, 2));
        headerAdapter.payload = new ProductListItemHandler(this, itemIntent2, 2);

        binding.llProductHalter.setOnClickListener(new ProductListClickListener(this, itemIntent1, 3));
        halterAdapter.payload = new ProductListItemHandler(this, itemIntent2, 3);
    }

    /**
     * All four are created in setupWindow, each attached to one grid, and they stay null until
     * then.
     */
    public ChatCallbackHolder owsAdapter, twsAdapter, headerAdapter, halterAdapter;

    @Override
    public final void setupWindow() {
        // 设置状态栏颜色
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        // Every series grid has three columns.
        binding.rvProductTws.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductOws.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductHeader.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductHalter.setLayoutManager(new GridLayoutManager(this, 3));

        twsAdapter = new ChatCallbackHolder(16);
        owsAdapter = new ChatCallbackHolder(15);
        headerAdapter = new ChatCallbackHolder(13);
        halterAdapter = new ChatCallbackHolder(12);

        binding.rvProductOws.setAdapter(owsAdapter);
        binding.rvProductTws.setAdapter(twsAdapter);
        binding.rvProductHeader.setAdapter(headerAdapter);
        binding.rvProductHalter.setAdapter(halterAdapter);
    }
}
