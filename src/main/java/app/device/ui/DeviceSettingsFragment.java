/*
 * Shows the connected audio device's state and lets the user change its settings: battery, noise
 * and space modes, light, equalizer, name and volume. inflateBinding checks every required child
 * view and packs the views into a ControlPanelView. initViewModels then subscribes to view-model
 * live data, registers a volume broadcast receiver, a static device listener and a playback
 * callback. bindListeners attaches click, switch and seek handlers that are told apart by integer
 * indexes. The show methods reuse a fixed set of dialog instances. onDestroy undoes the three
 * registrations made in initViewModels, so any new registration there needs a matching removal
 * there.
 */
package app.device.ui;

import app.viewmodel.DeviceStatusViewModel;

import app.viewmodel.DeviceDisconnectViewModel;

import app.viewmodel.DeviceSettingsViewModel;

import app.viewmodel.EqualizerViewModel;

import app.viewmodel.HelperViewModel;

import app.viewmodel.ValueDispatchCallback;

import app.viewmodel.WhiteNoiseViewModel;

import app.ai.callback.Logger;

import ui.AudioController;

import ui.video.SeekBarListener;

import app.core.MultiTaskHolder;

import app.device.control.IndexedCallback;

import control.ControlCallback;

import app.device.control.RcspControllerHolder;

import app.device4.DeviceManager;

import app.device4.DeviceManagerHolder;

import app.dialog2.CommonDialog;

import app.dialog2.ConfirmListener;

import app.dialog2.EditDialog;

import app.dialog2.LoadingDialog;

import app.dialog2.PickerDialogFragment;

import app.ai.callback.CustomEqSaveTask;

import app.ui.callback.HomeNavigationListener;

import app.ui.callback.MultiCallback;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.a0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AnyThreadLiveData;

import androidx.lifecycle.viewmodel.MediaHelper;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.jaygoo.widget.RangeSeekBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.widget.InterceptConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.EqSetting;
import model.ProductModel;

import databinding.ControlPanelView;
import databinding.EqBinding;

import util.AppUtils;

import views.ViewFinder;

import base.BaseBindingFragment;

/**
 * The fields below are reused across calls: the dialogs, listeners and handler are built once per
 * fragment instance, and the view models and audio objects are filled in by initViewModels.
 */
public class DeviceSettingsFragment extends BaseBindingFragment<ControlPanelView> {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in initViewModels to three localized strings in a fixed order (close, quantity,
     * flicker), wrapped as unmodifiable so callers can read but not change the list.
     */
    public List<String> labels;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    public final Handler uiHandler = new Handler();
    public final EditDialog helperDialog = new EditDialog();
    public final PickerDialogFragment toastHelper = new PickerDialogFragment();
    public DeviceDisconnectViewModel settingsViewModel;
    /**
     * Created in initViewModels. Its receiver is unregistered in onDestroy only while its muted
     * flag is true.
     */
    public AudioController volumeObserver;
    /**
     * Kept together with playbackMonitor so onDestroy can unregister the same callback object that
     * was registered. Both are null again after that.
     */
    private AudioManager playbackAudioManager;
    private AudioPlaybackMonitor playbackMonitor;

    public int pendingAncMode;
    public int pendingEqIndex;
    public int pendingVolume;

    /**
     * -2 is the Android WRAP_CONTENT value, so this asks for wrap_content in both width and
     * height.
     */
    public final LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(-2, -2);

    /**
     * The error, warning and hint dialogs are not final. Each show method recreates its dialog
     * when it is null and skips showing while it is already added. confirmDialog has no such
     * guard.
     */
    public CommonDialog errorDialog = new CommonDialog();
    public CommonDialog warningDialog = new CommonDialog();
    public CommonDialog hintDialog = new CommonDialog();
    public CommonDialog confirmDialog = new CommonDialog();
    public final LoadingDialog loadingDialog = new LoadingDialog();

    public HomeNavigationListener host;

    /**
     * Index 3 is what the callback is given to tell its use apart. initViewModels adds it to the
     * static DeviceManager.listeners list and onDestroy removes it. Without that removal the
     * static list would keep a reference to this fragment.
     */
    public final IndexedCallback volumeChangeListener = new IndexedCallback(3, this);

    public HelperViewModel configViewModel;
    public WhiteNoiseViewModel sharedViewModel;
    public DeviceSettingsViewModel deviceViewModel;

    /**
     * One shared instance is set on all ten EQ seek bars in bindListeners.
     */
    public final SeekBarListener eqSeekBarListener = new SeekBarListener(2, this);

    public boolean hasSynced = false;

    /**
     * Gets volume updates from AudioController, and one direct call in initViewModels with the
     * current music-stream volume. It is a different object from the DeviceSettingsListener
     * instances given to the title bar and range seek bar.
     */
    public final DeviceSettingsListener volumeController = new DeviceSettingsListener(this);
    public EqualizerViewModel eqViewModel;
    public DeviceStatusViewModel ancViewModel;

    /**
     * Inflates fragment_device without attaching it to the container, which only supplies layout
     * parameters. Every lookup goes through requireView, so a layout that lacks any listed id
     * fails at once with a NullPointerException naming that id. Views looked up and then discarded
     * are still checked. The found views are cast to the types written here, so changing a view's
     * type in the layout raises ClassCastException at this point.
     */
    @Override
    public final q2.a_2 inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        LinearLayout clAnc = (LinearLayout) requireView(view, R.id.cl_anc);
        requireView(view, R.id.cl_eq_custom_container);
        ConstraintLayout clSpace = (ConstraintLayout) requireView(view, R.id.cl_space);
        requireView(view, R.id.cll_eq);
        // The EQ rows, bars and labels are searched inside the ic_eq_adjust subtree, not the root,
        // so they must be descendants of that view.
        View icEqAdjust = requireView(view, R.id.ic_eq_adjust);
        requireView(icEqAdjust, R.id.ll_eq_1);
        requireView(icEqAdjust, R.id.ll_eq_10);
        requireView(icEqAdjust, R.id.ll_eq_2);
        requireView(icEqAdjust, R.id.ll_eq_3);
        requireView(icEqAdjust, R.id.ll_eq_4);
        requireView(icEqAdjust, R.id.ll_eq_5);
        requireView(icEqAdjust, R.id.ll_eq_6);
        requireView(icEqAdjust, R.id.ll_eq_7);
        requireView(icEqAdjust, R.id.ll_eq_8);
        requireView(icEqAdjust, R.id.ll_eq_9);
        SeekBar sbEq1 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_1);
        SeekBar sbEq10 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_10);
        SeekBar sbEq2 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_2);
        SeekBar sbEq3 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_3);
        SeekBar sbEq4 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_4);
        SeekBar sbEq5 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_5);
        SeekBar sbEq6 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_6);
        SeekBar sbEq7 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_7);
        SeekBar sbEq8 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_8);
        SeekBar sbEq9 = (SeekBar) requireView(icEqAdjust, R.id.sb_eq_9);
        requireView(icEqAdjust, R.id.tv_db_high);
        requireView(icEqAdjust, R.id.tv_db_minus_ten);
        requireView(icEqAdjust, R.id.tv_db_zero);
        requireView(icEqAdjust, R.id.tv_eq_1);
        requireView(icEqAdjust, R.id.tv_eq_10);
        requireView(icEqAdjust, R.id.tv_eq_2);
        requireView(icEqAdjust, R.id.tv_eq_3);
        requireView(icEqAdjust, R.id.tv_eq_4);
        requireView(icEqAdjust, R.id.tv_eq_5);
        requireView(icEqAdjust, R.id.tv_eq_6);
        requireView(icEqAdjust, R.id.tv_eq_7);
        requireView(icEqAdjust, R.id.tv_eq_8);
        requireView(icEqAdjust, R.id.tv_eq_9);
        // The bars are passed in the order 1, 10, 2 through 9, which must match the EqBinding
        // constructor. All of them are SeekBar, so a swapped argument would compile and bind the
        // wrong bar without error. The subtree root must be an InterceptConstraintLayout or the
        // cast fails.
        EqBinding eqBinding = new EqBinding((InterceptConstraintLayout) icEqAdjust,
                sbEq1, sbEq10, sbEq2, sbEq3, sbEq4, sbEq5, sbEq6, sbEq7, sbEq8, sbEq9);
        requireView(view, R.id.imageView);
        ImageView ivAnc = (ImageView) requireView(view, R.id.iv_anc);
        ImageView ivDeviceImage = (ImageView) requireView(view, R.id.iv_device_image);
        requireView(view, R.id.iv_ear_box);
        requireView(view, R.id.iv_ear_left);
        requireView(view, R.id.iv_ear_old);
        requireView(view, R.id.iv_ear_right);
        ImageView ivEditName = (ImageView) requireView(view, R.id.iv_edit_name);
        ImageView ivEqBlue = (ImageView) requireView(view, R.id.iv_eq_blue);
        ImageView ivEqClassic = (ImageView) requireView(view, R.id.iv_eq_classic);
        ImageView ivEqCountry = (ImageView) requireView(view, R.id.iv_eq_country);
        ImageView ivEqCustom = (ImageView) requireView(view, R.id.iv_eq_custom);
        ImageView ivEqCustom1 = (ImageView) requireView(view, R.id.iv_eq_custom1);
        ImageView ivEqCustom2 = (ImageView) requireView(view, R.id.iv_eq_custom2);
        ImageView ivEqJazz = (ImageView) requireView(view, R.id.iv_eq_jazz);
        ImageView ivEqNature = (ImageView) requireView(view, R.id.iv_eq_nature);
        ImageView ivEqPop = (ImageView) requireView(view, R.id.iv_eq_pop);
        ImageView ivEqReset = (ImageView) requireView(view, R.id.iv_eq_reset);
        requireView(view, R.id.iv_game_mode);
        requireView(view, R.id.iv_in_ear);
        requireView(view, R.id.iv_key_title);
        requireView(view, R.id.iv_light);
        ImageView ivNoise = (ImageView) requireView(view, R.id.iv_noise);
        ImageView ivOldAdd = (ImageView) requireView(view, R.id.iv_old_add);
        ImageView ivOldDeviceImage = (ImageView) requireView(view, R.id.iv_old_device_image);
        requireView(view, R.id.iv_old_map);
        ImageView ivOldMinus = (ImageView) requireView(view, R.id.iv_old_minus);
        requireView(view, R.id.iv_old_operating);
        ImageView ivOldPlayPause = (ImageView) requireView(view, R.id.iv_old_play_pause);
        requireView(view, R.id.iv_old_white);
        requireView(view, R.id.iv_one_to_tow);
        requireView(view, R.id.iv_operating);
        requireView(view, R.id.iv_ota);
        requireView(view, R.id.iv_reset);
        ImageView ivSpaceOff = (ImageView) requireView(view, R.id.iv_space_off);
        ImageView ivSpaceOn = (ImageView) requireView(view, R.id.iv_space_on);
        ImageView ivTransparent = (ImageView) requireView(view, R.id.iv_transparent);
        requireView(view, R.id.iv_white_voice);
        ConstraintLayout layoutBatteryBox = (ConstraintLayout) requireView(view, R.id.layout_battery_box);
        ConstraintLayout layoutBatteryLeft = (ConstraintLayout) requireView(view, R.id.layout_battery_left);
        ConstraintLayout layoutBatteryRight = (ConstraintLayout) requireView(view, R.id.layout_battery_right);
        requireView(view, R.id.layout_box);
        requireView(view, R.id.layout_device);
        requireView(view, R.id.layout_eq_1);
        LinearLayout layoutEq2 = (LinearLayout) requireView(view, R.id.layout_eq_2);
        requireView(view, R.id.layout_left);
        requireView(view, R.id.layout_old);
        requireView(view, R.id.layout_old_battery);
        requireView(view, R.id.layout_old_device);
        ShapeConstraintLayout layoutOldOperatingInstructions =
                (ShapeConstraintLayout) requireView(view, R.id.layout_old_operating_instructions);
        ShapeConstraintLayout layoutOperatingInstructions =
                (ShapeConstraintLayout) requireView(view, R.id.layout_operating_instructions);
        requireView(view, R.id.layout_right);
        LinearLayout llAnc = (LinearLayout) requireView(view, R.id.ll_anc);
        LinearLayout llEqBlue = (LinearLayout) requireView(view, R.id.ll_eq_blue);
        requireView(view, R.id.ll_eq_button);
        LinearLayout llEqClassic = (LinearLayout) requireView(view, R.id.ll_eq_classic);
        LinearLayout llEqCountry = (LinearLayout) requireView(view, R.id.ll_eq_country);
        LinearLayout llEqCustom1 = (LinearLayout) requireView(view, R.id.ll_eq_custom1);
        LinearLayout llEqCustom2 = (LinearLayout) requireView(view, R.id.ll_eq_custom2);
        LinearLayout llEqCustomW68 = (LinearLayout) requireView(view, R.id.ll_eq_custom_w68);
        LinearLayout llEqJazz = (LinearLayout) requireView(view, R.id.ll_eq_jazz);
        LinearLayout llEqNature = (LinearLayout) requireView(view, R.id.ll_eq_nature);
        LinearLayout llEqPop = (LinearLayout) requireView(view, R.id.ll_eq_pop);
        requireView(view, R.id.ll_name);
        LinearLayout llNewDevice = (LinearLayout) requireView(view, R.id.ll_new_device);
        LinearLayout llNoise = (LinearLayout) requireView(view, R.id.ll_noise);
        LinearLayout llOldDevice = (LinearLayout) requireView(view, R.id.ll_old_device);
        requireView(view, R.id.ll_old_name);
        ShapeConstraintLayout llOneToTow = (ShapeConstraintLayout) requireView(view, R.id.ll_one_to_tow);
        LinearLayout llSpaceOff = (LinearLayout) requireView(view, R.id.ll_space_off);
        LinearLayout llSpaceOn = (LinearLayout) requireView(view, R.id.ll_space_on);
        LinearLayout llTransparent = (LinearLayout) requireView(view, R.id.ll_transparent);
        ProgressBar pbBoxBattery = (ProgressBar) requireView(view, R.id.pb_box_battery);
        ProgressBar pbLeftBattery = (ProgressBar) requireView(view, R.id.pb_left_battery);
        ProgressBar pbOldBattery = (ProgressBar) requireView(view, R.id.pb_old_battery);
        ProgressBar pbRightBattery = (ProgressBar) requireView(view, R.id.pb_right_battery);
        RangeSeekBar rsSeekbar = (RangeSeekBar) requireView(view, R.id.rs_seekbar);
        ShapeConstraintLayout sclGameMode = (ShapeConstraintLayout) requireView(view, R.id.scl_game_mode);
        ShapeConstraintLayout sclOldMap = (ShapeConstraintLayout) requireView(view, R.id.scl_old_map);
        ShapeConstraintLayout sclOldWhite = (ShapeConstraintLayout) requireView(view, R.id.scl_old_white);
        requireView(view, R.id.shapeConstraintLayout);
        ShapeConstraintLayout sllFactoryReset = (ShapeConstraintLayout) requireView(view, R.id.sll_factory_reset);
        ShapeConstraintLayout sllInEar = (ShapeConstraintLayout) requireView(view, R.id.sll_in_ear);
        ShapeConstraintLayout sllKeySetting = (ShapeConstraintLayout) requireView(view, R.id.sll_key_setting);
        ShapeConstraintLayout sllLight = (ShapeConstraintLayout) requireView(view, R.id.sll_light);
        ShapeConstraintLayout sllOta = (ShapeConstraintLayout) requireView(view, R.id.sll_ota);
        ShapeConstraintLayout sllWhiteNoise = (ShapeConstraintLayout) requireView(view, R.id.sll_white_noise);
        ShapeTextView stvAnc = (ShapeTextView) requireView(view, R.id.stv_anc);
        ShapeTextView stvNoise = (ShapeTextView) requireView(view, R.id.stv_noise);
        ShapeTextView stvTransparent = (ShapeTextView) requireView(view, R.id.stv_transparent);
        ShapeView svAnc1 = (ShapeView) requireView(view, R.id.sv_anc_1);
        ShapeView svAnc2 = (ShapeView) requireView(view, R.id.sv_anc_2);
        requireView(view, R.id.sv_device);
        requireView(view, R.id.sv_space);
        Switch swGameMode = (Switch) requireView(view, R.id.sw_game_mode);
        Switch swInEar = (Switch) requireView(view, R.id.sw_in_ear);
        requireView(view, R.id.textView);
        requireView(view, R.id.textView2);
        TitleBar titleBar = (TitleBar) requireView(view, R.id.title_bar);
        TextView tvAncSetting = (TextView) requireView(view, R.id.tv_anc_setting);
        TextView tvBatteryBox = (TextView) requireView(view, R.id.tv_battery_box);
        TextView tvBatteryLeft = (TextView) requireView(view, R.id.tv_battery_left);
        TextView tvBatteryRight = (TextView) requireView(view, R.id.tv_battery_right);
        requireView(view, R.id.tv_custom1);
        TextView tvDeviceName = (TextView) requireView(view, R.id.tv_device_name);
        TextView tvDeviceSpace = (TextView) requireView(view, R.id.tv_device_space);
        TextView tvEqBlue = (TextView) requireView(view, R.id.tv_eq_blue);
        TextView tvEqClassic = (TextView) requireView(view, R.id.tv_eq_classic);
        requireView(view, R.id.tv_eq_custom);
        TextView tvEqJazz = (TextView) requireView(view, R.id.tv_eq_jazz);
        requireView(view, R.id.tv_eq_pop);
        requireView(view, R.id.tv_eq_setting);
        TextView tvLight = (TextView) requireView(view, R.id.tv_light);
        TextView tvOldBattery = (TextView) requireView(view, R.id.tv_old_battery);
        TextView tvOldDeviceName = (TextView) requireView(view, R.id.tv_old_device_name);
        // tv_old_last and tv_old_next are cast to ImageView, so the layout must declare them as
        // image views despite the tv prefix.
        ImageView tvOldLast = (ImageView) requireView(view, R.id.tv_old_last);
        ImageView tvOldNext = (ImageView) requireView(view, R.id.tv_old_next);
        requireView(view, R.id.tv_old_operating);
        requireView(view, R.id.tv_operating);
        // The root is cast to ConstraintLayout. Many arguments share a type, so their order must
        // follow the ControlPanelView constructor exactly, because a misordered pair still
        // compiles.
        return new ControlPanelView((ConstraintLayout) view, clAnc, clSpace, eqBinding, ivAnc, ivDeviceImage,
                ivEditName, ivEqBlue, ivEqClassic, ivEqCountry, ivEqCustom, ivEqCustom1, ivEqCustom2, ivEqJazz,
                ivEqNature, ivEqPop, ivEqReset, ivNoise, ivOldAdd, ivOldDeviceImage, ivOldMinus, ivOldPlayPause,
                ivSpaceOff, ivSpaceOn, ivTransparent, layoutBatteryBox, layoutBatteryLeft, layoutBatteryRight,
                layoutEq2, layoutOldOperatingInstructions, layoutOperatingInstructions, llAnc, llEqBlue,
                llEqClassic, llEqCountry, llEqCustom1, llEqCustom2, llEqCustomW68, llEqJazz, llEqNature, llEqPop,
                llNewDevice, llNoise, llOldDevice, llOneToTow, llSpaceOff, llSpaceOn, llTransparent, pbBoxBattery,
                pbLeftBattery, pbOldBattery, pbRightBattery, rsSeekbar, sclGameMode, sclOldMap, sclOldWhite,
                sllFactoryReset, sllInEar, sllKeySetting, sllLight, sllOta, sllWhiteNoise, stvAnc, stvNoise,
                stvTransparent, svAnc1, svAnc2, swGameMode, swInEar, titleBar, tvAncSetting, tvBatteryBox,
                tvBatteryLeft, tvBatteryRight, tvDeviceName, tvDeviceSpace, tvEqBlue, tvEqClassic, tvEqJazz,
                tvLight, tvOldBattery, tvOldDeviceName, tvOldLast, tvOldNext);
    }

    // Looks up a required child view and fails with its resource name when it is missing
    private static View requireView(View parent, int id) {
        View child = ViewFinder.findChildViewById(parent, id);
        if (child == null) {
            // The resource name is looked up only on this failure path. An id unknown to the
            // resources would throw Resources.NotFoundException here instead.
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    /**
     * View models come from two providers: one built on the activity (device, equalizer, helper)
     * and one built on the fragment (white noise, disconnect). Each live data gets its own
     * HomeUiObserver selector, 0 to 10, and each selector is used exactly once, so a new observer
     * needs an unused number. Observers are tied to this fragment's lifecycle.
     */
    @Override
    public final void initViewModels() {
        String[] localeLabels = new String[]{
                getString(R.string.light_close),
                getString(R.string.light_quantity),
                getString(R.string.light_flicker)};
        // The array is copied into an ArrayList before wrapping, so the list does not share
        // storage with the temporary array.
        this.labels = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(localeLabels)));

        MediaHelper provider = new MediaHelper(requireActivity());
        deviceViewModel = provider.getViewModel(DeviceSettingsViewModel.class);
        sharedViewModel = new MediaHelper(this).getViewModel(WhiteNoiseViewModel.class);

        deviceViewModel.getPowerState().observe(this, new HomeUiObserver(this, 2));
        deviceViewModel.getNameData().observe(this, new HomeUiObserver(this, 3));

        // Each live data is created on first use and fed by a callback on the device controller
        DeviceSettingsViewModel model = deviceViewModel;
        // A live data field and its feeding device callback are created together and only once,
        // when the field is still null. A later fragment given the same view model only adds its
        // observer and does not install the callback a second time.
        if (model.batteryData == null) {
            model.batteryData = new AnyThreadLiveData();
            model.deviceModel.setBatteryListener(new ValueDispatchCallback(model, 1));
        }
        model.batteryData.observe(this, new HomeUiObserver(this, 4));
        // Fed by a ValueDispatchCallback with index 4, assigned straight to the modeListener field
        // rather than through a setter.
        if (model.ancMode == null) {
            model.ancMode = new AnyThreadLiveData();
            model.deviceModel.modeListener = new ValueDispatchCallback(model, 4);
        }
        model.ancMode.observe(this, new HomeUiObserver(this, 5));
        if (model.voiceModeData == null) {
            model.voiceModeData = new AnyThreadLiveData();
            model.deviceModel.setWorkModeListener(new ValueDispatchCallback(model, 3));
        }
        model.voiceModeData.observe(this, new HomeUiObserver(this, 6));
        // As written, spaceMode is fed by the callback passed to setAncListener (index 7) and
        // lightMode by the one passed to setSpaceModeListener (index 2). The pairing is decided by
        // these calls, not by the names.
        if (model.spaceMode == null) {
            model.spaceMode = new AnyThreadLiveData();
            model.deviceModel.setAncListener(new ValueDispatchCallback(model, 7));
        }
        model.spaceMode.observe(this, new HomeUiObserver(this, 7));
        if (model.lightMode == null) {
            model.lightMode = new AnyThreadLiveData();
            model.deviceModel.setSpaceModeListener(new ValueDispatchCallback(model, 2));
        }
        model.lightMode.observe(this, new HomeUiObserver(this, 8));
        // eqModeData is fed by the device model's extraListener field with callback index 5.
        if (model.eqModeData == null) {
            model.eqModeData = new AnyThreadLiveData();
            model.deviceModel.extraListener = new ValueDispatchCallback(model, 5);
        }
        model.eqModeData.observe(this, new HomeUiObserver(this, 9));

        // === EQ ===
        EqualizerViewModel equalizer = provider.getViewModel(EqualizerViewModel.class);
        eqViewModel = equalizer;
        // Unlike the device live data above, eqSwitchData is created with no device callback, so
        // only calls such as saveCustomEq give it values.
        if (equalizer.eqSwitchData == null) {
            equalizer.eqSwitchData = new AnyThreadLiveData();
        }
        equalizer.eqSwitchData.observe(this, new HomeUiObserver(this, 10));
        eqViewModel.getEqData().observe(this, new HomeUiObserver(this, 0));

        HelperViewModel helper = provider.getViewModel(HelperViewModel.class);
        configViewModel = helper;
        // The helper's live data is fed by a MultiCallback with index 9, installed on the settings
        // controller holder at the same time.
        if (helper.dataHolder == null) {
            helper.dataHolder = new AnyThreadLiveData();
            helper.settingsHelper.callback = new MultiCallback(9, helper);
        }
        helper.dataHolder.observe(this, new HomeUiObserver(this, 1));
        RcspControllerHolder holder = configViewModel.settingsHelper;
        // Pushes the current device name through that callback right away, so the name shows
        // without waiting for a device event. This is skipped when there is no current device or
        // no callback. A callback that is not a MultiCallback would fail the cast.
        DeviceInfo info = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
        if (info != null) {
            String deviceName = info.getDeviceName();
            ControlCallback nameCallback = holder.callback;
            if (nameCallback != null) {
                ((MultiCallback) nameCallback).onResult(deviceName);
            }
        }

        settingsViewModel = new MediaHelper(this).getViewModel(DeviceDisconnectViewModel.class);

        Context context = getContext();
        AudioController controller = new AudioController(context);
        this.volumeObserver = controller;
        // A receiver for the system VOLUME_CHANGED_ACTION broadcast is registered on the
        // fragment's context. Setting muted to true afterwards marks it as registered, and
        // onDestroy reads that flag to decide whether to unregister.
        controller.dialogHost = new a0_2(controller);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(controller.dialogHost, filter);
        controller.muted = true;
        AudioController observer = this.volumeObserver;
        // The chained assignment installs volumeController as the controller's callback and keeps
        // it in listener for the initial push.
        DeviceSettingsListener listener = observer.callback = volumeController;
        AudioManager observerAudioManager = observer.audioManager;
        // Seeds the volume UI with the current music-stream volume, or with -1 when the controller
        // has no AudioManager.
        listener.onVolumeChanged(observerAudioManager != null
                ? observerAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1);

        IndexedCallback deviceListener = volumeChangeListener;
        if (deviceListener != null) {
            // The listener goes onto a static list shared across the process, so it outlives this
            // fragment until onDestroy removes it.
            DeviceManager.listeners.add(deviceListener);
        }

        AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        // Playback callbacks are delivered through a Handler on the thread running this method.
        // The callback stays registered until onDestroy.
        playbackAudioManager = audioManager;
        // The monitor gets both the fragment and the AudioManager. The fields keep the same pair
        // so the callback can be unregistered later.
        playbackMonitor = new AudioPlaybackMonitor(this, audioManager);
        audioManager.registerAudioPlaybackCallback(playbackMonitor, new Handler());
    }


    /**
     * Each ControlClickListener index from 0 to 28 is used exactly once, so a new clickable view
     * needs an unused index. ModeSwitchListener indexes 0 and 1 tell the game-mode and in-ear
     * switches apart. The title bar and range seek bar each get a new DeviceSettingsListener, not
     * the volumeController field.
     */
    @Override
    public final void bindListeners() {
        binding.titleBar.a(new DeviceSettingsListener(this));
        binding.ivEditName.setOnClickListener(new ControlClickListener(this, 0));
        binding.layoutOperatingInstructions.setOnClickListener(new ControlClickListener(this, 11));
        binding.layoutOldOperatingInstructions.setOnClickListener(new ControlClickListener(this, 22));
        binding.swGameMode.setOnCheckedChangeListener(new ModeSwitchListener(this, 0));
        binding.swInEar.setOnCheckedChangeListener(new ModeSwitchListener(this, 1));
        binding.llSpaceOn.setOnClickListener(new ControlClickListener(this, 26));
        binding.llSpaceOff.setOnClickListener(new ControlClickListener(this, 27));
        // All ten bars share one listener instance.
        SeekBarListener seekBarListener = eqSeekBarListener;
        // EQ SeekBar
        {
            binding.icEqAdjust.sbEq1.setOnSeekBarChangeListener(seekBarListener);   // 频率1
            binding.icEqAdjust.sbEq2.setOnSeekBarChangeListener(seekBarListener);   // 频率2
            binding.icEqAdjust.sbEq3.setOnSeekBarChangeListener(seekBarListener);   // 频率3
            binding.icEqAdjust.sbEq4.setOnSeekBarChangeListener(seekBarListener);   // 频率4
            binding.icEqAdjust.sbEq5.setOnSeekBarChangeListener(seekBarListener);   // 频率5
            binding.icEqAdjust.sbEq6.setOnSeekBarChangeListener(seekBarListener);   // 频率6
            binding.icEqAdjust.sbEq7.setOnSeekBarChangeListener(seekBarListener);   // 频率7
            binding.icEqAdjust.sbEq8.setOnSeekBarChangeListener(seekBarListener);   // 频率8
            binding.icEqAdjust.sbEq9.setOnSeekBarChangeListener(seekBarListener);   // 频率9
            binding.icEqAdjust.sbEq10.setOnSeekBarChangeListener(seekBarListener);// 频率10
        }
        binding.llEqPop.setOnClickListener(new ControlClickListener(this, 28));
        // The blue and classic preset rows use EqClickListener with indexes 1 and 0, while the
        // other presets go through ControlClickListener.
        binding.llEqBlue.setOnClickListener(new EqClickListener(this, 1));
        binding.llEqClassic.setOnClickListener(new EqClickListener(this, 0));
        binding.llEqJazz.setOnClickListener(new ControlClickListener(this, 1));
        binding.llEqNature.setOnClickListener(new ControlClickListener(this, 2));
        binding.llEqCountry.setOnClickListener(new ControlClickListener(this, 3));
        binding.ivEqReset.setOnClickListener(new ControlClickListener(this, 4));
        binding.llEqCustom1.setOnClickListener(new ControlClickListener(this, 5));
        binding.llEqCustomW68.setOnClickListener(new ControlClickListener(this, 6));
        binding.llEqCustom2.setOnClickListener(new ControlClickListener(this, 7));
        binding.sllWhiteNoise.setOnClickListener(new ControlClickListener(this, 8));
        binding.sclOldWhite.setOnClickListener(new ControlClickListener(this, 9));
        binding.llOneToTow.setOnClickListener(new ControlClickListener(this, 10));
        binding.sllLight.setOnClickListener(new ControlClickListener(this, 12));
        binding.sllKeySetting.setOnClickListener(new ControlClickListener(this, 13));
        binding.sllOta.setOnClickListener(new ControlClickListener(this, 14));
        binding.sllFactoryReset.setOnClickListener(new ControlClickListener(this, 15));
        binding.sclOldMap.setOnClickListener(new ControlClickListener(this, 16));
        binding.ivOldPlayPause.setOnClickListener(new ControlClickListener(this, 17));
        binding.tvOldLast.setOnClickListener(new ControlClickListener(this, 18));
        binding.tvOldNext.setOnClickListener(new ControlClickListener(this, 19));
        binding.llNoise.setOnClickListener(new ControlClickListener(this, 20));
        binding.llAnc.setOnClickListener(new ControlClickListener(this, 21));
        binding.llTransparent.setOnClickListener(new ControlClickListener(this, 23));
        binding.rsSeekbar.setOnRangeChangedListener(new DeviceSettingsListener(this));
        binding.ivOldMinus.setOnClickListener(new ControlClickListener(this, 24));
        binding.ivOldAdd.setOnClickListener(new ControlClickListener(this, 25));
    }

    /**
     * Toggles only the ten EQ seek bars. Preset rows, the reset icon and the labels keep their
     * state.
     */
    public final void setEqControlsEnabled(boolean enabled) {
        binding.icEqAdjust.sbEq1.setEnabled(enabled);
        binding.icEqAdjust.sbEq2.setEnabled(enabled);
        binding.icEqAdjust.sbEq3.setEnabled(enabled);
        binding.icEqAdjust.sbEq4.setEnabled(enabled);
        binding.icEqAdjust.sbEq5.setEnabled(enabled);
        binding.icEqAdjust.sbEq6.setEnabled(enabled);
        binding.icEqAdjust.sbEq7.setEnabled(enabled);
        binding.icEqAdjust.sbEq8.setEnabled(enabled);
        binding.icEqAdjust.sbEq9.setEnabled(enabled);
        binding.icEqAdjust.sbEq10.setEnabled(enabled);
    }

    /**
     * Does nothing while host is null. Otherwise it clears the stored current_device_fragment
     * flag, turns the activity's AI state off, and switches the pager to the home fragment. The
     * page switch happens only when the page on screen is a DeviceSettingsFragment, matched by
     * type rather than by this instance. The activity must be a HomeActivity or the cast fails.
     */
    public final void returnToHomePage() {
        if (host != null) {
            MultiTaskHolder.getInstance().writeBoolean("current_device_fragment", false);
            ((HomeActivity) requireActivity()).updateAi(false);

            HomeActivity activity = host.activity;
            ArrayList<Fragment> fragments = activity.fragments;
            if (fragments.get(activity.binding.viewPager.getCurrentItem()) instanceof DeviceSettingsFragment) {
                activity.binding.viewPager.setCurrentItem(fragments.indexOf(activity.homeFragment));
            }
        }
    }

    /**
     * Pushes the title bar below the status bar by setting its top padding to the status bar
     * height. Left, right and bottom padding are reset to 0.
     */
    @Override
    public final void applyWindowInsets() {
        binding.titleBar.setPadding(0, ViewFinder.getStatusBarHeight(requireContext()), 0, 0);
    }

    // Maps the band values to seek bar progress using the scale of the connected product
    public final void showEqValues(float[] values) {
        // Logs the full array before any check, so the value shows in the log even when no product
        // is connected.
        String message = "setEqView data =" + Arrays.toString(values);
        Logger.log(tag, message);
        ProductModel productModel = DeviceManagerHolder.deviceManager.getCurrentProduct();
        // With no current product the bars keep their old positions.
        if (productModel == null) {
            return;
        }
        EqBinding eqUi = binding.icEqAdjust;
        // Products are matched by id in four groups, each with its own value-to-progress
        // converter, and any product not listed falls to toProgress. Entry i sets bar i+1, so
        // values needs at least ten entries or an ArrayIndexOutOfBoundsException is thrown.
        // Entries after the tenth are ignored.
        if (productModel.getProductId() == ProductModel.T18.getProductId()
                || productModel.getProductId() == ProductModel.T36.getProductId()
        ) {
            eqUi.sbEq1.setProgress(ViewFinder.toProgressAlt3(values[0]));
            eqUi.sbEq2.setProgress(ViewFinder.toProgressAlt3(values[1]));
            eqUi.sbEq3.setProgress(ViewFinder.toProgressAlt3(values[2]));
            eqUi.sbEq4.setProgress(ViewFinder.toProgressAlt3(values[3]));
            eqUi.sbEq5.setProgress(ViewFinder.toProgressAlt3(values[4]));
            eqUi.sbEq6.setProgress(ViewFinder.toProgressAlt3(values[5]));
            eqUi.sbEq7.setProgress(ViewFinder.toProgressAlt3(values[6]));
            eqUi.sbEq8.setProgress(ViewFinder.toProgressAlt3(values[7]));
            eqUi.sbEq9.setProgress(ViewFinder.toProgressAlt3(values[8]));
            eqUi.sbEq10.setProgress(ViewFinder.toProgressAlt3(values[9]));
        } else if (productModel.getProductId() == ProductModel.AW25.getProductId()
                || productModel.getProductId() == ProductModel.T19.getProductId()
                || productModel.getProductId() == ProductModel.W105.getProductId()
                || productModel.getProductId() == ProductModel.W103.getProductId()) {
            eqUi.sbEq1.setProgress(ViewFinder.toProgressAlt2(values[0]));
            eqUi.sbEq2.setProgress(ViewFinder.toProgressAlt2(values[1]));
            eqUi.sbEq3.setProgress(ViewFinder.toProgressAlt2(values[2]));
            eqUi.sbEq4.setProgress(ViewFinder.toProgressAlt2(values[3]));
            eqUi.sbEq5.setProgress(ViewFinder.toProgressAlt2(values[4]));
            eqUi.sbEq6.setProgress(ViewFinder.toProgressAlt2(values[5]));
            eqUi.sbEq7.setProgress(ViewFinder.toProgressAlt2(values[6]));
            eqUi.sbEq8.setProgress(ViewFinder.toProgressAlt2(values[7]));
            eqUi.sbEq9.setProgress(ViewFinder.toProgressAlt2(values[8]));
            eqUi.sbEq10.setProgress(ViewFinder.toProgressAlt2(values[9]));
        } else if (productModel.getProductId() == ProductModel.T15.getProductId()
                || productModel.getProductId() == ProductModel.AW29.getProductId()
                || productModel.getProductId() == ProductModel.AW35.getProductId()
                || productModel.getProductId() == ProductModel.T20.getProductId()
        ) {
            eqUi.sbEq1.setProgress(ViewFinder.toProgressAlt(values[0]));
            eqUi.sbEq2.setProgress(ViewFinder.toProgressAlt(values[1]));
            eqUi.sbEq3.setProgress(ViewFinder.toProgressAlt(values[2]));
            eqUi.sbEq4.setProgress(ViewFinder.toProgressAlt(values[3]));
            eqUi.sbEq5.setProgress(ViewFinder.toProgressAlt(values[4]));
            eqUi.sbEq6.setProgress(ViewFinder.toProgressAlt(values[5]));
            eqUi.sbEq7.setProgress(ViewFinder.toProgressAlt(values[6]));
            eqUi.sbEq8.setProgress(ViewFinder.toProgressAlt(values[7]));
            eqUi.sbEq9.setProgress(ViewFinder.toProgressAlt(values[8]));
            eqUi.sbEq10.setProgress(ViewFinder.toProgressAlt(values[9]));
        } else {
            eqUi.sbEq1.setProgress(ViewFinder.toProgress(values[0]));
            eqUi.sbEq2.setProgress(ViewFinder.toProgress(values[1]));
            eqUi.sbEq3.setProgress(ViewFinder.toProgress(values[2]));
            eqUi.sbEq4.setProgress(ViewFinder.toProgress(values[3]));
            eqUi.sbEq5.setProgress(ViewFinder.toProgress(values[4]));
            eqUi.sbEq6.setProgress(ViewFinder.toProgress(values[5]));
            eqUi.sbEq7.setProgress(ViewFinder.toProgress(values[6]));
            eqUi.sbEq8.setProgress(ViewFinder.toProgress(values[7]));
            eqUi.sbEq9.setProgress(ViewFinder.toProgress(values[8]));
            eqUi.sbEq10.setProgress(ViewFinder.toProgress(values[9]));
        }
    }

    /**
     * Saves the given band values as the current custom EQ. If the equalizer has no EqSetting yet,
     * it returns with nothing changed. The EQ switch is set on, and the name is built from the
     * mode, so mode 2 gives "custom2". The values are written to storage on a new thread only when
     * a current MAC is known, but the local EQ model is updated either way. That means the UI can
     * show values that were never stored.
     */
    public final void saveCustomEq(float[] values) {
        EqSetting eqData = (EqSetting) eqViewModel.getEqData().getValue();
        if (eqData == null) {
            return;
        }

        EqualizerViewModel equalizer = eqViewModel;
        int index = eqData.mode;
        AnyThreadLiveData switchData = equalizer.eqSwitchData;
        Boolean enabled = Boolean.TRUE;
        switchData.i(enabled);
        String eqName = "custom" + index;
        // The frequency array is a static shared array, passed by reference to both the save task
        // and the EQ model.
        int[] freqs = com.bumptech.glide.e_2.e;
        String mac = DeviceManagerHolder.deviceManager.getCurrentMac();
        if (AppUtils.isNotEmpty(mac)) {
            new Thread(new CustomEqSaveTask(mac, index, eqName, freqs, values)).start();
        }
        // eqData.mode is read again, so it gives the same index as above unless the EqSetting is
        // changed in between.
        EqualizerViewModel current = eqViewModel;
        int currentIndex = eqData.mode;
        current.eqSwitchData.i(enabled);
        current.eqModel.setEqData(freqs, values, currentIndex);
    }

    /**
     * Shows the message with the error icon in the shared confirm dialog, without passing a new
     * listener.
     */
    public final void showErrorMessage(String message) {
        showConfirmDialog(false, message, null);
    }

    /**
     * isOk picks the OK icon or the error icon, and the cancel button is always hidden. A null
     * listener leaves any listener from an earlier call attached, so showErrorMessage can trigger
     * a handler set by a previous confirm. Unlike the other show methods, this one does not check
     * whether the dialog is already added.
     */
    public final void showConfirmDialog(boolean isOk, String message, ConfirmListener listener) {
        confirmDialog.confirmText = getString(R.string.ok);
        confirmDialog.cancelText = getString(R.string.cancel);
        int resource = isOk ? R.mipmap.ic_ok : R.mipmap.ic_error;
        confirmDialog.iconResId = resource;
        confirmDialog.showCancel = false;
        confirmDialog.message = message;
        if (listener != null) {
            confirmDialog.listener = listener;
        }
        confirmDialog.showDialog(getChildFragmentManager(), tag);
    }

    /**
     * The error dialog is built again when null. While it is showing, further errors are dropped
     * rather than queued or replacing the text. For example, a second error sent before the first
     * is dismissed never appears.
     */
    public final void showErrorDialog(String error) {
        if (errorDialog == null) {
            errorDialog = new CommonDialog();
        }
        if (!errorDialog.isAdded()) {
            errorDialog.confirmText = getString(R.string.ok);
            errorDialog.cancelText = getString(R.string.cancel);
            int resource = R.mipmap.ic_error;
            errorDialog.iconResId = resource;
            errorDialog.showCancel = false;
            errorDialog.message = error;
            errorDialog.showDialog(getChildFragmentManager(), tag);
        }
    }


    /**
     * A hint in its own dialog, with the title and no icon; dropped while a hint is showing.
     */
    public final void showHintMessage(String message) {
        if (hintDialog == null) {
            hintDialog = new CommonDialog();
        }
        if (!hintDialog.isAdded()) {
            // This is the only dialog here that sets a title.
            hintDialog.title = getString(R.string.tips);
            hintDialog.confirmText = getString(R.string.ok);
            hintDialog.cancelText = getString(R.string.cancel);
            hintDialog.iconResId = 0;
            hintDialog.showCancel = false;
            hintDialog.message = message;
            hintDialog.showDialog(getChildFragmentManager(), tag);
        }
    }

    /**
     * Matches showErrorDialog but uses its own instance, so a warning and an error can be on
     * screen at the same time.
     */
    public final void showWarningDialog(String error) {
        if (warningDialog == null) {
            warningDialog = new CommonDialog();
        }
        if (!warningDialog.isAdded()) {
            warningDialog.confirmText = getString(R.string.ok);
            warningDialog.cancelText = getString(R.string.cancel);
            int resource = R.mipmap.ic_error;
            warningDialog.iconResId = resource;
            warningDialog.showCancel = false;
            warningDialog.message = error;
            warningDialog.showDialog(getChildFragmentManager(), tag);
        }
    }

    

    /**
     * Reverses the registrations made in initViewModels: the volume receiver, the static device
     * listener and the playback callback.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (volumeObserver != null && volumeObserver.muted) {
            // unregisterReceiver throws when the receiver is not registered. The catch only prints
            // it, and in that case callback and muted keep their values because the throw comes
            // first.
            try {
                volumeObserver.context.unregisterReceiver(volumeObserver.dialogHost);
                volumeObserver.callback = null;
                volumeObserver.muted = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // This removal runs on every destroy, whether or not the volume receiver was registered.
        DeviceManager.removeDeviceEventListener(volumeChangeListener);
        // The references are nulled after unregistering, so a repeated onDestroy call skips this
        // block.
        if (playbackAudioManager != null && playbackMonitor != null) {
            playbackAudioManager.unregisterAudioPlaybackCallback(playbackMonitor);
            playbackMonitor = null;
            playbackAudioManager = null;
        }

    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        // Asks the device view model to refresh the connection status each time the fragment
        // resumes, so changes made while it was paused show up.
        super.onResume();
        deviceViewModel.refreshConnectStatus();
    }
}
