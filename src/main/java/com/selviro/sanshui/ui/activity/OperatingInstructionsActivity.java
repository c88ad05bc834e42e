/*
 * Shows usage help for the current device in three tabs: common questions in a RecyclerView, the
 * manual as a web page, and videos in a second list. setupContent requests the first page of
 * questions and videos, with page "1" and size "10". Their callbacks fill LiveData in
 * ContentViewModel, which OperatingInstructionsCallback observes. setupWindow creates both
 * adapters, and bindListeners later sets their payloads, so setupWindow must run before
 * bindListeners. The three tab layouts and selectTab lead to switchTab, which changes the header
 * image and which views are visible.
 */
package com.selviro.sanshui.ui.activity;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ui.actions.ActionCallbacks;
import app.ui.callback.OperatingInstructionsClickListener;
import app.ui.callback.OperatingInstructionsCallback;
import app.viewmodel.ContentViewModel;
import app.viewmodel.QuestionListCallback;
import app.viewmodel.VideoListCallback;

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

import ai.adapter.ChatCallbackHolder;

import api.ApiClient;

import binding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.ActivityOperatingInstructionsBinding;

import java.util.HashMap;
import java.util.Locale;

import lifecycle.ViewModelProvider;

import util.LocaleUtils;

import views.ViewFinder;

/**
 * 使用说明
 * 说明书、常见问题、视频
 */
public class OperatingInstructionsActivity extends BaseActivity<ActivityOperatingInstructionsBinding> {

    /**
     * Assigned only when a current device exists, so it stays null otherwise.
     */
    public ContentViewModel instructionViewModel;
    /**
     * Created in setupWindow. Its payload is set in bindListeners to the callback with index 2.
     */
    public ChatCallbackHolder faqAdapter;
    /**
     * Created in setupWindow. Its payload is set in bindListeners to the callback with index 3.
     */
    public ChatCallbackHolder videoAdapter;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ViewBinding inflateBinding() {
        // The root must be a ConstraintLayout, because the binding constructor receives it through
        // that cast.
        View root = getLayoutInflater().inflate(R.layout.activity_operating_instructions, null, false);
        int id;
        ImageView tabBackground;
        ImageView deviceIcon;
        LinearLayout bookTab;
        LinearLayout issueTab;
        LinearLayout videoTab;
        RecyclerView faqList;
        RecyclerView videoList;
        TitleBar titleBar;
        View bookIndicator;
        View issueIndicator;
        View videoIndicator;
        WebView webView;
        // 依次查找必需的子控件，缺少时按最后查找的 ID 报错
        if ((tabBackground = (ImageView) ViewFinder.findChildViewById(root, id = R.id.iv_instruction_back)) != null
                && (deviceIcon = (ImageView) ViewFinder.findChildViewById(root, id = R.id.iv_instruction_icon)) != null
                && (bookTab = (LinearLayout) ViewFinder.findChildViewById(root, id = R.id.ll_book)) != null
                && (issueTab = (LinearLayout) ViewFinder.findChildViewById(root, id = R.id.ll_issue)) != null
                && (videoTab = (LinearLayout) ViewFinder.findChildViewById(root, id = R.id.ll_video)) != null
                && (faqList = (RecyclerView) ViewFinder.findChildViewById(root, id = R.id.rv_faq_list)) != null
                && (videoList = (RecyclerView) ViewFinder.findChildViewById(root, id = R.id.rv_video_list)) != null
                && (titleBar = (TitleBar) ViewFinder.findChildViewById(root, id = R.id.title_bar)) != null
                && (bookIndicator = ViewFinder.findChildViewById(root, id = R.id.vi_book)) != null
                && (issueIndicator = ViewFinder.findChildViewById(root, id = R.id.vi_issue)) != null
                && (videoIndicator = ViewFinder.findChildViewById(root, id = R.id.vi_video)) != null
                && (webView = (WebView) ViewFinder.findChildViewById(root, id = R.id.web_view)) != null) {
            return new ActivityOperatingInstructionsBinding((ConstraintLayout) root, tabBackground, deviceIcon,
                    bookTab, issueTab, videoTab, faqList, videoList, titleBar, bookIndicator, issueIndicator,
                    videoIndicator, webView);
        }
        // The && chain stops at the first missing view, so id names it. For example, a missing
        // web_view reports that resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        HashMap deviceMap = DeviceManager.devices;
        DeviceInfo currentDeviceInfo = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
        // Without a current device, none of the title, icon, lists or manual is loaded, and
        // instructionViewModel stays null.
        if (currentDeviceInfo != null) {
            binding.titleBar.d.setText(currentDeviceInfo.getDeviceName());
            binding.ivInstructionIcon.setImageResource(currentDeviceInfo.getImageResId());

            instructionViewModel = new ViewModelProvider(this).getModelClass(ContentViewModel.class);
            ApiClient.getService().getQuestionList("1","10").y0(new QuestionListCallback(instructionViewModel));
            ApiClient.getService().getVideoList("1","10").y0(new VideoListCallback(instructionViewModel));
            // Observer indexes 0 and 1 keep the question list and the video list apart. They are
            // registered with this activity as owner, so updates stop when it is destroyed.
            instructionViewModel.questionList.observe(this, new OperatingInstructionsCallback(this, 0));
            instructionViewModel.videoList.observe(this, new OperatingInstructionsCallback(this, 1));
            // The manual URL is built from the base URL and the device's product ID, with only the
            // language code still to add.
            String url = androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/htmlPage?pid=" + currentDeviceInfo.getProductId() + "&lang=";
            Locale appLocale = LocaleUtils.getLocale();
            // An empty app language falls back to the first system locale. A locale such as zh_TW
            // gives language "zh" and appends "zh". Any other language, such as fr, appends "en".
            Locale locale = TextUtils.isEmpty(appLocale.getLanguage()) ? LocaleList.getDefault().get(0) : appLocale;
            url += Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? "zh" : "en";
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
        binding.webView.setBackgroundColor(getColor(R.color.white));
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Orientation 1 is RecyclerView's vertical value, and both lists scroll top to bottom
        // without reversing.
        binding.rvFaqList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        faqAdapter = new ChatCallbackHolder( 11);
        binding.rvFaqList.setAdapter(faqAdapter);
        videoAdapter = new ChatCallbackHolder( 17);
        binding.rvVideoList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvVideoList.setAdapter(videoAdapter);
    }

    @Override
    public final void bindListeners() {
        // The title bar gets its own ActionCallbacks with index 23 and this activity.
        binding.titleBar.a(new ActionCallbacks(23, this));

        // The three listeners share one class and are told apart by indexes 0, 1 and 2.
        binding.llIssue.setOnClickListener(new OperatingInstructionsClickListener(this, 0));
        binding.llBook.setOnClickListener(new OperatingInstructionsClickListener(this, 1));
        binding.llVideo.setOnClickListener(new OperatingInstructionsClickListener(this, 2));
        // These assignments need the adapters from setupWindow, because a null adapter here would
        // throw.
        faqAdapter.payload = new OperatingInstructionsCallback(this, 2);
        videoAdapter.payload = new OperatingInstructionsCallback(this, 3);
    }

    /** Tab 1 questions, 2 manual, 3 videos. */
    public final void selectTab(int index) {
        switchTab(index);
    }

    public final void switchTab(int index) {
        // For index 2, the centre image is shown, only viBook and webView become visible, and the
        // other four views are set to GONE. An index outside 1 to 3 keeps the current image and
        // hides all six views.
        if (index == 1){
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_left);
        } else if (index == 2){
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_center);
        } else if (index == 3) {
            binding.ivInstructionBack.setImageResource(R.drawable.ic_instruction_right);
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so views that are hidden take up no layout
        // space.
        int issueVisibility = index == 1 ? 0 : 8;
        binding.viIssue.setVisibility(issueVisibility);

        int bookVisibility = index == 2 ? 0 : 8;
        binding.viBook.setVisibility(bookVisibility);

        int videoVisibility = index == 3 ? 0 : 8;
        binding.viVideo.setVisibility(videoVisibility);

        int faqListVisibility = index == 1 ? 0 : 8;
        binding.rvFaqList.setVisibility(faqListVisibility);

        int webVisibility = index == 2 ? 0 : 8;
        binding.webView.setVisibility(webVisibility);

        int videoListVisibility = index == 3 ? 0 : 8;
        binding.rvVideoList.setVisibility(videoListVisibility);
    }

}
