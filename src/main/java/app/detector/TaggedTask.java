/*
 * Packs many unrelated callbacks into one class: the int kind fixed at construction decides what
 * primary and secondary hold and which branch each interface method takes. A caller builds the
 * task with the constructor for the intended kind and hands it to a library or screen as one of
 * the implemented interfaces. The later callback then casts primary and secondary to the types
 * that kind stored. Kind 0 wraps a BitMatrix for locating a pattern and measuring module size,
 * kind 5 wraps an activity to build permission requests, kind 3 drives a picture-picking dialog
 * and kind 7 wraps a keyed pool. Most methods do not check kind, so calling one on a task built
 * for another kind fails in those casts.
 */
package app.detector;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceListItem;
import com.selviro.sanshui.ui.activity.FeedbackActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import app.callback.ItemsListener;
import app.callback.PairCallback;

import com.google.zxing.NotFoundException;

import binding.ViewBinding;

import app.listeners.KeyedResultCache;

import app.viewmodel.ResultCallback;

import collect.ArrayUtils;

import java.util.Map;

import app.device.ui.DeviceListFragment;
import connect.ConnectTask;

import constants.PermissionConstants;

import control.SoundMode;

import converter.Converter;

import databinding.UserInfoActivityBinding;

import device.DeviceStateCallback;

import app.dialog.ConfirmListener;
import dialog.PermissionDialog;

import draw.DrawActivityHolder;

import entry.CacheEntry;
import entry.ReleaseAction;

import app.compress.CompressListener;

import function.EntryConsumer;

import grant.ListenerChain;
import grant.PermissionRequest;

import helper.GenericBinding;

import app.ui.actions.HomeAiFragment;

import http.BodyReader;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import log.LogHelper;

import app.ai.callback.Logger;

import com.google.zxing.common.BitMatrix;

import app.device.control.DeviceModelImpl;
import app.device.control.DeviceNameSink;

import noise.NoiseLevel;

import app.ui.PermissionCallback;

import pool.PoolOwner;

import popup.DialogManager;
import popup.DialogParams;

import profile.AuthDeviceViewHolder;
import profile.UserInfoAction;

import app.devicescan.MultiTaskCallback;
import requests.PermissionFragment;
import requests.SdkManager;

import result.CachedResult;

import session.DeviceSession;

import core.AppState;

import kotlin.text.Charsets;

import util.AppUtils;

import wind.WindNoiseLevel;

import util.WindowUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带类型标签的任务包装类，用于在第三方回调中携带额外数据
 */
public final class TaggedTask implements PermissionCallback, ViewBinding, ConfirmListener, DeviceStateCallback, OnRcspActionCallback, CompressListener, ResultCallback, Converter, ConnectTask {


    /**
     * Shared instance; this class assigns it only in getInstance.
     */
    public static TaggedTask instance;
    /**
     * Returns the shared task, building it on the first call as kind 17 through the two-int
     * constructor, so its primary and secondary stay null.
     */
    public static TaggedTask getInstance() {
        if (instance == null) {
            instance = new TaggedTask(17, 0);
        }
        return instance;
    }
    /**
     * Chosen once in a constructor and never changed; the switches in onConfirm, onError, onEmpty,
     * unregister, toString and the permission callbacks read it, and any kind they do not list
     * goes to the default branch.
     */
    public final int kind;
    /**
     * Per-kind payloads with no fixed type, such as a BitMatrix (kind 0), an activity (kind 5),
     * DialogParams (kind 3), a KeyedResultCache (kind 7) or SharedPreferences; secondary often
     * holds the screen, fragment or model that the callback acts on.
     */
    public Object primary;
    public Object secondary;
    /** Kind 3: the dialog parameters (the same object as primary) */
    public DialogParams params;


    /**
     * Kind 10 starts both slots as AtomicInteger counters at 254, the same value unregister resets
     * them to; every other kind gets an empty LinkedList and a plain Object.
     */
    public TaggedTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 10: {
                primary = new AtomicInteger(254);
                secondary = new AtomicInteger(254);
            } break;
            default: {
                primary = new LinkedList<>();
                secondary = new Object();
            } break;
        }
    }

    /**
     * Sets only kind; data is ignored and both slots stay null until assigned directly.
     */
    public TaggedTask(int kind, int data) {
        this.kind = kind;
    }

    /**
     * Decodes two level values from data: kind 9 stores them as WindNoiseLevel values, which
     * toString reports as left and right, and every other kind stores them as NoiseLevel values.
     */
    public TaggedTask(int kind, byte[] data) {
        this.kind = kind;
        switch (kind) {
            case 9: {
                primary = WindNoiseLevel.valueOf(com.bumptech.glide.c_2.V(0, 0, data));
                secondary = WindNoiseLevel.valueOf(com.bumptech.glide.c_2.V(1, 0, data));
                break;
            }
            default: {
                primary = NoiseLevel.valueOf(com.bumptech.glide.c_2.V(0, 0, data));
                secondary = NoiseLevel.valueOf(com.bumptech.glide.c_2.V(1, 0, data));
                break;
            }
        }
    }


    /**
     * Kind 5: the activity that createPermissionRequest reads the target SDK from; secondary stays
     * null.
     */
    public TaggedTask(FragmentActivity activity) {
        this.kind = 5;
        this.primary = activity;
    }

    /**
     * Kind 0: the binary image read by calcLineDistance, calcBidirectionalDistance,
     * estimateModuleSize and detect.
     */
    public TaggedTask(BitMatrix matrix) {
        this.kind = 0;
        this.primary = matrix;
    }

    /**
     * Kind 3: DialogManager receives the same DialogParams object that the following lines set to
     * style 1 with both cancel flags off, and showFragment later reads it from primary.
     */
    public TaggedTask(MultiTaskCallback callback) {
        this.kind = 3;
        this.secondary = callback;
        this.primary = new DialogParams();
        DialogManager.getInstance().setParams((DialogParams) this.primary);
        DialogParams params = (DialogParams) this.primary;
        params.style = 1;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        this.params = params;
    }

    /**
     * Kind 3 for the screen held by a kind 5 task (primary is its activity).
     */
    public TaggedTask(TaggedTask screenTask) {
        this(new MultiTaskCallback((Activity) screenTask.primary));
    }

    /**
     * Kind 7: a KeyedResultCache that obtainFromPool draws from and unregister empties, with the
     * owner kept in secondary.
     */
    public TaggedTask(PoolOwner owner) {
        this.kind = 7;
        this.primary = new KeyedResultCache(1);
        this.secondary = owner;
    }

    /**
     * Generic form storing obj in primary and obj2 in secondary; index becomes the kind.
     */
    public TaggedTask(Object obj, Object obj2, int index) {
        this.kind = index;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * The slots are reversed compared with the constructor above: the first argument goes to
     * secondary and the third to primary.
     */
    public TaggedTask(Object o, int type, Object p) {
        this.kind = type;
        this.secondary = o;
        this.primary = p;
    }

    /**
     * Kind 7 releases every pooled entry and clears the cache; any other kind resets both
     * AtomicInteger slots to 254, so it needs a task built by the kind 10 constructor.
     */
    public final void unregister() {
        switch (kind) {
            case 7: {
                KeyedResultCache cache = (KeyedResultCache) primary;
                ReleaseAction action = new ReleaseAction(0);
                // Holding the cache lock keeps obtainFromPool from polling entries while they are
                // released and removed.
                synchronized (cache.lock) {
                    cache.entries.forEach(new EntryConsumer(action));
                    cache.entries.clear();
                }
            }
            break;
            default: {
                AtomicInteger res = (AtomicInteger) primary;
                res.set(254);
                AtomicInteger def = (AtomicInteger) secondary;
                def.set(254);
            }
            break;
        }
    }

    /**
     * Appends callback to a singly linked chain in which primary keeps the first callback and
     * secondary the last, so attaching A and then B leaves primary A, A.next B and secondary B.
     */
    public final void attachListener(ListenerChain callback) {
        if (primary == null) {
            this.primary = callback;
        }
        // The old tail is linked to the new callback before secondary moves to it, otherwise the
        // chain would break.
        if (secondary != null) {
            ((ListenerChain) secondary).next = callback;
        }
        this.secondary = callback;
    }

    /**
     * Kind 1 asks the SdkManager to request the String array in primary; every other kind passes
     * that array to a PermissionFragment instead.
     */
    @Override
    public final void onPermissionGranted() {
        switch (kind) {
            case 1: {
                ((SdkManager) secondary).requestPermissions((String[]) primary);
            }
            break;
            default: {
                ((PermissionFragment) secondary).requestPermissions((String[]) primary);
            }
            break;
        }
    }

    /**
     * On refusal, kind 1 releases its SdkManager and every other kind dismisses the
     * PermissionFragment's dialog.
     */
    @Override
    public final void onPermissionDenied() {
        switch (kind) {
            case 1: {
                SdkManager sd = (SdkManager) secondary;
                sd.release();
            }
            break;
            default: {
                PermissionFragment pf = (PermissionFragment) secondary;
                pf.dismissDialog();
            }
            break;
        }
    }

    /**
     * 沿直线统计黑-白-黑三段游程的长度（Bresenham 画线）
     */
    public final float calcLineDistance(int fromX, int fromY, int toX, int toY) {
        // Steep lines swap x and y so that the walk always advances one pixel per step along the
        // longer axis; toY is reused to hold the end coordinate on the shorter axis.
        boolean isSteep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        if (isSteep) {
            startX = fromY;
            startY = fromX;
            endX = toY;
            toY = toX;
        } else {
            startX = fromX;
            startY = fromY;
            endX = toX;
        }
        int dx = Math.abs(endX - startX);
        int dy = Math.abs(toY - startY);
        // The Bresenham error term starts at minus half the major span, so the minor coordinate
        // steps once the accumulated dy pushes it above zero.
        int err = (-dx) / 2;
        int gridX = startX;
        int gridY = startY;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < toY ? 1 : -1;
        int xStart = gridX;
        int yStart = gridY;
        // State 0 is left at the first white pixel, state 1 at the next black pixel, and state 2
        // at the white pixel after that, which ends the black-white-black run.
        int state = 0;
        for (int stopX = endX + xStep; gridX != stopX; gridX += xStep) {
            int realX = isSteep ? gridY : gridX;
            int realY = isSteep ? gridX : gridY;
            // Example along a row from x 0 with pixels black, black, white, white, black, black,
            // white: x 2 moves to state 1, x 4 moves to state 2, and x 6 returns a distance of 6.
            if ((state == 1) == ((BitMatrix) primary).get(realX, realY)) {
                if (state == 2) {
                    double d = gridX - xStart;
                    double d2 = gridY - yStart;
                    return (float) Math.sqrt((d2 * d2) + (d * d));
                }
                state++;
            }
            err += dy;
            if (err > 0) {
                // Leaves the loop when the minor axis has already reached its end value and
                // another step is due.
                if (gridY == toY) {
                    break;
                }
                gridY += yStep;
                err -= dx;
            }
        }
        // Fewer than two colour changes means no black-white-black run was seen, which is reported
        // as NaN.
        if (state != 2) {
            return Float.NaN;
        }
        // Reaching the end while still inside the second black run counts that run as ending one
        // step past the end point.
        double d3 = (endX + xStep) - xStart;
        double d4 = toY - yStart;
        return (float) Math.sqrt((d4 * d4) + (d3 * d3));
    }

    /**
     * 向两个方向测量游程，超出图像边界时按比例缩短反方向的线段
     */
    public final float calcBidirectionalDistance(int fromPatternEdgeX, int fromPatternEdgeY, int toPatternEdgeX, int toPatternEdgeY) {
        // First measures the run from the start toward the other point.
        float lineDistance = calcLineDistance(fromPatternEdgeX, fromPatternEdgeY, toPatternEdgeX, toPatternEdgeY);
        // Mirrors the target through the start to get the opposite end's x; if that x falls off
        // the image it is clamped to the edge, and scale records what fraction of the mirrored
        // segment remains.
        int dx = fromPatternEdgeX - (toPatternEdgeX - fromPatternEdgeX);
        int errorY = 0;
        float scale;
        if (dx < 0) {
            scale = (float) fromPatternEdgeX / (fromPatternEdgeX - dx);
            dx = 0;
        } else if (dx >= ((BitMatrix) primary).getWidth()) {
            scale = (float) (((BitMatrix) primary).getWidth() - 1 - fromPatternEdgeX) / (dx - fromPatternEdgeX);
            dx = ((BitMatrix) primary).getWidth() - 1;
        } else {
            scale = 1.0f;
        }
        float fromY = fromPatternEdgeY;
        // The mirrored y uses the same scale so the shortened segment keeps its direction. Example
        // on a 100-wide image, from (10,50) to (30,60): the mirrored x is -10, scale is 10/20 =
        // 0.5, x clamps to 0 and y becomes 50 - 10*0.5 = 45, so the second walk runs from (10,50)
        // to (0,45).
        int scaledY = (int) (fromY - ((toPatternEdgeY - fromPatternEdgeY) * scale));
        float scaleY;
        // When y is clamped, scaleY pulls the x end in as well; a clamp at the top leaves errorY
        // at 0.
        if (scaledY < 0) {
            scaleY = fromY / (fromPatternEdgeY - scaledY);
        } else if (scaledY >= ((BitMatrix) primary).getHeight()) {
            scaleY = (float) (((BitMatrix) primary).getHeight() - 1 - fromPatternEdgeY) / (scaledY - fromPatternEdgeY);
            errorY = ((BitMatrix) primary).getHeight() - 1;
        } else {
            errorY = scaledY;
            scaleY = 1.0f;
        }
        // Adds both runs and subtracts 1 because the start pixel is counted in each; a NaN from
        // either walk makes the sum NaN.
        return calcLineDistance(fromPatternEdgeX, fromPatternEdgeY, (int) ((dx - fromPatternEdgeX) * scaleY + fromPatternEdgeX), errorY) + lineDistance - 1.0f;
    }

    /**
     * Splits the requested permissions into normal and special sets, which keep request order and
     * drop duplicates through LinkedHashSet, then moves two special permissions to the normal set
     * under the SDK conditions below.
     */
    public final PermissionRequest createPermissionRequest(List<String> permissions) {
        LinkedHashSet normalPermissions = new LinkedHashSet();
        LinkedHashSet specialPermissions = new LinkedHashSet();
        int sdkInt = Build.VERSION.SDK_INT;

        int targetSdkVersion;
        // The target SDK comes from the activity in primary when it is set, otherwise from the
        // Fragment in secondary, whose requireContext throws if the fragment is not attached.
        Context activity = (FragmentActivity) this.primary;
        if (activity != null) {
            targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        } else {
            Fragment fragment = (Fragment) this.secondary;
            targetSdkVersion = fragment.requireContext().getApplicationInfo().targetSdkVersion;
        }
        Iterator permissionsIterator = permissions.iterator();
        while (permissionsIterator.hasNext()) {
            final String element = (String) permissionsIterator.next();
            if (PermissionConstants.SPECIAL_PERMISSIONS.contains(element)) {
                specialPermissions.add(element);
            } else {
                normalPermissions.add(element);
            }
        }
        // Background location moves to the normal set on device SDK 29, or on SDK 30 when the app
        // targets below 30.
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION") && (sdkInt == 29 || (sdkInt == 30 && targetSdkVersion < 30))) {
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // Notification permission moves to the normal set only when both the device SDK and the
        // target SDK are 33 or higher.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && sdkInt >= 33 && targetSdkVersion >= 33) {
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
            normalPermissions.add("android.permission.POST_NOTIFICATIONS");
        }
        return new PermissionRequest((FragmentActivity) this.primary, (Fragment) this.secondary, normalPermissions, specialPermissions);
    }



    /**
     * primary is the DeviceListItem and secondary the DeviceListFragment. The loading dialog is
     * hidden before navigating.
     */
    public final void jumpDeviceFragment() {
        DeviceListFragment fragment = (DeviceListFragment) this.secondary;
        fragment.loadingDialog.setLoading(false, false);
        Logger.info(((DeviceListFragment) this.secondary).tag, "connectDevice 的跳转jumpDeviceFragment mac:" + ((DeviceListItem) this.primary).getMac());
        DeviceListFragment connectFragment = (DeviceListFragment) this.secondary;
        ((DeviceListItem) this.primary).getMac();
        connectFragment.navigateToDevices();
    }

    /** The device list's connect (kind 22) succeeded. */
    @Override
    public final void jumpToDeviceFragment() {
        jumpDeviceFragment();
    }

    /** The device list's connect (kind 22) failed. */
    @Override
    public final void onConnectFailed() {
        onError();
    }

    /**
     * Kinds 12, 13, 15 and 16 show a permission hint and then request one permission through a new
     * kind 5 task, with a DeviceSession carrying this task, a number and the primary payload. Kind
     * 19 binds permissions to the feedback screen, and any other kind validates a device MAC.
     */
    @Override
    public final void onConfirm() {
        switch (kind) {
            case 13: {
                AIHomeActivity act = (AIHomeActivity) secondary;
                AIHomeActivity.permissionHint(act, act.getString(R.string.camera_permission_prompt));
                AIHomeActivity act2 = (AIHomeActivity) secondary;
                // Each branch passes its own kind plus one to DeviceSession: 13 gives 14, 12 gives
                // 13, 15 gives 16 and 16 gives 17.
                new TaggedTask(act2).createRequest(Manifest.permission.CAMERA).request(new DeviceSession(this, 14, (Intent) primary));
            }
            break;

            case 12: {
                AIDrawActivity aIDrawActivity = ((DrawActivityHolder) this.secondary).activity;
                AIDrawActivity.showPermissionDialog(aIDrawActivity, aIDrawActivity.getString(R.string.storage_permission_write_prompt));
                AIDrawActivity drawActivity = ((DrawActivityHolder) this.secondary).activity;
                new TaggedTask(drawActivity).createRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new DeviceSession(this, 13, (AIChatListItem) this.primary));
            }
            break;
            case 15: { //写入权限
                WebActivity act4 = (WebActivity) secondary;
                String prompt = act4.getString(R.string.storage_permission_write_prompt);
                PermissionDialog dialog = act4.permissionDialog;
                // The hint is shown only while the dialog is not already added, so a repeated
                // confirm does not show the same fragment twice; the request below runs either
                // way.
                if (!dialog.isAdded()) {
                    dialog.title = act4.getString(R.string.permission_hint);
                    dialog.message = prompt;
                    dialog.show(act4.getSupportFragmentManager(), act4.tag);
                }
                WebActivity act5 = (WebActivity) secondary;
                new TaggedTask(act5).createRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new DeviceSession(this, 16, (String) primary));
            }
            break;
            case 16: { //摄像头权限
                HomeAiFragment act2 = (HomeAiFragment) secondary;
                HomeAiFragment.showPermissionHint(act2, act2.getString(R.string.camera_permission_prompt));
                FragmentActivity activity = ((HomeAiFragment) secondary).requireActivity();
                new TaggedTask(activity).createRequest(Manifest.permission.CAMERA).request(new DeviceSession(this, 17, (Intent) primary));
            }
            break;
            case 19: {
                // Hands the permission array in primary to a GenericBinding for the feedback
                // screen, with an AuthDeviceViewHolder built from 0 and this task as its callback.
                FeedbackActivity f = (FeedbackActivity) secondary;
                GenericBinding binding = new GenericBinding(f);
                binding.setPermissions((String[]) primary);
                binding.setCallback(new AuthDeviceViewHolder(0, this));
            }
            break;
            default: { //设备校验回调
                // An invalid MAC dismisses the scanner and shows a connect-failure toast; a valid
                // MAC starts connectDevice2 with the item.
                if (!AppUtils.isValidMac(((DeviceListItem) this.primary).getMac())) {
                    ((SearchActivity) this.secondary).scanner.dismissInternal(false, false);
                    AppUtils.showToast(((SearchActivity) this.secondary).getBaseContext(), ((SearchActivity) this.secondary).getString(R.string.device_connect_fail));
                } else {
                    ((SearchActivity) this.secondary).connectDevice2((DeviceListItem) this.primary);
                }
            }
            break;
        }
    }

    /**
     * Copies the varargs array before turning it into a list, so later changes to the caller's
     * array do not reach the request; needs an activity in primary or a Fragment in secondary.
     */
    public final PermissionRequest createRequest(String... permissions) {
        return createPermissionRequest(ArrayUtils.asList(Arrays.copyOf(permissions, permissions.length)));
    }

    /**
     * When used as a view binding, primary must hold the LinearLayout root.
     */
    @Override
    public final View getRoot() {
        return (LinearLayout) this.primary;
    }

    /**
     * Measures the black-white-black run both ways from each pattern toward the other, then
     * divides by 7 modules per run.
     */
    public final float estimateModuleSize(EstimatedPoint pattern, EstimatedPoint pattern2) {
        int i = (int) pattern.getX();
        int i2 = (int) pattern.getY();
        int i3 = (int) pattern2.getX();
        int i4 = (int) pattern2.getY();
        float calcBidirectionalDistance = calcBidirectionalDistance(i, i2, i3, i4);
        float calcBidirectionalDistance2 = calcBidirectionalDistance((int) pattern2.getX(), i4, (int) pattern.getX(), i2);
        // When one direction returns NaN only the other is used; if both are NaN the result stays
        // NaN.
        if (Float.isNaN(calcBidirectionalDistance)) {
            return calcBidirectionalDistance2 / 7.0f;
        }
        if (Float.isNaN(calcBidirectionalDistance2)) {
            return calcBidirectionalDistance / 7.0f;
        }
        // Averages the two runs over 14 modules: runs of 70 and 84 pixels give 154 / 14 = 11.
        return (calcBidirectionalDistance + calcBidirectionalDistance2) / 14.0f;
    }

    /**
     * Takes one entry stored under the given capacity key from the kind 7 cache, or returns null
     * when none is stored there.
     */
    public final CachedResult obtainFromPool(int capacity) {
        KeyedResultCache cache = (KeyedResultCache) this.primary;
        Object cachedItem;
        synchronized (cache.lock) {
            Map entries = cache.entries;
            // Each key maps to a LinkedList of entries, and poll removes its head.
            LinkedList stack = (LinkedList) entries.getOrDefault(capacity, null);
            if (stack != null) {
                cachedItem = stack.poll();
                // Drops the key once its list is empty, so a later lookup with that capacity finds
                // no list rather than an empty one.
                if (stack.isEmpty()) {
                    cache.entries.remove(capacity);
                }
            } else {
                cachedItem = null;
            }
        }
        CacheEntry cacheEntry = (CacheEntry) cachedItem;
        if (cacheEntry != null) {
            android.support.v4.media.m_2.c().a(cacheEntry.resource);
        }
        // Only the entry's value reaches the caller.
        return cacheEntry != null ? cacheEntry.value : null;
    }

    /**
     * This interface callback does nothing for any kind.
     */
    @Override
    public final void onStart() {

    }

    /**
     * Kind 9 prints the two wind noise levels and kind 10 the two counters; other kinds fall back
     * to Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 9:
                return "WindNoiseReduction{onLeft=" + ((WindNoiseLevel) this.primary) + ", onRight=" + ((WindNoiseLevel) this.secondary) + "}";
            case 10:
                return "ChunkSize{available=" + ((AtomicInteger) this.primary) + ", default=" + ((AtomicInteger) this.secondary) + "}";
            default:
                return super.toString();
        }
    }


    /**
     * Searches a window around (centerX, centerY) row by row from the middle outward and returns
     * the first confirmed Detection, else the first stored candidate, else throws
     * NotFoundException.
     */
    public final Detection detect(float moduleSize, float allowanceFactor, int centerX, int centerY)
            throws NotFoundException {
        // The window reaches allowanceFactor modules each side of the center and is clipped to the
        // image. Example: module 4, factor 15 and centerX 30 on a 200-wide image give allowance
        // 60, left 0 and width min(199, 90) - 0 = 90.
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, centerX - allowance);
        int searchWidth = Math.min(((BitMatrix) this.primary).getWidth() - 1, centerX + allowance) - left;
        float minSize = moduleSize * 3.0f;
        // A window narrower than three modules throws at once, and the height check below does the
        // same for rows.
        if (searchWidth < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        int top = Math.max(0, centerY - allowance);
        int searchHeight = Math.min(((BitMatrix) this.primary).getHeight() - 1, centerY + allowance) - top;
        if (searchHeight < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix matrix = (BitMatrix) this.primary;
        android.support.v4.media.c_2.w(this.secondary);
        // PatternSearch gets the clipped window and the module size; its start, extent, steps and
        // base fields then set which columns and rows are scanned.
        PatternSearch search = new PatternSearch(matrix, left, top, searchWidth, searchHeight, moduleSize);
        int start = search.start;
        int extent = search.extent + start;
        int steps = search.steps;
        int startY = steps / 2 + search.base;
        int[] stateCount = new int[3];
        // 从中间行开始，交替向上下两侧扫描
        for (int i3 = 0; i3 < steps; i3++) {
            // Row offsets run 0, -1, +1, -2, +2 for i3 = 0, 1, 2, 3, 4, so rows near the middle
            // are tried first.
            int y = startY + ((i3 & 1) == 0 ? ((i3 + 1) / 2) : -((i3 + 1) / 2));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int x = start;
            // Leading white pixels are skipped, because a white run that began left of the window
            // has unknown length.
            while (x < extent && !search.matrix.get(x, y)) {
                x++;
            }
            int currentState = 0;
            while (x < extent) {
                // stateCount holds white, black and white run lengths; a black pixel in state 1
                // lengthens the middle run, and the first black pixel in state 0 moves the scan to
                // state 1.
                if (search.matrix.get(x, y)) {
                    if (currentState == 1) {
                        stateCount[1] = stateCount[1] + 1;
                    } else if (currentState == 2) {
                        // A black pixel after the trailing white completes a white-black-white
                        // triple, which isCrossPattern checks before confirmCenter tries it at
                        // this row and column.
                        if (search.isCrossPattern(stateCount)) {
                            Detection confirmed = search.confirmCenter(y, x, stateCount);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }
                        // If the triple is not confirmed, the trailing white becomes the next
                        // leading white and this black pixel starts a new middle run, so
                        // overlapping triples are still tried.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
                x++;
            }
            // A triple that runs up to the window's right edge gets one last check, with extent as
            // its end column.
            if (search.isCrossPattern(stateCount)) {
                Detection confirmed2 = search.confirmCenter(y, extent, stateCount);
                if (confirmed2 != null)
                    return confirmed2;

            }
        }
        // Without a confirmed hit, the first entry in search.candidates is returned, and an empty
        // list throws NotFoundException.
        ArrayList candidates = search.candidates;
        if (candidates.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (Detection) candidates.get(0);
    }


    /**
     * Does nothing on tablets; otherwise it needs a kind 3 task, because it reads the activity
     * from the MultiTaskCallback in secondary and the DialogParams from primary.
     */
    public final void showFragment(final ItemsListener listener) {
        if (!WindowUtils.isTablet()) {
            // The activity sits behind a SoftReference and may already be cleared, in which case
            // this throws rather than showing anything.
            Activity activity = (Activity) ((SoftReference) ((MultiTaskCallback) this.secondary).data).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            DialogParams dialogParams = (DialogParams) this.primary;
            dialogParams.listener = listener;
            dialogParams.visible = true;
            FragmentManager fragmentManager;
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            // Only a FragmentActivity supplies a support FragmentManager; any other activity
            // throws here.
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            // Removes any fragment left under tag "u" before showing a new one;
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            Fragment fragment = fragmentManager.findFragmentByTag("u");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            // The picture selector's request (served library): the camera, or the album when
            // params.mode is 1; the picked image goes to the listener.
            builder.DialogBuilder request = dialogParams.mode == 1 ? new builder.DialogBuilder(new builder.DialogBuilder(activity))
                    : builder.DialogBuilder.camera(new builder.DialogBuilder(activity));
            // Copies the params' callback and its enabled flag onto the builder's params before
            // show, which receives the listener set above.
            request.params.listener = dialogParams.callback;
            request.params.listenerEnabled = dialogParams.callbackEnabled;
            request.show(listener);
        }
    }

    /** Same as showFragment: shows the dialog, whose choice goes to the listener. */
    public final void show(ItemsListener listener) {
        showFragment(listener);
    }

    /**
     * A failed work-mode command only logs the error.
     */
    @Override
    public final void onError(BluetoothDevice device, BaseError error) {
        Logger.debug("DeviceModelImpl", "setWorkMode onError " + error);
    }

    /**
     * On success, the SoundMode in primary goes to the model's workModeListener, and nothing is
     * sent while that listener is null.
     */
    @Override
    public final void onSuccess(BluetoothDevice bluetoothDevice, Object v) {
        Logger.debug("DeviceModelImpl", "setWorkMode onSuccess");
        DeviceModelImpl model = (DeviceModelImpl) this.secondary;
        SoundMode mode = (SoundMode) this.primary;
        DeviceNameSink g = model.workModeListener;
        if (g != null) {
            g.onValue(mode);
        }
    }

    /**
     * A compression failure is logged, and the key is reported with a null path to the
     * PairCallback in primary if one is set; secondary must be the AI UserInfoActivity, which
     * supplies the log tag.
     */
    @Override
    public final void onError(String key, Throwable e) {
        BaseActivity activity = (com.selviro.ai.ui.UserInfoActivity) this.secondary;
        LogHelper.error(activity.tag, "luban error = " + e);
        PairCallback callback = (PairCallback) this.primary;
        if (callback != null) {
            callback.onPairReady(key, null);
        }
    }

    /**
     * A compression success passes the key and the file's absolute path to the same callback.
     */
    @Override
    public final void onSuccess(File file, String key) {
        BaseActivity activity = (com.selviro.ai.ui.UserInfoActivity) this.secondary;
        LogHelper.info(activity.tag, "luban onSuccess " + file.getAbsolutePath());
        PairCallback callback = (PairCallback) this.primary;

        if (callback != null) {
            callback.onPairReady(key, file.getAbsolutePath());

        }
    }

    /**
     * Reads use the SharedPreferences in primary, while the writes below use the Editor in
     * secondary.
     */
    public final int getIntPref(String key, int defaultValue) {

        return ((SharedPreferences) this.primary).getInt(key, defaultValue);
    }

    public final String getStringPref(String key, String defaultValue) {

        return ((SharedPreferences) this.primary).getString(key, defaultValue);
    }

    /**
     * Takes value before key, the reverse of putStringPref; apply updates memory at once and
     * writes to disk in the background.
     */
    public final void putIntPref(int value, String key) {
        ((SharedPreferences.Editor) this.secondary).putInt(key, value);
        ((SharedPreferences.Editor) this.secondary).apply();
    }

    public final void putStringPref(String key, String value) {
        ((SharedPreferences.Editor) this.secondary).putString(key, value);
        ((SharedPreferences.Editor) this.secondary).apply();
    }


    /**
     * Converts an OkHttp response body with the Gson in primary and the TypeAdapter in secondary,
     * and fails if any JSON is left after the value.
     */
    @Override
    public final Object convert(Object rawBody) throws IOException {
        ResponseBody body = (ResponseBody) rawBody;
        Gson gson = (Gson) this.primary;
        BodyReader bodyReader = BodyReader.cached(body);

        // Reuses a BodyReader already cached for this body; otherwise it builds one over the
        // body's source in the content type's charset, using UTF-8 when the type or its charset is
        // absent, and caches it.
        if (bodyReader == null) {
            MediaType contentType = body.contentType();
            Charset charset = contentType == null ? null : contentType.charset(Charsets.UTF_8);
            bodyReader = new BodyReader(body.source(), charset == null ? Charsets.UTF_8 : charset);
            BodyReader.cache(body, bodyReader);
        }
        JsonReader jsonReader = gson.newJsonReader(bodyReader);
        try {
            Object result = ((TypeAdapter) this.secondary).read(jsonReader);
            // Content left after the value, such as a second document, raises JsonIOException
            // instead of being ignored.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // The body is closed on every path, including a read error or that exception.
            body.close();
        }
    }

    /**
     * Kind 21 success: shows the success dialog, then puts the new name held in primary into the
     * name field.
     */
    @Override
    public final void onSuccess(Object o) {
        UserInfoActivity activity = ((UserInfoAction) this.secondary).activity;
        String message = activity.getString(R.string.modification_successful);
        activity.showResultDialog(true, message, null);
        ((UserInfoAction) this.secondary).activity.binding.nameText.setText((String) this.primary);
    }

    /**
     * Kind 21 shows a failure dialog; any other kind is handled as a failed device list connect.
     */
    @Override
    public final void onError() {
        switch (kind) {
            case 21: {
                UserInfoActivity activity = ((UserInfoAction) this.secondary).activity;
                String message = activity.getString(R.string.modification_failed);
                activity.showResultDialog(false, message, null);
                return;
            }
            // Clears the loading state, then shows a connect-failure toast.
            default:
                ((DeviceListFragment) this.secondary).loadingDialog.setLoading(false, false);
                AppUtils.showToast(((DeviceListFragment) this.secondary).requireContext(), ((DeviceListFragment) this.secondary).getString(R.string.device_connect_fail));
                return;
        }
    }


    /**
     * Kinds 12, 13, 15, 16 and 19 ignore an empty result; every other kind stops the
     * SearchActivity scan.
     */
    @Override
    public final void onEmpty() {
        switch (kind) {
            default: {
                SearchActivity act = (SearchActivity) secondary;
                SearchActivity.stopScanSafely(act);
                return;
            }
            case 13:
            case 12:
            case 15:
            case 16:
            case 19:
            return;
        }
    }
}
