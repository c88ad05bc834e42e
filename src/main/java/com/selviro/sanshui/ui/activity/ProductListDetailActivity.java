/*
 * Lists the products of one series in a three-column grid, with the series chosen by the
 * product_type intent extra. setupContent reads the type, sets the title and observes
 * ContentViewModel.productList, and onResume requests that series' product list from the API every
 * time the screen resumes. setupWindow creates the grid adapter and stores it in both
 * detailAdapter and adapter, and bindListeners makes item taps open ProductDetailActivity.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.actions.ActionCallbacks;

import ai.adapter.ChatCallbackHolder;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.RootBinding;

import app.ui.callback.MultiCallback;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.ProductListDetailBinding;

import app.ui.callback.ProductListItemHandler;

import api.ApiClient;

import provider.ModelProvider;

import app.viewmodel.ContentResponseCallback;
import app.viewmodel.ContentViewModel;

import views.ViewFinder;

public class ProductListDetailActivity extends BaseActivity<ProductListDetailBinding> {
    public static final int DEFAULT_FLAG = 0;

    public ContentViewModel viewModel;
    /**
     * Read in setupContent, defaulting to 3 when the extra is absent, and sent to the API as a
     * decimal string.
     */
    public int productType;
    public ChatCallbackHolder detailAdapter;
    /** The same list adapter, under the name the list callback uses. */
    public ChatCallbackHolder adapter;

    // Binds every required view; the first missing one is reported by its resource name
    @Override
    public final RootBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_product_list_detail, null, false);
        // The grid is looked up first and the title bar second; missingId always holds the view
        // being looked up, so the exception names whichever one is absent.
        int missingId = R.id.rv_product_detail;
        RecyclerView detailList = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_product_detail);
        if (detailList != null) {
            missingId = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
            if (titleBar != null) {
                return new ProductListDetailBinding((ConstraintLayout) view, detailList, titleBar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ContentViewModel model = viewModel;
        String type = String.valueOf(productType);
        // E.g. productType 4 requests getProductList("4"); the callback is handed viewModel, so
        // setupContent must have run before the first resume.
        ApiClient.getInstance().getProductList(type).y0(new ContentResponseCallback(model, 2));
    }

    @Override
    public final void setupContent() {
        // Get product type from intent
        Intent intent2 = getIntent();
        productType = intent2.getIntExtra("product_type", 3);
        TitleBar titleBar = binding.titleBar;
        // 3 selects series_tws, 4 series_ows, 5 series_header and any other value series_halter;
        // e.g. a missing extra gives 3 and so series_tws, while 7 gives series_halter.
        int titleRes = productType == 3 ? R.string.series_tws : (productType == 4 ? R.string.series_ows : (productType == 5 ? R.string.series_header : R.string.series_halter));
        String title = titleBar.getResources().getString(titleRes);
        titleBar.d.setText(title);
        // Initialize ViewModel
        viewModel = new ModelProvider(this).get(ContentViewModel.class);
        // Index 2 sets this observer apart from the one ProductListActivity registers on the same
        // productList field with index 1.
        viewModel.productList.observe(this, new MultiCallback(2, this));
    }

    @Override
    public final void bindListeners() {
        // Set up click listeners
        binding.titleBar.a(new ActionCallbacks(25, this));

        // Set up item click listener
        Intent itemIntent = new Intent(this, ProductDetailActivity.class);
        // Needs detailAdapter from setupWindow; if it is still null, this assignment throws
        // NullPointerException.
        detailAdapter.payload = new ProductListItemHandler(this, itemIntent, 19);
    }

    @Override
    public final void setupWindow() {
        // Set status bar color
        getWindow().setStatusBarColor(getColor(R.color.status_colors));

        // Initialize RecyclerView
        binding.rvProductDetail.setLayoutManager(new GridLayoutManager(this, 3));
        detailAdapter = new ChatCallbackHolder(14);
        adapter = detailAdapter;
        binding.rvProductDetail.setAdapter(detailAdapter);
    }
}
