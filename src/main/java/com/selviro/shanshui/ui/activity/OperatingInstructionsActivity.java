/*
 * Operating instructions screen with three tabs: an FAQ list, a manual shown in a web view, and a
 * video list. initView configures the web view and the two list adapters. initData fills the
 * header from the current device, starts two product requests whose callbacks hold the view model,
 * observes the model's two results and loads the manual page. initListener wires the tab rows and
 * adapter item clicks, and showPage switches tabs by showing one indicator and one content view
 * for each index.
 */
package com.selviro.shanshui.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.DeviceInfo;
import com.selviro.shanshui.ui.base.BaseActivity;

import ea.ApiClient;

import i7.TitleBarListener;

import ia.ActivityOperatingInstructionsBinding;

import ja.DeviceManager;
import ja.InstructionsCache;

import java.util.HashMap;

import na.EqPresetAdapter;

import q1.a_2;

import ra.ProductListCallback;
import ra.ProductListPageCallback;
import ra.ProductListViewModel;

import tc.r0_2;

import ma.OperatingInstructionsClickListener;
import ma.OperatingInstructionsObserver;

public class OperatingInstructionsActivity extends BaseActivity<ActivityOperatingInstructionsBinding> {

    /**
     * Assigned in initData before the requests start, since each request callback is built with
     * it.
     */
    public ProductListViewModel viewModel;

    /**
     * Created in initView; initListener sets their item click listeners, so initView must run
     * first.
     */
    public EqPresetAdapter faqAdapter;
    public EqPresetAdapter videoAdapter;

    @Override
    public final a_2 getViewBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_operating_instructions, null, false);
        // 按顺序查找布局中的控件，缺少任意一个时抛出异常并给出其资源名
        int id;
        lookup:
        {
            // Every view looked up here is kept in the binding, and the first missing one ends the
            // block.
            id = R.id.iv_instruction_back;
            ImageView ivInstructionBack = (ImageView) e_2.k(root, id);
            if (ivInstructionBack == null) {
                break lookup;
            }
            id = R.id.iv_instruction_icon;
            ImageView ivInstructionIcon = (ImageView) e_2.k(root, id);
            if (ivInstructionIcon == null) {
                break lookup;
            }
            id = R.id.ll_book;
            LinearLayout llBook = (LinearLayout) e_2.k(root, id);
            if (llBook == null) {
                break lookup;
            }
            id = R.id.ll_issue;
            LinearLayout llIssue = (LinearLayout) e_2.k(root, id);
            if (llIssue == null) {
                break lookup;
            }
            id = R.id.ll_video;
            LinearLayout llVideo = (LinearLayout) e_2.k(root, id);
            if (llVideo == null) {
                break lookup;
            }
            id = R.id.rv_faq_list;
            RecyclerView rvFaqList = (RecyclerView) e_2.k(root, id);
            if (rvFaqList == null) {
                break lookup;
            }
            id = R.id.rv_video_list;
            RecyclerView rvVideoList = (RecyclerView) e_2.k(root, id);
            if (rvVideoList == null) {
                break lookup;
            }
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) e_2.k(root, id);
            if (titleBar == null) {
                break lookup;
            }
            id = R.id.vi_book;
            View viBook = e_2.k(root, id);
            if (viBook == null) {
                break lookup;
            }
            id = R.id.vi_issue;
            View viIssue = e_2.k(root, id);
            if (viIssue == null) {
                break lookup;
            }
            id = R.id.vi_video;
            View viVideo = e_2.k(root, id);
            if (viVideo == null) {
                break lookup;
            }
            id = R.id.web_view;
            WebView webView = (WebView) e_2.k(root, id);
            if (webView == null) {
                break lookup;
            }
            return new ActivityOperatingInstructionsBinding((ConstraintLayout) root, ivInstructionBack,
                    ivInstructionIcon, llBook, llIssue, llVideo, rvFaqList, rvVideoList, titleBar, viBook,
                    viIssue, viVideo, webView);
        }
        // id still holds the ID of the first view that was not found.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));

        // A transparent background lets the layout behind the web view show through the page.
        binding.webView.setBackgroundColor(getColor(R.color.transparent));
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new WebViewClient());

        // JavaScript and DOM storage are enabled for the loaded page; file access is allowed, but
        // pages loaded from file URLs may not read other files or other origins.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Both lists use a LinearLayoutManager built with the same argument; the two adapters
        // share one class and differ only by their constructor argument.
        binding.rvFaqList.setLayoutManager(new LinearLayoutManager(1));
        faqAdapter = new EqPresetAdapter(2);
        binding.rvFaqList.setAdapter(faqAdapter);

        videoAdapter = new EqPresetAdapter(8);
        binding.rvVideoList.setLayoutManager(new LinearLayoutManager(1));
        binding.rvVideoList.setAdapter(videoAdapter);
    }

    @Override
    public final void initData() {
        // 读取静态字段以触发 InstructionsCache 的类初始化
        HashMap cache = InstructionsCache.cache;
        // Without a current device, the title and icon keep their layout defaults.
        DeviceInfo deviceInfo = DeviceManager.INSTANCE.getCurrentDeviceInfo();
        if (deviceInfo != null) {
            binding.titleBar.d.setText(deviceInfo.getDeviceName());
            binding.ivInstructionIcon.setImageResource(deviceInfo.getImageResId());
        }

        viewModel = new r0_2(this).o(ProductListViewModel.class);
        // Both requests pass the same string arguments, and their callbacks receive the view model
        // rather than the activity.
        ApiClient.getService().getProductList("1", "10")
                .r(new ProductListCallback(viewModel));
        ApiClient.getService().getProductListPage("1", "10")
                .r(new ProductListPageCallback(viewModel));

        // Observers are attached after the requests start, with indices 0 and 1 in one observer
        // class; indices 2 and 3 of that class become the adapter item click listeners in
        // initListener.
        viewModel.productList.e(this, new OperatingInstructionsObserver(this, 0));
        viewModel.productListPage.e(this, new OperatingInstructionsObserver(this, 1));

        // The page is loaded here whatever tab showPage has made visible, so it is ready when the
        // manual tab is shown.
        binding.webView.loadUrl("http://manual.example/index.php/home/web/htmlPage?name=1&lang=zh");


    }



    @Override
    public final void initListener() {
        binding.titleBar.a(new TitleBarListener(15, this));

        // The three tab rows share one click listener class and are told apart by indices 0 to 2.
        binding.llIssue.setOnClickListener(new OperatingInstructionsClickListener(this, 0));
        binding.llBook.setOnClickListener(new OperatingInstructionsClickListener(this, 1));
        binding.llVideo.setOnClickListener(new OperatingInstructionsClickListener(this, 2));
        faqAdapter.itemClickListener = new OperatingInstructionsObserver(this, 2);
        videoAdapter.itemClickListener = new OperatingInstructionsObserver(this, 3);
    }


    /**
     * Indices 1, 2 and 3 select the FAQ, manual and video tabs. For example, index 2 shows the
     * book indicator and the web view and hides the other four views. Any other index keeps the
     * back image and hides all six views.
     */
    public final void showPage(int index) {
        if (index == 1) {
            binding.ivInstructionBack.setImageResource(R.mipmap.ic_instruction_left);
        } else if (index == 2) {
            binding.ivInstructionBack.setImageResource(R.mipmap.ic_instruction_center);
        } else if (index == 3) {
            binding.ivInstructionBack.setImageResource(R.mipmap.ic_instruction_right);
        }
        binding.viIssue.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.viBook.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.viVideo.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        binding.rvFaqList.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.webView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.rvVideoList.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }


}
