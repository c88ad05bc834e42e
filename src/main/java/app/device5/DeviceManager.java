/*
 * Bundles several unrelated roles into one class, and the int kind set by each constructor decides
 * which role an instance plays. The roles are Room query helpers, lifecycle event posting, a
 * scheduled-future resolver, text dumps for a matrix and a device log, a drawable transcoder, a
 * byte-to-text decoder with switchable charset, picture-selector and Bluetooth rename callbacks,
 * and tracking of the AI features' connected device. The three Object fields payload, listeners
 * and extra mean something different for each kind. Every method casts them to the types its own
 * kind stored, so a method called on an instance of another kind fails with a ClassCastException
 * or NullPointerException.
 */
package app.device5;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.g_2;
import androidx.appcompat.widget.s_2;
import androidx.core.widget.j_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import b3.f_2;
import b3.m_2;
import b3.o_2;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.luck.picture.lib.basic.IPictureSelectorCommonEvent;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.ui.AIHomeActivity;

import app.ui.actions.HomeAiFragment;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import com.google.zxing.common.CharacterSetECI;

import m0.k_2;

import app.pool.Matrix3x3;

import app.ui.callback.MultiCallback;

import databinding.AIHomeBinding;
import app.databinding.HomeAiBinding;

import y9.z_2;

import app.speech.AppSettings;
import app.speech.DaoHolder;
import app.speech.DeviceStateListener;
import app.speech.SettingsHolder;

import app.callback2.TaskCallback;

import app.ui.listener.ValueHolder;

import app.ai.callback.Logger;

import app.device4.DeviceManagerHolder;

/**
 * Each interface method reads the fields as a particular constructor filled them: transcode
 * expects kind 8, onCall and onCallback expect the four-argument constructor, and
 * getTagsForWorkSpec expects a RoomDatabase in payload.
 */
public final class DeviceManager
  implements j_2, k_2, o_2, ResourceTranscoder, OnCallbackListener, OnKeyValueResultCallbackListener, OnRcspActionCallback {

  // selects which of the behaviours below this instance serves
  public int kind;
  /**
   * Per kind: the RoomDatabase for the database kinds, the LifecycleRegistry for kind 5, the title
   * "Log" for kind 7, the BitmapPool for kind 8, the pending byte characters for kind 9, the
   * current DeviceInfo for kind 12, or whatever the four-argument constructor passed.
   */
  public Object payload;
  /**
   * Per kind: the kind-9 decoded text (null until the first flush), the kind-12 set of screen
   * listeners, the kind-7 head entries, the kind-5 Handler, or a callback or lookup map from the
   * four-argument constructor.
   */
  public Object listeners;
  /**
   * Per kind: the kind-9 current Charset, the kind-7 tail entries, the last runnable posted by
   * kind 5, the GIF transcoder for kind 8, or the scheduled task read by x and cancel.
   */
  public Object extra;
  /** The simul_interp_info DAO's delete adapter (kind 0, FeatureAiDatabase). */
  public Object deletionAdapter;
  /** The AI features' current device (kind 12), null when none is connected. */
  public Object device;

  /**
   * Only kinds 9 and 12 get initial state here. Kind 9 starts decoding as ISO-8859-1 with an empty
   * pending buffer, and kind 12 starts with no listeners and a DaoHolder bound to this instance.
   * Any other kind leaves all three fields null.
   */
  public DeviceManager(int kind, int unused) {
    this.kind = kind;
    switch (kind) {
      case 9:
        this.extra = StandardCharsets.ISO_8859_1;
        this.payload = new StringBuilder();
        break;
      case 12:
        this.listeners = new HashSet<>();
        this.extra = new DaoHolder(this);
        break;
    }
  }

  /**
   * Always builds the kind-12 device tracker, the same as calling DeviceManager(12, 0).
   */
  public DeviceManager(Object arg) {
    this(12, 0);
  }

  /**
   * Stores the three values exactly as given, so the caller must pass the types that the chosen
   * kind's methods cast them to.
   */
  public DeviceManager(Object extra, Object payload, Object listeners, int kind) {
    this.kind = kind;
    this.extra = extra;
    this.payload = payload;
    this.listeners = listeners;
  }

  /**
   * Leaves payload null for kind 4, so toString skips the matrix loop and returns "[ ] null".
   */
  public DeviceManager(n0.g_2 body, n0.g_2 extra) {
    this.kind = 4;
    this.extra = body;
    this.listeners = extra;
  }

  /**
   * Kind 7 keeps two insertion-ordered maps: listeners is printed before the device details and
   * extra after them by formatEntries.
   */
  public DeviceManager() {
    this.kind = 7;
    this.listeners = new LinkedHashMap<String, String>();
    this.extra = new LinkedHashMap<String, String>();
    this.payload = "Log";
  }

  public DeviceManager(BitmapPool value, g_2 value2, ih.j_2 vector) {
    this.kind = 8;
    this.payload = value;
    this.listeners = value2;
    this.extra = vector;
  }

  /**
   * For kind 0 a delete adapter for the simul_interp_info table is built first. Every kind other
   * than 6 then gets b3.a_2 with argument 10 and m_2. Kind 6 gets b3.a_2 with argument 6 and f_2
   * instead, and the early return keeps the two sets of assignments apart.
   */
  public DeviceManager(RoomDatabase database, int kind) {
    this.kind = kind;
    if (kind == 0) {
      this.deletionAdapter = new com.selviro.ai.database.EntityDeleteAdapter(database, "simul_interp_info");
    }
    if (kind != 6) {
      this.payload = database;
      this.listeners = new b3.a_2(this, database, 10);
      this.extra = new m_2(this, database, 2);
      return;
    }
    this.payload = database;
    this.listeners = new b3.a_2(this, database, 6);
    this.extra = new f_2(this, database, 2);
  }

  /**
   * The capacity only pre-sizes the pending buffer. Decoding still starts as ISO-8859-1, as with
   * kind 9 in the int constructor.
   */
  public DeviceManager(int capacity) {
    this.kind = 9;
    this.extra = StandardCharsets.ISO_8859_1;
    this.payload = new StringBuilder(capacity);
  }

  /**
   * The owner is passed to z_2.x with the label "provider" before it is wrapped. The no-argument
   * Handler binds to the calling thread's Looper, so posted events run on that thread.
   */
  public DeviceManager(LifecycleOwner vector) {
    this.kind = 5;
    z_2.x(vector, "provider");
    this.payload = new LifecycleRegistry(vector);
    this.listeners = new Handler();
  }

  /**
   * extra keeps the runnable from the previous call. It is run synchronously before the new one is
   * built, so the earlier event is handled before the newer one is queued. The new runnable goes
   * to the front of the Handler queue, ahead of work that is already waiting.
   */
  public final void postAtFront(Lifecycle.Event event) {
    o.w_2 lastRunnable = (o.w_2) this.extra;
    if (lastRunnable != null) {
      lastRunnable.run();
    }

    o.w_2 dispatchRunnable = new o.w_2((LifecycleRegistry) this.payload, event);
    this.extra = dispatchRunnable;
    ((Handler) this.listeners).postAtFrontOfQueue(dispatchRunnable);
  }

  /**
   * The listener h_2(4, this) is attached to value.c with the executor from z_2.G() only when c is
   * non-null. The value is then set into the a field of the task held in extra. The returned name
   * ends with the toString of the Callable kept in listeners.
   */
  @Override
  public final String x(m0.j_2 value) {
    androidx.activity.h_2 cancelListener = new androidx.activity.h_2(4, this);
    x.DirectExecutor executorService = z_2.G();
    m0.i_2 mFutureListener = value.c;
    if (mFutureListener != null) {
      mFutureListener.a(cancelListener, executorService);
    }

    ((x.c_2) this.extra).a.set(value);

    return "HandlerScheduledFuture-" + ((Callable) this.listeners).toString();
  }

  /**
   * Cancels the scheduled task's future (the cancel listener attached in x, kind of the
   * resolver: extra is the scheduled task).
   */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    return ((x.c_2) this.extra).cancel(mayInterruptIfRunning);
  }

  @Override
  public final String toString() {
    // Kinds 4, 7 and 9 build their own text, and every other kind falls back to Object.toString.
    switch (this.kind) {
      case 4:
        String str = "[ ";
        // Only do the array loop if we have it
        if (this.payload != null) {
          // Prints the nine entries of h, each followed by a space, inside the brackets.
          for (var i = 0; i < 9; i += 1) {
            str += ((Matrix3x3) this.payload).h[i] + " ";
          }
        }
        str += "] ";
        return str + this.payload;
      case 7: {
        var builder = new StringBuilder();
        // The same banner closes the report at the end, so head and footer match. With the default
        // title it reads "************* Log Head ****************".
        String banner = "************* " + (String) this.payload + " Head ****************\n";
        builder.append(banner);
        Set<Map.Entry<String, String>> entrySet = ((LinkedHashMap<String, String>) this.listeners).entrySet();

        for (Map.Entry<String, String> item : entrySet) {
          builder.append(item.getKey())
                  .append(": ")
                  .append(item.getValue())
                  .append("\n");
        }

        // ROM info is detected once and cached
        b3.RomInfo romInfo = lc.RomDetector.x;
        if (romInfo == null) {
          // The new RomInfo is stored into the static field before it is filled, so each branch
          // below writes straight into the cached object.
          lc.RomDetector.x = new b3.RomInfo(12, 0);
          String brand;
          try {
            String value = Build.BRAND;
            // A null or empty brand, or any Throwable while reading it, gives "unknown". Otherwise
            // the brand is lowercased before matching.
            if (!TextUtils.isEmpty(value)) {
              brand = value.toLowerCase();
            } else {
              brand = "unknown";
            }
          } catch (Throwable e) {
            brand = "unknown";
          }
          String manufacturer = "unknown";
          try {
            String value = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(value)) {
              manufacturer = value.toLowerCase();
            }
          } catch (Throwable e) {
          }
          // The checks run in order and the first array matched by brand or manufacturer wins. Its
          // first element becomes the ROM name in b, and the version in c comes from the system
          // property named in that branch. Here c is the text after the first underscore:
          // "abc_1.2" gives "1.2", "a_b_c" gives "b", and "1.2" with no underscore is kept whole.
          if (lc.RomDetector.l(brand, lc.RomDetector.d, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.d[0];
            String version = lc.RomDetector.i("ro.build.version.emui");
            String[] parts = version.split("_");
            if (parts.length > 1) {
              lc.RomDetector.x.c = parts[1];
            } else {
              lc.RomDetector.x.c = version;
            }
          } else if (lc.RomDetector.l(brand, lc.RomDetector.e, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.e[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.vivo.os.build.display.id");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.f, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.f[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.build.version.incremental");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.g, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.g[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.build.version.opporom");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.h, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.h[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.letv.release.version");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.i, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.i[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.build.uiversion");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.j, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.j[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.build.MiFavor_version");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.k, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.k[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.rom.version");
          } else if (lc.RomDetector.l(brand, lc.RomDetector.l, manufacturer)) {
            lc.RomDetector.x.b = lc.RomDetector.l[0];
            lc.RomDetector.x.c = lc.RomDetector.i("ro.build.rom.id");
          } else {
            // The arrays from m onward set only the name. If none matches, the lowercased
            // manufacturer (or "unknown") becomes the name, and c comes from RomDetector.i with an
            // empty key.
            if (lc.RomDetector.l(brand, lc.RomDetector.m, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.m[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.n, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.n[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.o, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.o[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.p, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.p[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.q, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.q[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.r, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.r[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.s, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.s[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.t, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.t[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.u_3, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.u_3[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.v, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.v[0];
            } else if (lc.RomDetector.l(brand, lc.RomDetector.w, manufacturer)) {
              lc.RomDetector.x.b = lc.RomDetector.w[0];
            } else {
              lc.RomDetector.x.b = manufacturer;
            }
            lc.RomDetector.x.c = lc.RomDetector.i("");
          }
          romInfo = lc.RomDetector.x;
        }

        builder.append("Rom Info           : ").append(romInfo).append("\n");
        builder.append("Device Manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n");
        builder.append("Device Model       : ").append(android.os.Build.MODEL).append("\n");
        builder.append("Android Version    : ").append(Build.VERSION.RELEASE).append("\n");
        builder.append("Android SDK        : ").append(Build.VERSION.SDK_INT).append("\n");
        // App version name and code
        String versionName = "";
        // The version name stays "" when u.TextChecks.f0 rejects the package name or the package
        // lookup throws NameNotFoundException.
        String packageName = com.bumptech.glide.c_2.w().getPackageName();
        if (!u.TextChecks.f0(packageName)) {
          try {
            PackageInfo packageInfo = com.bumptech.glide.c_2.w().getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (packageInfo != null) {
              versionName = packageInfo.versionName;
            }
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }
        }
        builder.append("App VersionName    : ").append(versionName).append("\n");
        // Starts at -1 so a failed lookup shows as -1 rather than a real version code. The package
        // is looked up a second time, separately from the name.
        int versionCode = -1;
        String codePackageName = com.bumptech.glide.c_2.w().getPackageName();
        if (!u.TextChecks.f0(codePackageName)) {
          try {
            PackageInfo packageInfo = com.bumptech.glide.c_2.w().getPackageManager()
                    .getPackageInfo(codePackageName, 0);
            if (packageInfo != null) {
              versionCode = packageInfo.versionCode;
            }
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }
        }
        builder.append("App VersionCode    : ").append(versionCode).append("\n");
        // Tail entries from extra follow the device and app lines, then the banner is repeated
        // with an extra newline.
        builder.append(this.formatEntries());
        builder.append(banner).append("\n");
        return builder.toString();
      }
      case 9:
        // Flushing first moves any still-pending bytes into the output, so the result includes
        // them. If nothing was ever flushed, listeners is null and "" is returned.
        this.flushBuffer();
        StringBuilder stringBuilder = (StringBuilder)this.listeners;
        if (stringBuilder != null) {
          return stringBuilder.toString();
        }

        return "";
    }

    return super.toString();
  }

  /**
   * Emits one "key: value" line per entry of the kind-7 tail map in insertion order. An empty map
   * gives "".
   */
  public final String formatEntries() {
    StringBuilder formattedString = new StringBuilder();

    LinkedHashMap<String, String> map = ((LinkedHashMap<String, String>) this.extra);

    // Iterate through each key-value pair and append to the StringBuilder
    for (var entry : map.entrySet()) {
      formattedString.append(entry.getKey())
              .append(": ")
              .append(entry.getValue())
              .append("\n");
    }

    return formattedString.toString();
  }

  @Override
  public final Resource transcode(Resource resource, Options options) {
    // A BitmapDrawable has its bitmap wrapped with the pool by p6.d_2.d and handed to the
    // transcoder in listeners. A GifDrawable goes unchanged to the transcoder in extra. Any other
    // drawable yields null, which callers must handle.
    Drawable drawable = (Drawable) resource.get();
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap =  ((BitmapDrawable) drawable).getBitmap();
      return ((ResourceTranscoder) this.listeners).transcode( p6.d_2.d(bitmap, (BitmapPool) this.payload), options);
    }
    else if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
      return ((ResourceTranscoder) this.extra).transcode(resource, options);
    }
    else {
      return null;
    }
  }

  @Override
  public final void onCall(Object object) {
    com.luck.picture.lib.entity.MediaExtraInfo mediaExtraInfo = (com.luck.picture.lib.entity.MediaExtraInfo) object;
    // Only positive sizes overwrite the media's. For example, width 0 and height 1080 on media
    // already 720 wide reports {720, 1080}.
    if (mediaExtraInfo.getWidth() > 0) {
      ((LocalMedia) this.payload).setWidth(mediaExtraInfo.getWidth());
    }
    if (mediaExtraInfo.getHeight() > 0) {
      ((LocalMedia) this.payload).setHeight(mediaExtraInfo.getHeight());
    }
    OnCallbackListener valueCallback = (OnCallbackListener) this.listeners;
    // The size callback is optional, and the media is updated even when no callback is set.
    if (valueCallback != null) {
      valueCallback.onCall(new int[]{((LocalMedia) this.payload).getWidth(), ((LocalMedia) this.payload).getHeight()});
    }
  }

  @Override
  public final void onError(BluetoothDevice bluetoothDevice, BaseError baseError) {
    ((MultiCallback) this.payload).onValue(false);
  }

  @Override
  public final void onSuccess(BluetoothDevice bluetoothDevice, Object object) {
    // object must be an Integer, or the cast in this log line throws before the success is
    // reported.
    app.ai.callback.Logger.log("DeviceRenameModelImpl", "configDeviceName onSuccess = " + (Integer) object);
    ((MultiCallback) this.payload).onValue(true);
    // After reporting true, the name kept in listeners is saved for the device manager's current
    // device. The save is skipped when that manager has no current device.
    app.device4.DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
    com.selviro.sanshui.data.DeviceInfo info = deviceManager.getCurrentDeviceInfo();
    if (info != null) {
      deviceManager.updateDeviceName(info.getMac(), (String) this.listeners);
    }
  }

  @Override
  public final void onCallback(String pkg, String decryptedPath) {
    // An empty key delivers the result list at once without touching the pending map.
    if (TextUtils.isEmpty(pkg)) {
      ((IPictureSelectorCommonEvent) this.extra).onResultEvent((ArrayList) this.payload);
    } else {
      LocalMedia media = ((ConcurrentHashMap<String, LocalMedia>) this.listeners).get(pkg);
      if (media != null) {
        // When x.f_2.Y() is true, only a non-empty path containing "Android/data/" or "data/user/"
        // is accepted, and it also becomes the sandbox path. Otherwise any path, even empty, is
        // stored, and the compressed flag follows whether it is empty.
        if (x.f_2.Y()) {
          if (!TextUtils.isEmpty(decryptedPath) &&
                  (decryptedPath.contains("Android/data/") || decryptedPath.contains("data/user/"))) {
            media.setCompressPath(decryptedPath);
            media.setCompressed(!TextUtils.isEmpty(decryptedPath));
            media.setSandboxPath(media.getCompressPath());
          }
        } else {
          media.setCompressPath(decryptedPath);
          media.setCompressed(!TextUtils.isEmpty(decryptedPath));
        }
        ((ConcurrentHashMap<String, LocalMedia>) this.listeners).remove(pkg);
      }


      // Runs even when the key was not found. A repeated key after the map has emptied therefore
      // delivers the list again.
      if (((ConcurrentHashMap<String, LocalMedia>) this.listeners).size() == 0) {
        ((IPictureSelectorCommonEvent) this.extra).onResultEvent((ArrayList) this.payload);
      }
    }
  }


  /**
   * Pending bytes are flushed with the old charset before the switch, so each byte decodes with
   * the charset in force when it was appended. An unknown ECI value throws FormatException, and
   * the charset stays unchanged although the flush has already happened.
   */
  public final void setCharset(int value) throws com.google.zxing.FormatException {
    this.flushBuffer();
    CharacterSetECI encoding = CharacterSetECI.getCharacterSetECIByValue(value);
    if (encoding == null) {
      throw com.google.zxing.FormatException.getFormatInstance();
    } else {
      this.extra = encoding.getCharset();
    }
  }

  /**
   * payload holds one char per byte, each in 0 to 255. Under ISO-8859-1 those chars already are
   * the text and are moved as they are. Any other charset turns them back into the same bytes and
   * decodes them: 0xC3 0xA9 under UTF-8 becomes "é". An empty pending buffer changes nothing.
   */
  public final void flushBuffer() {
    if (((Charset) this.extra).equals(StandardCharsets.ISO_8859_1)) {
      if (((StringBuilder) this.payload).length() > 0) {
        if ((StringBuilder) this.listeners == null) {
          // The first flush adopts the pending builder itself as the output, and a fresh one takes
          // its place for later bytes.
          this.listeners = (StringBuilder) this.payload;
          this.payload = new StringBuilder();
        }
        else {
          ((StringBuilder)listeners).append((StringBuilder)payload);
          this.payload = new StringBuilder();
        }
      }
    } else if (((StringBuilder)this.payload).length() > 0) {
      // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so no input byte is lost
      // before decoding.
      byte[] bytes = ((StringBuilder) this.payload).toString().getBytes(StandardCharsets.ISO_8859_1);
      this.payload = new StringBuilder();
      if ((StringBuilder) this.listeners == null) {
        this.listeners = new StringBuilder(new String(bytes, ((Charset) this.extra)));
      }
      else {
        ((StringBuilder) this.listeners).append(new String(bytes, ((Charset) this.extra)));
      }
    }
  }

  public final void appendChar(char value) {
    ((StringBuilder) this.payload).append((char) (value & 0xFF));
  }


  public final void updateDeviceInfo() {
    AppSettings settings = SettingsHolder.settings;
    // Nothing happens unless recording is enabled. From SDK 31 on, it also stops when e_2.c
    // reports a non-zero result for BLUETOOTH_CONNECT.
    if (!settings.recordingEnabled) return;
    if (Build.VERSION.SDK_INT > 30 && e_2.c(x.f_2.h, "android.permission.BLUETOOTH_CONNECT") != 0) {
      return;
    }
    ArrayList<DeviceInfo> deviceInfoList = getConnectedDevices();
    if (deviceInfoList.isEmpty()) {
      // With no connected device, the screens hide their device views and both payload and device
      // are cleared.
      this.updateConnectionVisibility(false);
      this.payload = null;
      this.device = null;
    }
    else {
      this.updateConnectionVisibility(true);
      if (settings.recordingEnabled) {
        s_2 util = x.f_2.k;
        // When connectUtil.c equals z_2.K(x.f_2.h) and h() is true, the current selection is kept.
        // The device is picked only when h() is false.
        if (((String)util.c).equals(z_2.K(x.f_2.h)) && util.h()) {
          return;
        }

        if (!util.h()) {
          ArrayList<DeviceInfo> currentList = getConnectedDevices();
          if (!currentList.isEmpty()) {
            // The first entry comes from iterating a Set of bonded devices, whose order is not
            // guaranteed.
            final DeviceInfo deviceInfo = currentList.get(0);
            Logger.debug("DeviceManager", "updateDeviceInfo deviceInfo = " + deviceInfo);
            this.setCurrentDevice(deviceInfo);
          }
        }
      }
    }

  }

  /**
   * Returns an empty list when the permission check fails from SDK 31 on, or when there is no
   * Bluetooth adapter. Each bonded device with an address accepted by u.TextChecks.a0 is tested
   * through reflection, and only devices whose check returns true are listed.
   */
  public static ArrayList<DeviceInfo> getConnectedDevices() {
    ArrayList<DeviceInfo> mDeviceInfoList = new ArrayList<>();
    if (Build.VERSION.SDK_INT > 30) {
      final boolean isHavePermission = e_2.c(x.f_2.h, "android.permission.BLUETOOTH_CONNECT") == 0;
      if (!isHavePermission) return mDeviceInfoList;

    }

    Set<BluetoothDevice> bondedDevices = new HashSet<>();
    BluetoothAdapter  bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      bondedDevices = bluetoothAdapter.getBondedDevices();
    }

    for (BluetoothDevice device : bondedDevices) {
      boolean isConnect = false;
      String mac = device.getAddress();

      if (u.TextChecks.a0(mac)) {
        BluetoothAdapter serAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
          // A null parameter-type array selects the no-argument getConnectionState on the adapter.
          Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
          method.setAccessible(true);
          int state = (int) method.invoke(serAdapter);
          // The per-device isConnected call is made only when the adapter as a whole reports
          // STATE_CONNECTED.
          if (state == BluetoothAdapter.STATE_CONNECTED) {
            BluetoothDevice checkNullDevice =  null;
            if (u.TextChecks.a0(mac)) {
              BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
              if (adapter != null) {
                checkNullDevice = adapter.getRemoteDevice(mac);
              }
            }
            if (checkNullDevice != null) {
              Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
              method.setAccessible(true);
              isConnect = (boolean) isConnectedMethod.invoke(checkNullDevice);
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (isConnect) {
        DeviceInfo connectedInfo = new DeviceInfo();
        connectedInfo.setMac(device.getAddress());
        connectedInfo.setDeviceName(device.getName());
        connectedInfo.setConnected(true);
        mDeviceInfoList.add(connectedInfo);
      }
    }
    return mDeviceInfoList;
  }

  public final void setCurrentDevice(DeviceInfo connectedDevice) {
    s_2 connectUtil = x.f_2.k;
    connectUtil.l(connectedDevice.getMac());
    String mac = connectedDevice.getMac();
    if (SettingsHolder.settings.translationEnabled) {
      // The MAC is sent without colons and in lowercase: "AA:BB:CC:DD:EE:FF" becomes
      // "aabbccddeeff".
      connectUtil.p(
              "39",
              "1",
              mac.replace(":", "").toLowerCase(Locale.ROOT),
              new TaskCallback(6, connectUtil)
      );
    }

    // let every registered screen show the new device name
    this.payload = connectedDevice;
    // device mirrors payload, so both fields hold the same DeviceInfo.
    this.device = connectedDevice;
    Logger.info("DeviceManager", "notifyCurrentDeviceChange = " + connectedDevice);
    for (DeviceStateListener listener : (Set<DeviceStateListener>) this.listeners) {
      // Every listener must be a ValueHolder, or this cast throws partway through the loop.
      ValueHolder callback = (ValueHolder) listener;
      // Code 0 holds an AIHomeActivity, and code 1 or any other code holds a HomeAiFragment.
      // Either label is updated only while recording is enabled.
      switch (callback.code) {
        case 0:
          if (SettingsHolder.settings.recordingEnabled) {
            AIHomeActivity homeActivity = (AIHomeActivity) callback.value;
            homeActivity.binding.deviceNameText.setText(connectedDevice.getDeviceName());
          }
          break;
        case 1:
        default:
          if (SettingsHolder.settings.recordingEnabled) {
            HomeAiFragment homeFragment = (HomeAiFragment) callback.value;
            ((HomeAiBinding) homeFragment.binding).tvDeviceName.setText(connectedDevice.getDeviceName());
          }
          break;
      }
    }
  }

  public final void updateConnectionVisibility(boolean enable) {
    Logger.info("DeviceManager", "notifyHaveDeviceConnected = " + enable);
    // Each listener's device view is shown or hidden, except while connectUtil.c equals
    // z_2.K(x.f_2.h) and h() is true, the same condition that ends updateDeviceInfo early.
    for (DeviceStateListener listener : (Set<DeviceStateListener>) this.listeners) {
      ValueHolder callback = (ValueHolder) listener;
      switch (callback.code) {
        case 0:
          if (SettingsHolder.settings.recordingEnabled) {
            s_2 connectUtil = x.f_2.k;
            boolean equalsMethod = ((String) connectUtil.c).equals(z_2.K(x.f_2.h));
            if (equalsMethod) {
              equalsMethod = connectUtil.h();
            }
            if (equalsMethod) {
              // This break only leaves the switch, so the loop goes on to the next listener.
              break;
            }
            AIHomeActivity homeActivity = (AIHomeActivity) callback.value;
            homeActivity.binding.connectedView.setVisibility(enable ? View.VISIBLE : View.GONE);
          }
          break;
        case 1:
        default:
          if (SettingsHolder.settings.recordingEnabled) {
            s_2 connectUtil = x.f_2.k;
            boolean equalsMethod = ((String) connectUtil.c).equals(z_2.K(x.f_2.h));
            if (equalsMethod) {
              equalsMethod = connectUtil.h();
            }
            if (equalsMethod) {
              break;
            }
            HomeAiFragment homeFragment = (HomeAiFragment) callback.value;
            ((HomeAiBinding) homeFragment.binding).llDevice.setVisibility(enable ? View.VISIBLE : View.GONE);
          }
          break;
      }
    }
  }

  public final ArrayList<String> getTagsForWorkSpec(String workSpecId) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);

    // A null id binds SQL NULL, and "work_spec_id=NULL" matches no row, so the result is an empty
    // list.
    if (workSpecId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, workSpecId);
    }

    ((RoomDatabase)this.payload).assertNotSuspendingTransaction();

    Cursor cursor = com.bumptech.glide.c_2.z0(((RoomDatabase)this.payload), statement);

    try {
      // Sized to the row count. DISTINCT returns each tag once, and a NULL tag is kept as null.
      ArrayList<String> result = new ArrayList<>(cursor.getCount());

      while (cursor.moveToNext()) {
        result.add(cursor.isNull(0) ? null : cursor.getString(0));
      }


      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

}
