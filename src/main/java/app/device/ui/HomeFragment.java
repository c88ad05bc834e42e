/*
 * Home screen fragment that builds its view binding, connects the content and player view models
 * to UI callbacks, binds click listeners and refreshes content on every resume. The order matters.
 * initViews creates productAdapter, which bindListeners then uses, and observeViewModels assigns
 * homeViewModel and playerViewModel, which onResume then uses. If either pair runs out of order, a
 * null field is dereferenced. Data flows from ApiClient requests, through callbacks given
 * homeViewModel, into its bannerList, currentMusic and productList fields. HomeCallback observers
 * of those fields then update the binding.
 */
package app.device.ui;

import app.viewmodel.ContentResponseCallback;
import app.viewmodel.ContentViewModel;
import app.viewmodel.WhiteNoiseViewModel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.youth.banner.Banner;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.ui.activity.FeedbackActivity;

import databinding.HomeBinding;

import q2.a_2;

import base.BaseBindingFragment;

import androidx.lifecycle.viewmodel.r0_2;

import views.ViewFinder;

import app.ui.callback.ActionCallback;

import ai.adapter.ChatCallbackHolder;

import app.core.MultiTaskHolder;

import util.AppUtils;

import api.ApiClient;

import json.GsonHolder;

import app.ui.listener.SwitchCallback;

public class HomeFragment extends BaseBindingFragment<HomeBinding> {

    public static final int DEFAULT_INDEX = 0;

    // ViewModels for managing content and white noise player
    public ContentViewModel homeViewModel;
    public WhiteNoiseViewModel playerViewModel;

    // 产品列表的适配器
    public ChatCallbackHolder productAdapter;

    /**
     * Inflates the layout and binds the views of the content screen.
     */
    @Override
    public final a_2 inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated without attaching it to the parent; the parent only supplies the
        // layout parameters.
        View view = inflater.inflate(R.layout.fragment_content, parent, false);
        // id always holds the view being looked up, so when a lookup returns null, control falls
        // to the throw with that id. For example, if ll_white_noise is absent, the message names
        // ll_white_noise.
        int id = R.id.iv_music;
        ImageView ivMusic = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_music);
        if (ivMusic != null) {
            id = R.id.iv_play_or_pause;
            ImageView ivPlayOrPause = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_play_or_pause);
            if (ivPlayOrPause != null) {
                id = R.id.layout_service_bug;
                // layout_service_bug must exist for the binding to succeed, even though
                // HomeBinding does not receive it.
                if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_bug) != null) {
                    id = R.id.layout_service_contact;
                    LinearLayout layoutServiceContact = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_contact);
                    if (layoutServiceContact != null) {
                        id = R.id.layout_service_device;
                        LinearLayout layoutServiceDevice = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_device);
                        if (layoutServiceDevice != null) {
                            id = R.id.layout_service_letter;
                            LinearLayout layoutServiceLetter = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_letter);
                            if (layoutServiceLetter != null) {
                                id = R.id.ll_content_service;
                                LinearLayout llContentService = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_content_service);
                                if (llContentService != null) {
                                    id = R.id.ll_product_desc;
                                    LinearLayout llProductDesc = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_product_desc);
                                    if (llProductDesc != null) {
                                        id = R.id.ll_white_noise;
                                        ShapeLinearLayout llWhiteNoise = (ShapeLinearLayout) ViewFinder.findChildViewById(view,
                                                R.id.ll_white_noise);
                                        if (llWhiteNoise != null) {
                                            id = R.id.rv_product_list;
                                            RecyclerView rvProductList = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_product_list);
                                            if (rvProductList != null) {
                                                id = R.id.tv_play_pause;
                                                TextView tvPlayPause = (TextView) ViewFinder.findChildViewById(view, R.id.tv_play_pause);
                                                if (tvPlayPause != null) {
                                                    id = R.id.vp_banner_image;
                                                    Banner vpBannerImage = (Banner) ViewFinder.findChildViewById(view, R.id.vp_banner_image);
                                                    if (vpBannerImage != null) {
                                                        // The root view must be a ConstraintLayout. The
                                                        // arguments follow the order of the HomeBinding
                                                        // constructor.
                                                        return new HomeBinding((ConstraintLayout) view, ivMusic, ivPlayOrPause,
                                                                layoutServiceContact, layoutServiceDevice, layoutServiceLetter,
                                                                llContentService, llProductDesc, llWhiteNoise, rvProductList,
                                                                tvPlayPause, vpBannerImage);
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
        // Reached only when some lookup returned null; the exception names the resource of the
        // view that was missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Observes changes to all ViewModels and updates UI accordingly.
     */
    @Override
    public final void observeViewModels() {
        // Obtain shared ViewModel instances
        homeViewModel = new r0_2(requireActivity()).g(ContentViewModel.class);
        // Kinds 0, 1 and 2 observe the banner list, the current music and the product list, with
        // this fragment as lifecycle owner.
        homeViewModel.bannerList.observe(this, new HomeCallback(this, 0));
        homeViewModel.currentMusic.observe(this, new HomeCallback(this, 1));
        homeViewModel.productList.observe(this, new HomeCallback(this, 2));

        // Unlike homeViewModel, which is obtained with the activity as owner, the player view
        // model is obtained with this fragment as owner.
        playerViewModel = new r0_2(this).g(WhiteNoiseViewModel.class);
        playerViewModel.getPlayingState().observe(this, new ActionCallback(2, this));

    }

    /**
     * Binds the click listeners of the content screen.
     */
    @Override
    public final void bindListeners() {

        // The kinds map to views as follows: 0 white noise entry, 1 play/pause, 2 product
        // description, 3 contact, and 4 the service area.
        binding.llWhiteNoise.setOnClickListener(new HomeClickListener(this, 0));
        binding.ivPlayOrPause.setOnClickListener(new HomeClickListener(this, 1));
        binding.llProductDesc.setOnClickListener(new HomeClickListener(this, 2));

        // Requires productAdapter from initViews; kind 3 handles product selection and opens the
        // detail screen.
        productAdapter.payload = new HomeCallback(this, 3);

        // A single Intent is shared by both inquiry listeners, and each click overwrites
        // inquiry_type before starting it.
        Intent inquiryIntent = new Intent(requireContext(), FeedbackActivity.class);

        binding.layoutServiceDevice.setOnClickListener(new InquiryClickListener(this, inquiryIntent, 0));

        binding.layoutServiceLetter.setOnClickListener(new InquiryClickListener(this, inquiryIntent, 1));

        binding.layoutServiceContact.setOnClickListener(new HomeClickListener(this, 3));

        binding.llContentService.setOnClickListener(new HomeClickListener(this, 4));

    }

    /**
     * 初始化产品列表
     */
    @Override
    public final void initViews() {
        // Three columns, so the three products kept by HomeCallback fill a single row.
        binding.rvProductList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        productAdapter = new ChatCallbackHolder(14);
        binding.rvProductList.setAdapter(productAdapter);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Refresh static content when the fragment resumes
        ApiClient.getInstance().getBanners().y0(new ContentResponseCallback(homeViewModel, 0));
        // A saved track is read under current_white_noise with an empty default. A non-empty value
        // is parsed from JSON and set on currentMusic, so the kind 1 observer can show it before
        // the network reply arrives.
        String savedMusic = MultiTaskHolder.getInstance().readString("current_white_noise", "");
        if (!AppUtils.isEmpty(savedMusic)) {
            MusicData music = GsonHolder.gson.fromJson(savedMusic, MusicData.class);
            homeViewModel.currentMusic.i(music);
        }
        // Two separate getMusics requests are made, one whose reply goes to homeViewModel and one
        // whose reply goes to playerViewModel through SwitchCallback 12.
        ApiClient.getInstance().getMusics().y0(new ContentResponseCallback(homeViewModel, 1));
        ApiClient.getInstance().getMusics().y0(new SwitchCallback(12, playerViewModel));
        // The product list loaded here reaches the grid through the kind 2 HomeCallback.
        homeViewModel.loadProducts();
    }


}
