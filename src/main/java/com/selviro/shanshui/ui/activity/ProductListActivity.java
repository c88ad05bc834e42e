/*
 * Lists products in four series, each in its own three-column grid with its own EqPresetAdapter
 * and a header row above it. initView creates the grids and adapters. initData obtains a
 * ProductListViewModel through r0_2 and registers ObserverAdapter(17, this) on its products, and
 * onResume calls refresh on every return to the screen. initListener needs the adapters from
 * initView: each header row gets a ProductListClickListener holding an Intent for
 * ProductListDetailActivity, and each adapter gets an item listener holding an Intent for
 * ProductDetailActivity, both tagged with the series index. onResume dereferences viewModel, so
 * initData must have run before the first resume.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import databinding.ProductListBinding;

import event.EqEventListener;

import listener.ProductListClickListener;
import listener.ProductListItemListener;

import adapter.EqPresetAdapter;

import observer.ObserverAdapter;

import viewbinding.ActivityBinding;

import viewmodel.ProductListViewModel;

import tc.r0_2;

public class ProductListActivity extends BaseActivity<ProductListBinding> {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ActivityBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_product_list, null, false);
        // 逐个查找必需的子视图，缺失时报告其资源名
        int id = R.id.ll_product_halter;
        // id is updated before each lookup so the exception below can name the first view that was
        // not found.
        LinearLayout llProductHalter = (LinearLayout) e_2.k(view, R.id.ll_product_halter);
        if (llProductHalter != null) {
            id = R.id.ll_product_header;
            LinearLayout llProductHeader = (LinearLayout) e_2.k(view, R.id.ll_product_header);
            if (llProductHeader != null) {
                id = R.id.ll_product_ows;
                LinearLayout llProductOws = (LinearLayout) e_2.k(view, R.id.ll_product_ows);
                if (llProductOws != null) {
                    id = R.id.ll_product_tws;
                    LinearLayout llProductTws = (LinearLayout) e_2.k(view, R.id.ll_product_tws);
                    if (llProductTws != null) {
                        id = R.id.rv_product_halter;
                        RecyclerView rvProductHalter = (RecyclerView) e_2.k(view, R.id.rv_product_halter);
                        if (rvProductHalter != null) {
                            id = R.id.rv_product_header;
                            RecyclerView rvProductHeader = (RecyclerView) e_2.k(view, R.id.rv_product_header);
                            if (rvProductHeader != null) {
                                id = R.id.rv_product_ows;
                                RecyclerView rvProductOws = (RecyclerView) e_2.k(view, R.id.rv_product_ows);
                                if (rvProductOws != null) {
                                    id = R.id.rv_product_tws;
                                    RecyclerView rvProductTws = (RecyclerView) e_2.k(view, R.id.rv_product_tws);
                                    if (rvProductTws != null) {
                                        id = R.id.title_bar;
                                        TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                        if (titleBar != null) {
                                            // Reached only when all nine lookups succeeded.
                                            return new ProductListBinding((ConstraintLayout) view, llProductHalter,
                                                    llProductHeader, llProductOws, llProductTws, rvProductHalter,
                                                    rvProductHeader, rvProductOws, rvProductTws, titleBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the lookup that returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Set in initData and read by onResume; null until then.
     */
    public ProductListViewModel viewModel;
    /**
     * Created in initView; initListener assigns their item click listeners, so it must run after
     * initView.
     */
    public EqPresetAdapter owsAdapter, twsAdapter, headerAdapter, halterAdapter;

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens these listeners point to, not
        // only on first display.
        viewModel.refresh();
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        // 各系列产品三列网格布局
        binding.rvProductTws.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductOws.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductHeader.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvProductHalter.setLayoutManager(new GridLayoutManager(this, 3));
        // Each series gets a separate adapter instance built with its own number: 7 for TWS, 6 for
        // OWS, 4 for header and 3 for halter. The RecyclerViews receive them a few lines below.
        twsAdapter = new EqPresetAdapter(7);
        owsAdapter = new EqPresetAdapter(6);
        headerAdapter = new EqPresetAdapter(4);
        halterAdapter = new EqPresetAdapter(3);
        binding.rvProductOws.setAdapter(owsAdapter);
        binding.rvProductTws.setAdapter(twsAdapter);
        binding.rvProductHeader.setAdapter(headerAdapter);
        binding.rvProductHalter.setAdapter(halterAdapter);
    }

    @Override
    public final void initData() {
        viewModel = new r0_2(this).o(ProductListViewModel.class);

        // 观察获取到的产品列表
        viewModel.products.e(this, new ObserverAdapter(17, this));

    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new EqEventListener(8, this));

        // Both Intents are built once and shared. The four header listeners hold the same
        // ProductListDetailActivity Intent and the four item listeners hold the same
        // ProductDetailActivity Intent, so any extra a listener puts on one stays there for later
        // taps unless overwritten.
        Intent intentDetailList = new Intent(this, ProductListDetailActivity.class);
        Intent intentDetail = new Intent(this, ProductDetailActivity.class);


        // Index 0 is TWS, 1 OWS, 2 header and 3 halter for both the row and its adapter. This is
        // the same numbering ProductListDetailActivity reads from product_type to choose its
        // title.
        binding.llProductTws.setOnClickListener(new ProductListClickListener(this, intentDetailList, 0));
        twsAdapter.onItemClickListener = new ProductListItemListener(this, intentDetail, 0);

        binding.llProductOws.setOnClickListener(new ProductListClickListener(this, intentDetailList, 1));
        owsAdapter.onItemClickListener = new ProductListItemListener(this, intentDetail, 1);

        binding.llProductHeader.setOnClickListener(new ProductListClickListener(this, intentDetailList, 2));
        headerAdapter.onItemClickListener = new ProductListItemListener(this, intentDetail, 2);

        binding.llProductHalter.setOnClickListener(new ProductListClickListener(this, intentDetailList, 3));
        halterAdapter.onItemClickListener = new ProductListItemListener(this, intentDetail, 3);

    }


}
