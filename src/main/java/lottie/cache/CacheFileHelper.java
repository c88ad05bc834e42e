/*
 * Acts as one multi-role callback object: the constructor fixes an int kind and a target object,
 * and each interface method casts target to the type its role needs. Roles include camera session
 * and surface future callbacks, HTTP response handling, menu and popup callbacks, window insets,
 * and metadata or lens-facing builders. The static cacheFileName and the instance methods
 * writeToCache and getNetworkCacheDir handle network caching. writeToCache names a temp file with
 * cacheFileName and places it in the directory from getNetworkCacheDir, so target must be a
 * ContextHolder for that path.
 */
package lottie.cache;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.appcompat.app.k0_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b2_2;
import androidx.appcompat.widget.u0_2;
import androidx.camera.core.impl.s0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import accessibility.AuthDeviceViewHolder;
import accessibility.SdkManager;

import binding.ContextHolder;
import binding.GenericBinding;

import camera.SessionController;
import camera.SessionOpener;
import camera.SessionRepository;
import camera.SynchronizedSession;

import cameracompat.CharacteristicsWrapper;

import collection.KeyedMap;

import common.AsrDataListener;
import common.LogHelper;

import compat.AIHomeListener;
import compat.InsetsImpl;
import compat.LegacyContentBuilder;
import compat.PlatformContentBuilder;
import compat.RecordPartViewHolder;
import compat.SimulInterpInfoViewHolder;
import compat.ViewRegistry;
import compat.WindowInsetsWrapper;

import concurrent.FutureCompleter;
import concurrent.FutureResolver;

import coordinator.ChildLayoutParams;

import core.EnvironmentCallback;
import core.OutputSurface;
import core.WindowUtils;

import app.device5.DeviceManager;

import dynamicrange.DynamicRangeDefaults;
import dynamicrange.ProfilesWrapper;

import egl.GlSurfaceOutput;
import egl.GlSurfaceProcessor;
import egl.ProcessorNode;

import frame.FrameInfo;

import futures.CombinedFuture;
import futures.ResultCallback;

import http.CommandType;
import http.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.LogUtils;

import menu.AsrEngineSession;
import menu.CascadingPopup;
import menu.ChangeListener;
import menu.GestureStatusCallback;
import menu.MenuContainer;
import menu.MenuInfo;
import menu.MenuItemEntry;
import menu.ResultDispatcher;

import quirks.CaptureQuirk;
import quirks.DeviceQuirks;
import quirks.PreviewQuirk;

import support.SupportDelegate;

import transform.TransformReader;

import views.ViewFinder;

import wrapper.DelegateWrapper;

/**
 * Shared callback and helper; {@code kind} selects the role an instance plays.
 */
public class CacheFileHelper implements ResponseCallback, b2_2, AsrEngineSession, u0_2, ChangeListener, ResultCallback, FutureResolver, AIHomeListener, TransformReader {
    /**
     * Selects the role. equals, hashCode, toString, onFailure and onSuccess switch on it. Other
     * methods simply cast target and throw ClassCastException if the instance was built for
     * another role.
     */
    public final int kind;
    /**
     * The role's state object, fixed at construction. Methods cast it to their expected type, such
     * as a CoordinatorLayout, Toolbar, Bundle, LinkedHashSet or CascadingPopup.
     */
    public final Object target;

    public CacheFileHelper(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    public CacheFileHelper(LogHelper logHelper) {
        this.kind = 21;
        this.target = logHelper;
    }

    /**
     * Kind 26 picks the holder by platform level: API 30 and later wrap the view in
     * SimulInterpInfoViewHolder, and older levels use RecordPartViewHolder.
     */
    public CacheFileHelper(View view) {
        this.kind = 26;
        if (Build.VERSION.SDK_INT >= 30) {
            this.target = new SimulInterpInfoViewHolder(view);
        } else {
            this.target = new RecordPartViewHolder(view);
        }
    }

    public CacheFileHelper(SupportDelegate delegate) {
        this.kind = 17;
        this.target = new DelegateWrapper(delegate, 19);
    }

    /**
     * Also kind 26, but it always uses the API 30 holder built straight from the controller, so it
     * is only usable where WindowInsetsController exists.
     */
    public CacheFileHelper(WindowInsetsController windowInsetsController) {
        this.kind = 26;
        this.target = new SimulInterpInfoViewHolder(windowInsetsController);
    }

    /**
     * Kind 16 gathers size, crop rect and rotation into a builder, names any missing property,
     * then builds the EnvironmentCallback that equals, hashCode and toString delegate to. Example:
     * a null size and a null rect throw "Missing required properties: resolution cropRect".
     * Rotation is boxed from an int, so only the first two checks can fire.
     */
    public CacheFileHelper(Size size, Rect rect, int rotationDegrees) {
        this.kind = 16;
        DeviceManager builder = new DeviceManager(2, 0);
        builder.payload = size;
        builder.listeners = rect;
        builder.extra = Integer.valueOf(rotationDegrees);
        String str = ((Size) builder.payload) == null ? " resolution" : "";
        if (((Rect) builder.listeners) == null) {
            str = str.concat(" cropRect");
        }
        if (((Integer) builder.extra) == null) {
            str = LogUtils.concat(str, " rotationDegrees");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        this.target = new EnvironmentCallback((Size) builder.payload, (Rect) builder.listeners, ((Integer) builder.extra).intValue());
    }

    /**
     * Kind 15 copies the caller's set, so later addLensFacing calls change only this copy.
     */
    public CacheFileHelper(LinkedHashSet linkedHashSet) {
        this.kind = 15;
        this.target = new LinkedHashSet(linkedHashSet);
    }

    /**
     * Kind 24 uses the platform content builder on API 31 and later and the legacy builder below
     * that.
     */
    public CacheFileHelper(ClipData clipData, int flags) {
        this.kind = 24;
        if (Build.VERSION.SDK_INT >= 31) {
            this.target = new PlatformContentBuilder(clipData, flags);
        } else {
            this.target = new LegacyContentBuilder(clipData, flags);
        }
    }

    /**
     * Kind-only construction: 27 holds a view holder that receives this instance, 13 and 14 look
     * up device quirks, and 15 starts with an empty set.
     */
    public CacheFileHelper(int kind) {
        this.kind = kind;
        if (kind == 27) {
            this.target = new AuthDeviceViewHolder(this);
            return;
        }
        switch (kind) {
            case 13:
                this.target = (PreviewQuirk) DeviceQuirks.get(PreviewQuirk.class);
                break;
            case 14:
                this.target = (CaptureQuirk) DeviceQuirks.get(CaptureQuirk.class);
                break;
            case 15:
                this.target = new LinkedHashSet();
                break;
            // Every other kind gets an empty Bundle, which is what putBitmap and putString write
            // into.
            default:
                this.target = new Bundle();
                break;
        }
    }

    /** Builds the cache file name; names that are too long are replaced by their MD5 hex digest. */
    public static String cacheFileName(String url, CacheFileExtension extension, boolean isTemp) {
        // Temp files get the temporary extension so that a partial download uses a different name
        // from the finished file.
        String extension2 = isTemp ? extension.tempExtension() : extension.extension;
        String replaceAll = url.replaceAll("\\W+", "");
        // The "lottie_cache_" prefix is 13 characters, so keeping name plus extension within 242
        // caps the whole file name at 255 characters. Longer names are replaced by a 32-character
        // digest.
        if (replaceAll.length() > 242 - extension2.length()) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(replaceAll.getBytes());
                StringBuilder hex = new StringBuilder();
                // The "%02x" format pads each of the 16 digest bytes to two lowercase hex digits.
                for (byte value : digest) {
                    hex.append(String.format("%02x", Byte.valueOf(value)));
                }
                replaceAll = hex.toString();
            } catch (NoSuchAlgorithmException e) {
                replaceAll = replaceAll.substring(0, 242 - extension2.length());
            }
        }
        return "lottie_cache_" + replaceAll + extension2;
    }

    /**
     * Reads dynamic range profiles on API 33 and later and wraps them as a kind 12 instance. When
     * the platform is older or the characteristic is absent, it returns
     * DynamicRangeDefaults.fallback, so it never returns null from this path.
     */
    public static CacheFileHelper fromCameraCharacteristics(CharacteristicsWrapper characteristics) {
        CacheFileHelper fromCameraCharacteristics;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            DynamicRangeProfiles dynamicRangeProfiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (dynamicRangeProfiles != null) {
                boolean supported = true;
                if (sdkInt < 33) {
                    supported = false;
                }
                ViewFinder.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", supported);
                fromCameraCharacteristics = new CacheFileHelper(12, new ProfilesWrapper(dynamicRangeProfiles));
            } else {
                fromCameraCharacteristics = null;
            }
        } else {
            fromCameraCharacteristics = null;
        }
        return fromCameraCharacteristics == null ? DynamicRangeDefaults.fallback : fromCameraCharacteristics;
    }

    /**
     * Only kind 16 compares by value, through its EnvironmentCallback. All other kinds keep
     * identity equality.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 16:
                return obj instanceof CacheFileHelper && ((CacheFileHelper) obj).kind == 16 && ((EnvironmentCallback) this.target).equals(((CacheFileHelper) obj).target);
            default:
                return super.equals(obj);
        }
    }

    public SdkManager findEntry(int id) {
        return null;
    }

    public SdkManager getEntry(int id) {
        return null;
    }

    /**
     * The argument must be a FrameInfo; this and isMirrored only read its fields.
     */
    @Override
    public final int getRotationDegrees(Object obj) {
        return ((FrameInfo) obj).rotationDegrees;
    }

    /**
     * Mirrors equals: kind 16 hashes its EnvironmentCallback, so equal instances hash alike.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 16:
                return ((EnvironmentCallback) this.target).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public final boolean isMirrored(Object obj) {
        return ((FrameInfo) obj).mirrored;
    }

    /**
     * Target is the CoordinatorLayout. Work happens only when the insets differ from those stored
     * under the last_window_insets tag, so repeated identical insets cause no relayout. The insets
     * are returned unchanged.
     */
    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!Objects.equals(coordinatorLayout.getTag(com.selviro.sanshui.R.id.last_window_insets), insets)) {
            coordinatorLayout.setTag(com.selviro.sanshui.R.id.last_window_insets, insets);
            boolean willNotDraw = true;
            boolean hasTopInset = insets.getTopInset() > 0;
            // The tag records whether a top inset exists, which sets whether a status bar
            // background is drawn.
            coordinatorLayout.setTag(com.selviro.sanshui.R.id.draw_status_bar_background, hasTopInset);
            if (hasTopInset || coordinatorLayout.getBackground() != null) {
                willNotDraw = false;
            }
            // A view with willNotDraw set skips drawing, so drawing stays enabled whenever there
            // is a top inset or a background to paint.
            coordinatorLayout.setWillNotDraw(willNotDraw);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap viewMap = ViewRegistry.viewMap;
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public final void onCloseSubMenu(MenuContainer menu) {
        Toolbar toolbar = (Toolbar) this.target;
        // Menu providers would be told of the close while the overflow is hidden; this toolbar
        // version keeps no menu providers, so only the overflow state is read.
        boolean overflowShowing = toolbar.isOverflowMenuShowing();
        toolbar.getClass();
    }

    @Override
    public void b(int value) {
        return;
    }

    public boolean onExtrasRequest(int id, int action, Bundle bundle) {
        return false;
    }

    /**
     * Kind 10 handles a failed session open, kind 11 a failed synchronized session, and any other
     * kind a surface node whose downstream gave no Surface.
     */
    @Override
    public final void onFailure(Throwable error) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 10:
                // The session lock keeps stopping the opener, reading state and finishing the
                // close from interleaving with other state changes.
                synchronized (((SessionController) obj).lock) {
                    ((SessionOpener) ((SessionController) obj).opener.delegate).stop();
                    switch (((SessionController) obj).state) {
                        case OPENING:
                        case CLOSED:
                        case RELEASING:
                            // A cancelled open is left alone. Any other failure in the OPENING,
                            // CLOSED or RELEASING states is logged and the session is closed.
                            if (!(error instanceof CancellationException)) {
                                LogHelper.warn("CaptureSession", "Opening session with fail " + ((SessionController) obj).state, error);
                                ((SessionController) obj).finishClose();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 11:
                // Releases the session, notifies the repository, then drops it from the
                // repository's session set under the repository's own lock.
                SynchronizedSession session = (SynchronizedSession) obj;
                session.releaseResources();
                SessionRepository repository = session.repository;
                repository.onSessionClosed(session);
                synchronized (repository.lock) {
                    ((Set) repository.sessions).remove(session);
                }
                return;
            default:
                LogHelper.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", error);
                return;
        }
    }

    /**
     * Logs the failure at level 6 and reports -1 to the listener when the target is non-null.
     */
    @Override
    public final void onIoFailure(IOException iOException) {
        iOException.printStackTrace();
        Object[] objArr = {"Request failed " + iOException.getMessage()};
        WindowUtils.isBlank("");
        com.blankj.utilcode.util.LogUtils.log(6, "", objArr);
        AsrDataListener listener = (AsrDataListener) this.target;
        if (listener != null) {
            iOException.getMessage();
            listener.onError(-1);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuContainer menu, MenuItem menuItem) {
        Toolbar toolbar = (Toolbar) this.target;
        toolbar.getClass();
        // Always returns false, so the toolbar never consumes the click here.
        return false;
    }

    @Override
    public final void onPanelClosed(MenuContainer menu, boolean allMenusAreClosing) {
        // For a GestureStatusCallback menu, the root menu is closed as well before the close is
        // forwarded to the AsrEngineSession in the target's e field, if one is set.
        if (menu instanceof GestureStatusCallback) {
            menu.getRootMenu().close(false);
        }
        AsrEngineSession callback = ((androidx.appcompat.widget.m_2) this.target).e;
        if (callback != null) {
            callback.onPanelClosed(menu, allMenusAreClosing);
        }
    }

    @Override
    public void f(int value) {
        return;
    }

    /**
     * A failed response logs its code and message and reports the HTTP code to the listener. Any
     * exception while reading or parsing the body is reported as -1.
     */
    @Override
    public final void onResponse(CommandType response) {
        boolean successful = response.isSuccessful();
        Object obj = this.target;
        if (!successful) {
            // Example: a 404 with message "Not Found" logs "Request failed 404_Not Found" and
            // calls onError(404).
            Object[] objArr = {"Request failed " + response.code + "_" + response.message};
            WindowUtils.isBlank("");
            com.blankj.utilcode.util.LogUtils.log(6, "", objArr);
            AsrDataListener listener = (AsrDataListener) obj;
            if (listener != null) {
                listener.onError(response.code);
                return;
            }
            return;
        }
        try {
            android.support.v4.media.c_2.w(com.google.gson.JsonParser.parseString(response.body.string()));
            com.blankj.utilcode.util.LogUtils.d("Request", null);
            throw null;
        } catch (Exception e) {
            AsrDataListener listener = (AsrDataListener) obj;
            if (listener != null) {
                e.getMessage();
                listener.onError(-1);
            }
        }
    }

    @Override
    public final boolean onSubMenuSelected(MenuContainer menu) {
        // Selecting the target's own c menu is ignored and returns false.
        Object ownMenu = ((androidx.appcompat.widget.m_2) this.target).c;
        if (menu == ownMenu) {
            return false;
        }
        ((androidx.appcompat.widget.m_2) this.target).y = ((GestureStatusCallback) menu).menuItem.itemId;
        AsrEngineSession callback = ((androidx.appcompat.widget.m_2) this.target).e;
        if (callback != null) {
            return callback.onSubMenuSelected(menu);
        }
        return false;
    }

    /**
     * Kinds 10 and 11 ignore the result. Otherwise target's payload is the surface processor: a
     * processor that is already released closes the output at once, and a live one runs a task
     * carrying the output through executeSafely.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 10:
                Void openedResult = (Void) obj;
                return;
            case 11:
                Void closedResult = (Void) obj;
                return;
            default:
                OutputSurface output = (OutputSurface) obj;
                output.getClass();
                GlSurfaceProcessor processor = (GlSurfaceProcessor) ((ProcessorNode) ((GenericBinding) this.target).payload);
                if (processor.released.get()) {
                    ((GlSurfaceOutput) output).close();
                    return;
                }
                k0_2 task = new k0_2(processor, 22, output);
                processor.executeSafely(task, new androidx.activity.d_2(15, output));
                return;
        }
    }

    /**
     * Target must be the Bundle. A key registered in MediaMetadataCompat.c must carry type code 2,
     * or IllegalArgumentException is thrown. Unregistered keys are accepted.
     */
    public final void putBitmap(String str, Bitmap bitmap) {
        KeyedMap keyTypes = MediaMetadataCompat.c;
        if (keyTypes.containsKey(str) && keyTypes.getOrDefault(str, null).intValue() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.c_2.g("The ", str, " key cannot be used to put a Bitmap"));
        }
        ((Bundle) this.target).putParcelable(str, bitmap);
    }

    /**
     * Same rule as putBitmap, but a registered key must carry type code 1.
     */
    public final void putString(String str, String str2) {
        KeyedMap keyTypes = MediaMetadataCompat.c;
        if (keyTypes.containsKey(str) && keyTypes.getOrDefault(str, null).intValue() != 1) {
            throw new IllegalArgumentException(android.support.v4.media.c_2.g("The ", str, " key cannot be used to put a String"));
        }
        ((Bundle) this.target).putCharSequence(str, str2);
    }

    /**
     * Cancels every pending popup callback, then finds the menu among the showing menus. An
     * unknown menu stops here.
     */
    @Override
    public final void d(MenuContainer menu, MenuItemEntry item) {
        boolean notFound;
        CascadingPopup popup = (CascadingPopup) this.target;
        popup.handler.removeCallbacksAndMessages(null);
        int size = popup.showingMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                notFound = true;
                break;
            } else {
                if (menu == popup.showingMenus.get(index).menu) {
                    notFound = false;
                    break;
                }
                index++;
            }
        }
        if (notFound) {
            return;
        }
        int nextIndex = index + 1;
        // The next menu is the one after the match, or null for the last. Example: with showing
        // menus [A, B], selecting in A gives B, and selecting in B gives null.
        MenuInfo nextInfo = nextIndex < popup.showingMenus.size() ? popup.showingMenus.get(nextIndex) : null;
        ResultDispatcher dispatcher = new ResultDispatcher(this, nextInfo, item, menu, 0);
        long uptimeMillis = SystemClock.uptimeMillis() + 200;
        Handler handler = popup.handler;
        // Posts the dispatcher 200 ms ahead with the menu as token, so h can cancel it for that
        // menu.
        handler.postAtTime(dispatcher, menu, uptimeMillis);
    }

    @Override
    public final void h(MenuContainer menu, MenuItem item) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Stores the completer once. A second call fails the state check because the future's
     * completer is already set.
     */
    @Override
    public final String setFutureResult(FutureCompleter completer) {
        CombinedFuture future = (CombinedFuture) this.target;
        ViewFinder.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        return "ListFuture[" + this + "]";
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 16:
                return ((EnvironmentCallback) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Target must be the kind 15 LinkedHashSet, which keeps insertion order. A lens facing of -1
     * is rejected.
     */
    public final void addLensFacing(int lensFacing) {
        ViewFinder.checkState("The specified lens facing is invalid.", lensFacing != -1);
        ((LinkedHashSet) this.target).add(new s0_2(lensFacing));
    }

    /**
     * Copies the stream into the temp-named cache file and returns it. Both streams are closed on
     * success and on failure.
     */
    public final File writeToCache(String str, InputStream inputStream, CacheFileExtension extension) throws IOException {
        String cacheFileName = cacheFileName(str, extension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the
                // bytes actually read are written each time.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                return file;
            } catch (Throwable writeError) {
                // The output is closed before rethrowing; the outer catch then closes the input as
                // well.
                fileOutputStream.close();
                throw writeError;
            }
        } catch (Throwable error) {
            inputStream.close();
            throw error;
        }
    }

    /**
     * Target must be a ContextHolder. The directory sits under the app cache dir. A plain file at
     * that path is deleted first so the directory can be created, and mkdirs also creates any
     * missing parents.
     */
    public final File getNetworkCacheDir() {
        File file = new File(((ContextHolder) this.target).context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
