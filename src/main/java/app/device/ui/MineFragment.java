/*
 * Profile screen fragment that wires its header and four rows to MineClickListener modes 0 to 4
 * and fills the header from the global user session. refreshUserInfo runs in initData and again on
 * every onResume, so session values that changed while the screen was hidden appear on return. A
 * single tipDialog serves both the guest hint and the sign-out confirmation. showConfirmDialog
 * fills and shows it only when it is not already added.
 */
package app.device.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;

import base.BaseBindingFragment;
import binding.LayoutBinding;
import app.ui.callback.ActionCallback;
import databinding.FragmentMineBinding;
import app.dialog2.CommonDialog;
import app.dialog2.ConfirmListener;
import global.AppGlobals;
import provider.ModelProvider;
import util.AppUtils;
import app.viewmodel.AvatarUploadViewModel;
import views.ViewFinder;

/**
 * @describe
 *           "我的"页面：
 *           头部区域与个人资料：游客提示或跳转到用户信息页面
 *           服务中心：跳转到服务页面
 *           关于我们：跳转到关于页面
 *           退出登录：游客提示或确认退出
 **/
public class MineFragment extends BaseBindingFragment<FragmentMineBinding> {

    public static final int DEFAULT_FLAGS = 0;

    public final CommonDialog tipDialog = new CommonDialog();

    public AvatarUploadViewModel viewModel;

    /**
     * id is set before each lookup, so the exception names the first missing view and later views
     * are never looked up. For example, with iv_sex absent the message holds iv_sex's resource
     * name. All nine views found are kept in the binding.
     */
    @Override
    public final LayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        /*加载 fragment_mine.xml 布局文件:*/
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        /*依次绑定 UI 控件:*/
        int id = R.id.iv_header;
        ShapeableImageView ivHeader = (ShapeableImageView) ViewFinder.findViewById(view, R.id.iv_header);
        if (ivHeader != null) {

            id = R.id.iv_sex;
            ImageView ivSex = (ImageView) ViewFinder.findViewById(view, R.id.iv_sex);
            if (ivSex != null) {

                id = R.id.layout_about_our;
                LinearLayout llAboutOur = (LinearLayout) ViewFinder.findViewById(view, R.id.layout_about_our);
                if (llAboutOur != null) {

                    id = R.id.layout_logout;
                    LinearLayout llLogout = (LinearLayout) ViewFinder.findViewById(view, R.id.layout_logout);
                    if (llLogout != null) {

                        id = R.id.layout_personal_data;
                        LinearLayout layoutPersonalData = (LinearLayout) ViewFinder.findViewById(view, R.id.layout_personal_data);
                        if (layoutPersonalData != null) {

                            id = R.id.layout_service_center;
                            LinearLayout layoutServiceCenter = (LinearLayout) ViewFinder.findViewById(view, R.id.layout_service_center);
                            if (layoutServiceCenter != null) {

                                id = R.id.ll_head;
                                ConstraintLayout headLayout = (ConstraintLayout) ViewFinder.findViewById(view, R.id.ll_head);
                                if (headLayout != null) {

                                    id = R.id.title_bar;
                                    TitleBar titleBar = (TitleBar) ViewFinder.findViewById(view, R.id.title_bar);
                                    if (titleBar != null) {

                                        id = R.id.tv_user_name;
                                        TextView userNameText = (TextView) ViewFinder.findViewById(view, R.id.tv_user_name);
                                        if (userNameText != null) {
                                            // The root view is cast here, so the layout root must
                                            // be a ConstraintLayout.
                                            return new FragmentMineBinding((ConstraintLayout) view, ivHeader, ivSex, llAboutOur, llLogout, layoutPersonalData, layoutServiceCenter, headLayout, titleBar, userNameText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /*缺少控件时抛出异常*/
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The view model is requested with this fragment as owner.
        viewModel = new ModelProvider(this).get(AvatarUploadViewModel.class);

        refreshUserInfo();
    }

    @Override
    public final void bindListeners() {
        /*点击头部区域 mode 0*/
        binding.llHead.setOnClickListener(new MineClickListener(this, 0));

        /*点击个人资料 mode 1*/
        binding.layoutPersonalData.setOnClickListener(new MineClickListener(this, 1));

        /*点击服务中心 mode 2*/
        binding.layoutServiceCenter.setOnClickListener(new MineClickListener(this, 2));

        /*点击关于我们区域 mode 3*/
        binding.layoutAboutOur.setOnClickListener(new MineClickListener(this, 3));

        /*点击退出登录按钮 mode 4*/
        binding.layoutLogout.setOnClickListener(new MineClickListener(this, 4));
    }

    /**
     * Pads the title bar's top by the status bar height so its content sits below the status bar.
     * The left, right and bottom paddings are set to 0, replacing any padding from the layout.
     */
    @Override
    public final void initViews() {
        TitleBar titleBar = binding.titleBar;
        Context context = requireContext();
        int statusBarHeight = ViewFinder.getStatusBarHeight(context);
        titleBar.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Goes through showConfirmDialog, so it does nothing while tipDialog is already showing; an
     * ActionCallback of kind 6 becomes the listener.
     */
    public final void showGuestHint() {
        /*显示游客提示对话框*/
        int string = R.string.guest_hint;
        String message = this.getString(string);

        ActionCallback callback = new ActionCallback(6, this);

        this.showConfirmDialog(message, callback);
    }

    /**
     * A call made while the dialog is added is dropped together with its message and callback.
     * Otherwise the new callback replaces the previous listener before showing.
     */
    public final void showConfirmDialog(String message, ConfirmListener callback) {
        CommonDialog commonDialog = tipDialog;
        boolean isAdd = commonDialog.isAdded();
        if (isAdd) {
            return;
        }
        //标题
        commonDialog.title = this.getString(R.string.tips);
        //消息内容
        commonDialog.message = message;
        //确认按钮文字
        commonDialog.confirmText = this.getString(R.string.yes);

        commonDialog.cancelText = this.getString(R.string.no);

        /*设置确认按钮的回调*/
        commonDialog.listener = callback;

        /*显示对话框*/
        commonDialog.showDialog(this.getChildFragmentManager(), DEFAULT_REQUEST);
    }

    public final void refreshUserInfo() {
        com.bumptech.glide.SignedInUser session = AppGlobals.userSession;

        // When h() is true but g() returns null, the method returns without touching the views, so
        // whatever was shown before stays.
        if (session.h()) {

            // 已登录，显示用户信息

            UserInfo userInfo = session.g();

            if (userInfo == null) {
                return;
            }

           // An empty icon URL falls back to the bundled ic_header. Otherwise Glide loads the URL
           // into the header, tied to this fragment's lifecycle.
           if(AppUtils.isEmpty(userInfo.getIconUrl())) {
               binding.ivHeader.setImageResource(R.mipmap.ic_header);
            } else {
               com.bumptech.glide.Glide.with(this).load(userInfo.getIconUrl()).into(binding.ivHeader);
            }

            // Sex "1" hides the icon, "2" shows ic_male, and any other value shows ic_female.
            // getSex() must not be null, since equals is called on it.
            if(userInfo.getSex().equals("1")) {
                binding.ivSex.setVisibility(View.GONE);

            } else {
                binding.ivSex.setVisibility(View.VISIBLE);
                binding.ivSex.setImageResource(userInfo.getSex().equals("2") ? R.mipmap.ic_male : R.mipmap.ic_female);

            }
            binding.tvUserName.setText(userInfo.getNickName());

        } else {
            // 未登录，显示默认头像
            binding.ivHeader.setImageResource(R.mipmap.ic_header);
            binding.tvUserName.setText(R.string.guest);
            // The guest state uses INVISIBLE, which keeps the icon's space, while sex "1" uses
            // GONE, which removes it.
            binding.ivSex.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
