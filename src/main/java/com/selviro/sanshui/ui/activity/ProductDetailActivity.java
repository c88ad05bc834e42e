/*
 * Shows one product's detail screen: an image banner, three tabs (an FAQ list, a web page and a
 * video list) and a title taken from the launching intent. setupWindow configures the WebView and
 * creates the two list adapters. setupContent fills the banner, starts the FAQ and video requests
 * into a ContentViewModel, observes its two lists and loads a web page in the device's language.
 * bindListeners wires the tab taps and sets the adapter payloads, so it reads adapters that only
 * setupWindow creates. switchTab is the one place that decides which tab's indicator and content
 * are visible.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.actions.ActionCallbacks;

import ai.adapter.ChatCallbackHolder;

import android.content.Intent;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.RootBinding;

import app.ui.callback.ProductDetailClickListener;
import app.ui.callback.ProductDetailObserver;

import com.bumptech.glide.c_2;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import util.AppUtils;

import model.AppFlags;

import databinding.ProductDetailBinding;

import adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.Locale;

import api.ApiClient;

import provider.ModelProvider;

import util.WindowUtils;

import app.viewmodel.ContentViewModel;
import app.viewmodel.QuestionListCallback;
import app.viewmodel.VideoListCallback;

import views.ViewFinder;

public class ProductDetailActivity extends BaseActivity<ProductDetailBinding> {
    public static final int defaultValue = 0;

    /**
     * Obtained in setupContent through ModelProvider; it is handed to both network callbacks, and
     * its questionList and videoList are observed there.
     */
    public ContentViewModel viewModel;
    /**
     * Created in setupWindow for rv_faq_list and given its payload in bindListeners; it stays null
     * until setupWindow runs.
     */
    public ChatCallbackHolder faqAdapter;
    public ChatCallbackHolder videoAdapter;

    // Binds every required view; the first missing one is reported by its resource name
    @Override
    public final RootBinding inflateBinding() {
        // Inflated without a parent; the root is later cast to ConstraintLayout, so the layout's
        // root element must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_product_detail, null, false);
        // missingId is moved to each view before that view is looked up, so when a lookup returns
        // null, control falls out of the nested ifs with missingId naming exactly that view; e.g.
        // a layout lacking ll_issue leaves missingId at R.id.ll_issue.
        int missingId = R.id.bn_instruction_icon;
        Banner banner = (Banner) ViewFinder.findChildViewById(view, R.id.bn_instruction_icon);
        if (banner != null) {
            missingId = R.id.iv_instruction_back;
            ImageView instructionBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_instruction_back);
            if (instructionBack != null) {
                missingId = R.id.ll_book;
                LinearLayout bookTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_book);
                if (bookTab != null) {
                    missingId = R.id.ll_issue;
                    LinearLayout issueTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_issue);
                    if (issueTab != null) {
                        missingId = R.id.ll_video;
                        LinearLayout videoTab = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_video);
                        if (videoTab != null) {
                            missingId = R.id.rv_faq_list;
                            RecyclerView faqList = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_faq_list);
                            if (faqList != null) {
                                missingId = R.id.rv_video_list;
                                RecyclerView videoList = (RecyclerView) ViewFinder.findChildViewById(view,
                                        R.id.rv_video_list);
                                if (videoList != null) {
                                    missingId = R.id.title_bar;
                                    TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                    if (titleBar != null) {
                                        missingId = R.id.vi_book;
                                        View bookIndicator = ViewFinder.findChildViewById(view, R.id.vi_book);
                                        if (bookIndicator != null) {
                                            missingId = R.id.vi_issue;
                                            View issueIndicator = ViewFinder.findChildViewById(view, R.id.vi_issue);
                                            if (issueIndicator != null) {
                                                missingId = R.id.vi_video;
                                                View videoIndicator = ViewFinder.findChildViewById(view, R.id.vi_video);
                                                if (videoIndicator != null) {
                                                    missingId = R.id.web_view;
                                                    WebView webView = (WebView) ViewFinder.findChildViewById(view,
                                                            R.id.web_view);
                                                    if (webView != null) {
                                                        // Reached only when all twelve child views were
                                                        // found; they are passed to the binding together
                                                        // with the root.
                                                        return new ProductDetailBinding((ConstraintLayout) view,
                                                                banner, instructionBack, bookTab, issueTab, videoTab,
                                                                faqList, videoList, titleBar, bookIndicator,
                                                                issueIndicator, videoIndicator, webView);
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
        // getResourceName gives the full package:type/entry form, so the message ends like
        // <package>:id/ll_issue.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        Intent intent = getIntent();
        String title_share = intent.getStringExtra("product_detail_name");
        // productId goes straight into the web page query at the end of this method; a missing
        // extra yields null, which string concatenation writes as the text null.
        String productId = intent.getStringExtra("product_id");
        intent.getStringExtra("product_detail_page");
        intent.getStringExtra("product_detail_desc");

        // Banner images come from the static AppFlags.productImages rather than from the intent,
        // so whatever was last stored there is shown; an empty list leaves the banner
        // unconfigured.
        ArrayList itemList = AppFlags.productImages;
        if (itemList.size() > 0) {
            if (itemList != null && !itemList.isEmpty()) {
                // 创建适配器并关联
                BannerAdapter adapter = new BannerAdapter(0, itemList);
                // One fluent chain sets the adapter, ties the banner to this activity's lifecycle
                // through addBannerLifecycleObserver, styles the circle indicator with normal and
                // selected colours, sizes and a bottom margin, and rounds the banner's corners.
                binding.bnInstructionIcon.setAdapter(adapter)
                        .addBannerLifecycleObserver(this)
                        .setIndicator(new CircleIndicator(this))
                        .setIndicatorNormalColor(getColor(R.color.bg_color2))
                        .setIndicatorSelectedColor(getColor(R.color.bg_color))
                        .setIndicatorWidth(c_2.s(this, 6.0F), c_2.s(this, 8.0F))
                        .setIndicatorHeight(c_2.s(this, 6.0F))
                        .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, c_2.s(this, 12.0F)))
                        .setBannerRound2(c_2.s(this, 12.0F));
                binding.bnInstructionIcon.isAutoLoop(true);
                // ViewPager2 keeps up to five pages on each side of the current one alive.
                binding.bnInstructionIcon.getViewPager2().setOffscreenPageLimit(5);
            }
        }

        // The name is applied only when AppUtils.isEmpty reports it as not empty; otherwise the
        // title is left untouched.
        if (!AppUtils.isEmpty(title_share)) {
            binding.titleBar.d.setText(title_share);
        }

        // Initialize ViewModel
        viewModel = new ModelProvider(this).get(ContentViewModel.class);

        // Fetch FAQ and Video data
        ApiClient.getService().getQuestionList("1", "10").y0(new QuestionListCallback(viewModel));
        ApiClient.getService().getVideoList("1", "10").y0(new VideoListCallback(viewModel));

        // Observe LiveData
        viewModel.questionList.observe(this, new ProductDetailObserver(this, 0));
        viewModel.videoList.observe(this, new ProductDetailObserver(this, 1));

        // 加载对应语言的网页
        String lang = "en";
        Locale actualLocale = WindowUtils.getLocale();
        // When WindowUtils returns a locale with an empty language, the first system default
        // locale is used instead.
        if (TextUtils.isEmpty(actualLocale.getLanguage())) {
            actualLocale = LocaleList.getDefault().get(0);
        }
        if (Locale.CHINESE.getLanguage().equals(actualLocale.getLanguage())) {
            lang = "zh";
        }
        // The URL is the base URL plus index.php/home/web/htmlPage with pid and lang query
        // parameters, e.g. pid=42&lang=en; both values are appended without URL encoding.
        binding.webView.loadUrl(androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/htmlPage?pid=" + productId + "&lang=" + lang);
    }

    @Override
    public final void bindListeners() {
        // Set up click listeners
        binding.titleBar.a(new ActionCallbacks(24, this));

        // 切换标签
        binding.llIssue.setOnClickListener(new ProductDetailClickListener(this, 0));
        binding.llBook.setOnClickListener(new ProductDetailClickListener(this, 1));
        binding.llVideo.setOnClickListener(new ProductDetailClickListener(this, 2));
        // Needs faqAdapter and videoAdapter from setupWindow; if they are still null, these
        // assignments throw NullPointerException. Indices 2 and 3 continue the numbering that the
        // two LiveData observers in setupContent use.
        faqAdapter.payload = new ProductDetailObserver(this, 2);
        videoAdapter.payload = new ProductDetailObserver(this, 3);
    }


    @Override
    public final void setupWindow() {
        // 设置状态栏颜色
        getWindow().setStatusBarColor(getColor(R.color.status_colors));

        // 设置 WebView 背景
        binding.webView.setBackgroundColor(getColor(R.color.white));
        // With a plain WebViewClient set, links followed inside the page load in this WebView
        // instead of being handed to another app.
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new WebViewClient());
        // JavaScript and DOM storage are on for the product page, while file access, including
        // access from file URLs, is switched off.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        binding.rvFaqList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        faqAdapter = new ChatCallbackHolder(11);
        binding.rvFaqList.setAdapter(faqAdapter);

        videoAdapter = new ChatCallbackHolder(17);
        binding.rvVideoList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvVideoList.setAdapter(videoAdapter);
    }

    /** Tab 1 questions, 2 manual, 3 videos. */
    public final void selectTab(int tab) {
        switchTab(tab);
    }

    /**
     * Any tab other than 1 to 3 leaves the background image unchanged and hides all three
     * indicators and all three content views; e.g. tab 0 shows none of them.
     */
    public final void switchTab(int tab) {
        if (tab == 1) {
            // The background image moves to its left, centre or right segment to match the
            // selected tab.
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_left);
        } else if (tab == 2) {
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_center);
        } else if (tab == 3) {
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_right);
        }
        // Indicators and content are switched together, so for tabs 1 to 3 exactly one indicator
        // and one content view are visible.
        binding.viIssue.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        binding.viBook.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        binding.viVideo.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        binding.rvFaqList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        binding.webView.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        binding.rvVideoList.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
    }
}
