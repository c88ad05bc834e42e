/*
 * Bundles many unrelated roles into one object: each constructor fixes an int kind and fills the
 * three Object slots with what that role needs, and most methods cast those slots to their own
 * types. A method therefore works only on an instance built for its role; otherwise it can fail
 * with ClassCastException or NullPointerException. Kind 0 wraps a Room database with record_info
 * adapters for transactional insert and update, and kind 8 probes an image file descriptor with a
 * list of parsers and a byte pool. Kind 9 picks and initialises a stream extractor by sniffing,
 * and kind 2 adds and removes camera output sizes for specific devices. Other roles cover a camera
 * map guarded by a lock object, media-session state, permission confirmation, HTTP call
 * adaptation, view-binding roots and an upgrade-failure record printed by toString.
 */
package app.device5;

import android.app.Application;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.i_2;
import android.support.v4.media.session.v_2;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.viewbinding.ViewBinding;

import app.assertions.AppUtils;
import app.callback.PairCallback;
import app.camera.CameraFactory;
import app.camera.CameraSessionState;
import app.camera.ResultSink;
import app.cameracore.CameraUnavailableError;
import app.cameracore.InitializationError;
import app.camerasizes.SizeExclusionContainer;
import app.checks.Logger;
import app.context.AppContext;
import app.dao.RecordInsertAdapter;
import app.dao.RecordStatement;
import app.datasource.SourceReadException;
import app.datasource.SourceReader;
import app.dialog.ConfirmListener;
import app.extractor.DefaultInputSource;
import app.extractor.ExtractorTarget;
import app.extractor.InputSource;
import app.extractor.StreamExtractor;
import app.extractor.StreamExtractorFactory;
import app.format.UnrecognizedStreamException;
import app.futures.FutureResultCallback;
import app.gaia.GaiaStatus;
import app.http.CallConverter;
import app.http.ExecutorHttpCall;
import app.http.HttpCall;
import app.imagecodec.ImageTypeParser;
import app.imageparser.OrientationReader;
import app.imagereader.ImageDataReader;
import app.imagereader.PooledInputStream;
import app.inputcontent.ContentInfoImpl;
import app.loading.LoadException;
import app.logging.CameraLog;
import app.mediautil.MediaUtil;
import app.permissions.Segment;
import app.detector.TaggedTask;
import app.picture.MediaSelector;
import app.player.StreamParseException;
import app.playback.ReadException;
import app.pool.BytePool;
import app.progress.ProgressCalc;
import quirks.DeviceQuirks;
import app.quirks.ExcludedSizesQuirk;
import app.quirks.ExtraSizesQuirk;
import grant.PermissionRequest;
import app.ui.actions.HomeAiFragment;
import app.ui.actions.PermissionCallback;
import upgrade.UpgradeError;

import com.bumptech.glide.load.ImageHeaderParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.ai.database.FeatureAiDatabase;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.sanshui.R;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Shared holder whose behaviour depends on {@code kind}; the three slots hold whatever that kind needs.
 */
public final class TaggedHolder implements FutureResultCallback, ContentInfoImpl, ImageDataReader, PairCallback, ViewBinding, ConfirmListener, CallConverter {
    /**
     * Only getRoot and toString switch on kind. Every other method trusts the caller to invoke it
     * only on an instance whose slots were filled by the matching constructor.
     */
    public final int kind;
    /**
     * The type held here, and in second and third, depends on kind. The constructors below are the
     * only place that defines each layout, apart from prepareExtractor, which later fills second
     * and third for kind 9.
     */
    public Object first;
    public Object second;
    public Object third;
    /** The record_info DAO's delete and update adapters (kind 0). */
    public Object deletionAdapter;
    public Object updateAdapter;

    /**
     * Stores the arguments in third, first, second order, unlike the overload below. Callers must
     * match the parameter order, not the slot names.
     */
    public TaggedHolder(Object thirdValue, Object firstValue, Object secondValue, int i) {
        this.kind = i;
        this.third = thirdValue;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Stores the arguments in first, second, third order with a caller-chosen kind.
     */
    public TaggedHolder(Object firstValue, Object secondValue, Object thirdValue, int i, int i2) {
        this.kind = i;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }

    /**
     * Kind 12 holding only the error, so toString prints null for the error and gaiaStatus parts.
     */
    public TaggedHolder(UpgradeError upgradeError) {
        this.kind = 12;
        this.first = upgradeError;
        this.second = null;
        this.third = null;
    }

    /**
     * Kind 12 with the error fixed to GAIA_RESPONSE_ERROR and the received status kept in third
     * for toString.
     */
    public TaggedHolder(GaiaStatus gaiaStatus) {
        this.kind = 12;
        this.first = UpgradeError.GAIA_RESPONSE_ERROR;
        this.second = null;
        this.third = gaiaStatus;
    }

    /**
     * Kind 0: first is the database that update and insertRecord open transactions on. Second is
     * the insert adapter used by insertRecord, and updateAdapter is the one used by update.
     */
    public TaggedHolder(FeatureAiDatabase database) {
        this.kind = 0;
        this.first = database;

        this.second = new RecordInsertAdapter(this, database, 9);
        this.third = new RecordStatement(this, database, 1);
        this.deletionAdapter = new com.selviro.ai.database.EntityDeleteAdapter(database, "record_info");
        this.updateAdapter = new com.selviro.ai.database.RecordUpdateAdapter(database);
    }

    /**
     * Kind 10 takes the first three segments. The array must hold at least three elements, or
     * ArrayIndexOutOfBoundsException is thrown; extra elements are ignored.
     */
    public TaggedHolder(Segment[] segments) {
        this.kind = 10;
        this.first = segments[0];
        this.second = segments[1];
        this.third = segments[2];
    }

    /**
     * Kind 12 for a failure during the upgrade process; the progress value sits in second, which
     * toString labels "error".
     */
    public TaggedHolder(ProgressCalc progressCalc) {
        this.kind = 12;
        this.first = UpgradeError.UPGRADE_PROCESS_ERROR;
        this.second = progressCalc;
        this.third = null;
    }

    /**
     * Kind 6 gets two empty immutable lists and leaves third null. Any other kind gets a fresh
     * lock object, an insertion-ordered map and a set, the layout that addCameras and getCameras
     * rely on.
     */
    public TaggedHolder(int i) {
        this.kind = i;
        if (i != 6) {
            this.first = new Object();
            this.second = new LinkedHashMap();
            this.third = new HashSet();
        } else {
            this.first = Collections.emptyList();
            this.second = Collections.emptyList();
        }
    }

    /**
     * Kind 2 for correctSizes: the quirk may be null on devices without it, and correctSizes
     * checks for that. The exclusion container is built from the same camera id held in first.
     */
    public TaggedHolder(String str) {
        this.kind = 2;
        this.second = (ExtraSizesQuirk) DeviceQuirks.get(ExtraSizesQuirk.class);
        this.first = str;
        this.third = new SizeExclusionContainer(str, 0);
    }

    /**
     * Kind 9 starts with no extractor and no input source. prepareExtractor fills second and
     * third, and getPosition reports -1 until then.
     */
    public TaggedHolder(StreamExtractorFactory extractorFactory) {
        this.kind = 9;
        this.first = extractorFactory;
    }

    /**
     * Kind 8: the pool and parser list are null-checked before being stored. decodeBitmap,
     * getImageOrientation and getImageType all read from the object built around the descriptor in
     * third.
     */
    public TaggedHolder(ParcelFileDescriptor parcelFileDescriptor, List list, BytePool pool) {
        this.kind = 8;
        Logger.checkNotNull(pool);
        this.first = pool;
        Logger.checkNotNull(list);
        this.second = list;
        this.third = new com.bumptech.glide.load.data.n_2(parcelFileDescriptor);
    }

    /**
     * Kind 1: the concurrent map is created before the null check. The token is read from the
     * session and both kept in second and passed with the application to build first.
     */
    public TaggedHolder(Application application, v_2 session) {
        this.kind = 1;
        this.third = new ConcurrentHashMap();
        if (session == null) {
            throw new IllegalArgumentException("session must not be null");
        }
        MediaSessionCompat.Token mediaSessionCompat$Token = session.a.b;
        this.second = mediaSessionCompat$Token;
        this.first = new i_2(application, mediaSessionCompat$Token);
    }

    /**
     * Same kind 1 layout as above, but the caller supplies the token directly and a null token is
     * rejected with IllegalArgumentException.
     */
    public TaggedHolder(Context context, MediaSessionCompat.Token mediaSessionCompat$Token) {
        this.kind = 1;
        this.third = new ConcurrentHashMap();
        if (mediaSessionCompat$Token == null) {
            throw new IllegalArgumentException("sessionToken must not be null");
        }
        this.second = mediaSessionCompat$Token;
        this.first = new i_2(context, mediaSessionCompat$Token);
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Decodes straight from the file descriptor obtained through third. The options pass
        // through unchanged, so setting inJustDecodeBounds reads only dimensions, and
        // BitmapFactory returns null when the data cannot be decoded.
        return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.n_2) this.third).c().getFileDescriptor(), null, options);
    }

    /**
     * Cancelling the confirmation reports denial to the same callback that onConfirm hands to the
     * permission request.
     */
    @Override
    public final void onCancel() {
        ((PermissionCallback) this.second).onDenied();
    }

    @Override
    public final Type responseType() {
        // For the HTTP converter role, first holds the response Type given at construction.
        return (Type) this.first;
    }

    @Override
    public final void requestPermission() {
    }

    /**
     * Returns the row count reported by the update adapter, so 0 means no row matched the entity's
     * key. If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * change back.
     */
    public final int update(RecordInfoEntity recordInfoEntity) {
        // Same transaction shape as insertRecord: the row with the entity's id gets all its columns.
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            int count = ((EntityDeletionOrUpdateAdapter) this.updateAdapter).handle(recordInfoEntity);
            ((RoomDatabase) this.first).setTransactionSuccessful();
            return count;
        } finally {
            ((RoomDatabase) this.first).endTransaction();
        }
    }

    /**
     * assertNotSuspendingTransaction runs before beginTransaction so a call from inside a
     * suspending transaction fails before any transaction is opened. endTransaction sits in
     * finally so a throwing insert still closes the transaction, without committing.
     */
    public final long insertRecord(RecordInfoEntity recordInfoEntity) {
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            // The id returned by the insertion adapter is passed back to the caller after the
            // commit is marked.
            long insertedId = ((EntityInsertionAdapter) this.second).insertAndReturnId(recordInfoEntity);
            ((RoomDatabase) this.first).setTransactionSuccessful();
            return insertedId;
        } finally {
            ((RoomDatabase) this.first).endTransaction();
        }
    }

    @Override
    public final int getImageOrientation() throws IOException {
        // Delegates to AppContext.getOrientation with the parser list and a reader built from the
        // descriptor holder and pool, so the same kind 8 slots serve both orientation and type
        // lookup.
        return AppContext.getOrientation((List) this.second, new OrientationReader((com.bumptech.glide.load.data.n_2) this.third, (BytePool) this.first));
    }

    @Override
    public final void onConfirm() {
        // Third must be a HomeAiFragment. The hint is shown first, then the permissions listed in
        // first are requested from its activity, and the result goes to a ResultSink tagged 18
        // that also carries the callback in second.
        Object obj = this.third;
        HomeAiFragment.showPermissionHint((HomeAiFragment) obj, ((HomeAiFragment) obj).getString(R.string.voice_assistant_permission_prompt));
        FragmentActivity activity = ((HomeAiFragment) this.third).requireActivity();
        PermissionRequest permissionRequest = new TaggedTask(activity).createPermissionRequest((List) this.first);
        permissionRequest.request(new ResultSink(this, 18, (PermissionCallback) this.second));
    }

    @Override
    public final View getRoot() {
        // Kind 13 bindings have a LinearLayout root. Every other kind casts first to
        // ConstraintLayout, so a binding built with any other root type must use kind 13.
        switch (this.kind) {
            case 13:
                return (LinearLayout) this.first;
            default:
                return (ConstraintLayout) this.first;
        }
    }

    @Override
    public final ImageHeaderParser.ImageType getImageType() throws IOException {
        ImageHeaderParser.ImageType imageHeaderParser$ImageType;
        List list = (List) this.second;
        com.bumptech.glide.load.data.n_2 rewinder = (com.bumptech.glide.load.data.n_2) this.third;
        BytePool pool = (BytePool) this.first;
        // Tries each parser in list order and returns the first answer other than UNKNOWN. For
        // example, with parsers A and B, if A yields UNKNOWN and B yields PNG, the result is PNG.
        // An empty list returns UNKNOWN.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageTypeParser parser = (ImageTypeParser) list.get(i);
            PooledInputStream stream = null;
            try {
                // Each parser gets a new stream over the same file descriptor, wrapped with the
                // shared pool.
                stream = new PooledInputStream(new FileInputStream(rewinder.c().getFileDescriptor()), pool);
                imageHeaderParser$ImageType = parser.getTypeFromStream(stream);
            } finally {
                if (stream != null) {
                    stream.release();
                }
                rewinder.c();
            }
            if (imageHeaderParser$ImageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageHeaderParser$ImageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @Override
    public final Object adapt(HttpCall call) {
        // With no executor in second, the call is returned unchanged; otherwise it is wrapped so
        // it runs through that executor.
        Executor executor = (Executor) this.second;
        return executor != null ? new ExecutorHttpCall(executor, call) : call;
    }

    /**
     * First appends extra sizes when the ExtraSizesQuirk is present, then removes every size
     * listed for this device, camera id and value of i. For example, on a matching primary model
     * with camera "0" and i 34, the input [1920x1080, 1280x720] becomes [1280x720].
     */
    public final Size[] correctSizes(Size[] sizeArr, int i) {
        ArrayList arrayList = new ArrayList(Arrays.asList(sizeArr));
        // Extra sizes are added only when the quirk was found at construction, and only for the
        // moto e5 play with i 34. addAll does not drop duplicates, so a size already present can
        // appear twice.
        if (((ExtraSizesQuirk) this.second) != null) {
            Size[] sizeArr2 = new Size[0];
            if (i == 34) {
                if ("motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL)) {
                    sizeArr2 = new Size[]{new Size(1920, 1080), new Size(1440, 1080), new Size(1280, 720), new Size(960, 720), new Size(864, 480), new Size(720, 480)};
                }
            }
            if (sizeArr2.length > 0) {
                arrayList.addAll(Arrays.asList(sizeArr2));
            }
        }
        SizeExclusionContainer container = (SizeExclusionContainer) this.third;
        // Acts as a null check on the container before its camera id is read.
        container.getClass();
        List<Size> arrayList2;
        // Without an ExcludedSizesQuirk nothing is excluded and the list passes through with only
        // the extra sizes added.
        if (((ExcludedSizesQuirk) DeviceQuirks.get(ExcludedSizesQuirk.class)) == null) {
            arrayList2 = new ArrayList<>();
        } else {
            String str = Build.BRAND;
            boolean isOnePlus6 = "OnePlus".equalsIgnoreCase(str) && "OnePlus6".equalsIgnoreCase(Build.DEVICE);
            String str2 = container.cameraId;
            if (isOnePlus6) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0") && i == 256) {
                    arrayList2.add(new Size(4160, 3120));
                    arrayList2.add(new Size(4000, 3000));
                }
            } else if ("OnePlus".equalsIgnoreCase(str) && "OnePlus6T".equalsIgnoreCase(Build.DEVICE)) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0") && i == 256) {
                    arrayList2.add(new Size(4160, 3120));
                    arrayList2.add(new Size(4000, 3000));
                }
            } else if ("HUAWEI".equalsIgnoreCase(str) && "HWANE".equalsIgnoreCase(Build.DEVICE)) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0") && (i == 34 || i == 35)) {
                    arrayList2.add(new Size(720, 720));
                    arrayList2.add(new Size(400, 400));
                }
            } else if (ExcludedSizesQuirk.matchesPrimaryModels()) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0")) {
                    if (i == 34) {
                        arrayList2.add(new Size(4128, 3096));
                        arrayList2.add(new Size(4128, 2322));
                        arrayList2.add(new Size(3088, 3088));
                        arrayList2.add(new Size(3264, 2448));
                        arrayList2.add(new Size(3264, 1836));
                        arrayList2.add(new Size(2048, 1536));
                        arrayList2.add(new Size(2048, 1152));
                        arrayList2.add(new Size(1920, 1080));
                    } else if (i == 35) {
                        arrayList2.add(new Size(4128, 2322));
                        arrayList2.add(new Size(3088, 3088));
                        arrayList2.add(new Size(3264, 2448));
                        arrayList2.add(new Size(3264, 1836));
                        arrayList2.add(new Size(2048, 1536));
                        arrayList2.add(new Size(2048, 1152));
                        arrayList2.add(new Size(1920, 1080));
                    }
                } else if (str2.equals("1") && (i == 34 || i == 35)) {
                    arrayList2.add(new Size(3264, 2448));
                    arrayList2.add(new Size(3264, 1836));
                    arrayList2.add(new Size(2448, 2448));
                    arrayList2.add(new Size(1920, 1920));
                    arrayList2.add(new Size(2048, 1536));
                    arrayList2.add(new Size(2048, 1152));
                    arrayList2.add(new Size(1920, 1080));
                }
            } else if (ExcludedSizesQuirk.matchesSecondaryModels()) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0")) {
                    if (i == 34) {
                        arrayList2.add(new Size(4128, 3096));
                        arrayList2.add(new Size(4128, 2322));
                        arrayList2.add(new Size(3088, 3088));
                        arrayList2.add(new Size(3264, 2448));
                        arrayList2.add(new Size(3264, 1836));
                        arrayList2.add(new Size(2048, 1536));
                        arrayList2.add(new Size(2048, 1152));
                        arrayList2.add(new Size(1920, 1080));
                    } else if (i == 35) {
                        arrayList2.add(new Size(2048, 1536));
                        arrayList2.add(new Size(2048, 1152));
                        arrayList2.add(new Size(1920, 1080));
                    }
                } else if (str2.equals("1") && (i == 34 || i == 35)) {
                    arrayList2.add(new Size(2576, 1932));
                    arrayList2.add(new Size(2560, 1440));
                    arrayList2.add(new Size(1920, 1920));
                    arrayList2.add(new Size(2048, 1536));
                    arrayList2.add(new Size(2048, 1152));
                    arrayList2.add(new Size(1920, 1080));
                }
            } else if ("REDMI".equalsIgnoreCase(str) && "joyeuse".equalsIgnoreCase(Build.DEVICE)) {
                arrayList2 = new ArrayList<>();
                if (str2.equals("0") && i == 256) {
                    arrayList2.add(new Size(9280, 6944));
                }
            } else {
                // A device that has the quirk but matches none of the branches logs a warning and
                // excludes nothing.
                CameraLog.warn("ExcludedSupportedSizesQuirk", "Cannot retrieve list of supported sizes to exclude on this device.");
                arrayList2 = Collections.emptyList();
            }
        }
        if (!arrayList2.isEmpty()) {
            // removeAll drops every element equal to an excluded size, including any duplicate
            // added above.
            arrayList.removeAll(arrayList2);
        }
        // An empty result is only logged; the caller still receives a zero-length array.
        if (arrayList.isEmpty()) {
            CameraLog.warn("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.");
        }
        return (Size[]) arrayList.toArray(new Size[0]);
    }

    @Override
    public final void onPairReady(String str, String str2) {
        // An empty key delivers the list in first at once, without touching the pending map.
        if (TextUtils.isEmpty(str)) {
            MediaSelector mediaSelector = (MediaSelector) this.third;
            int i = MediaSelector.mode;
            mediaSelector.config.getClass();
            mediaSelector.deliverResult((ArrayList) this.first);
            return;
        }
        // A known key gets its watermark path and leaves the pending map; an unknown or repeated
        // key changes nothing.
        LocalMedia localMedia = (LocalMedia) ((ConcurrentHashMap) this.second).get(str);
        if (localMedia != null) {
            localMedia.setWatermarkPath(str2);
            ((ConcurrentHashMap) this.second).remove(str);
        }
        // Delivery waits until every pending entry is answered. For example, with pending keys a
        // and b, the call for a leaves one entry, and the call for b empties the map and delivers.
        if (((ConcurrentHashMap) this.second).size() == 0) {
            MediaSelector mediaSelector2 = (MediaSelector) this.third;
            int i2 = MediaSelector.mode;
            mediaSelector2.config.getClass();
            mediaSelector2.deliverResult((ArrayList) this.first);
        }
    }

    @Override
    public final ClipDescription getDescription() {
        // In the content-info role, second holds the description, first the content URI and third
        // the link URI.
        return (ClipDescription) this.second;
    }

    public final LinkedHashSet getCameras() {
        LinkedHashSet linkedHashSet;
        // Copies the values while holding the lock on first, so callers can iterate the returned
        // set without the lock. Order follows insertion into the map.
        synchronized (this.first) {
            linkedHashSet = new LinkedHashSet(((Map) this.second).values());
        }
        return linkedHashSet;
    }

    public final long getPosition() {
        // Returns -1 until prepareExtractor has created an input source; afterwards it reports
        // that source's position.
        return ((InputSource) this.third) != null ? ((InputSource) this.third).getPosition() : -1L;
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CameraSessionState) this.third).pendingFuture = null;
    }

    /**
     * Holds the same lock as getCameras so readers never see a partly filled map.
     */
    public final void addCameras(CameraFactory cameraFactory) throws InitializationError {
        synchronized (this.first) {
            try {
                cameraFactory.getClass();
                // Camera ids are copied into a LinkedHashSet, so a repeated id is fetched once,
                // and put replaces any camera already stored under that id.
                for (String str : new LinkedHashSet<String>(cameraFactory.cameraIds)) {
                    CameraLog.debug("CameraRepository", "Added camera: " + str);
                    ((Map) this.second).put(str, cameraFactory.getCamera(str));
                }
            } catch (CameraUnavailableError e) {
                // A camera failure is rethrown as InitializationError. Cameras added before the
                // failing id stay in the map.
                throw new InitializationError(e);
            }
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        ((CameraSessionState) this.third).pendingFuture = null;
        // An empty list returns early, so the loop and clear run only when callbacks are pending.
        if (((List) this.first).isEmpty()) {
            return;
        }
        // Each pending callback from first is passed to o on the object in second, then the list
        // is cleared so none is passed twice.
        for (androidx.camera.core.impl.i_2 captureCallback : (List<androidx.camera.core.impl.i_2>) this.first) {
            ((androidx.camera.core.impl.u_2) this.second).o(captureCallback);
        }
        ((List) this.first).clear();
    }

    @Override
    public final Object getInputContentInfo() {
        return null;
    }

    @Override
    public final Uri getContentUri() {
        return (Uri) this.first;
    }

    public final void prepareExtractor(SourceReader sourceReader, Uri uri, Map map, long j, long j2, ExtractorTarget extractorTarget) throws StreamParseException, InterruptedIOException, ReadException, SourceReadException, LoadException {
        // A new input source is created on every call, with j as its start position, even when an
        // extractor was already chosen.
        this.third = new DefaultInputSource(sourceReader, j, j2);
        // Once an extractor is chosen, later calls only swap the input source and return before
        // init, so init runs once per holder.
        if (((StreamExtractor) this.second) != null) {
            return;
        }
        StreamExtractor[] extractors = ((StreamExtractorFactory) this.first).createExtractors(uri, map);
        // A single candidate is used without sniffing.
        if (extractors.length == 1) {
            this.second = extractors[0];
        } else {
            for (StreamExtractor extractor : extractors) {
                try {
                    // The first extractor whose sniff returns true wins. peekPosition is reset
                    // afterwards so the chosen extractor reads from the start.
                    if (extractor.sniff((DefaultInputSource) this.third)) {
                        this.second = extractor;
                        ((DefaultInputSource) this.third).peekPosition = 0;
                        break;
                    }
                } catch (EOFException unused) {
                    // Not enough data for this extractor; the next one is tried.
                } catch (Throwable th) {
                    // Before rethrowing any other failure, this checks that sniffing did not
                    // advance the read position past j unless an extractor was chosen, and it
                    // resets the peek position.
                    AppUtils.checkState(this.second != null || ((DefaultInputSource) this.third).position == j);
                    ((DefaultInputSource) this.third).peekPosition = 0;
                    throw th;
                }
                // After each attempt the same check runs and the peek position is reset, so the
                // next extractor sniffs from the same start.
                AppUtils.checkState(this.second != null || ((DefaultInputSource) this.third).position == j);
                ((DefaultInputSource) this.third).peekPosition = 0;
            }
            if (((StreamExtractor) this.second) == null) {
                int i = MediaUtil.sdkInt;
                // Builds a comma-separated list of simple class names; for extractors A and B the
                // message reads "None of the available extractors (A, B) could read the stream."
                StringBuilder sb = new StringBuilder();
                for (int i2 = 0; i2 < extractors.length; i2++) {
                    sb.append(extractors[i2].getClass().getSimpleName());
                    if (i2 < extractors.length - 1) {
                        sb.append(", ");
                    }
                }
                String string = sb.toString();
                String message = new StringBuilder(android.support.v4.media.c_2.a(string, 58)).append("None of the available extractors (").append(string).append(") could read the stream.").toString();
                uri.getClass();
                throw new UnrecognizedStreamException(message);
            }
        }
        ((StreamExtractor) this.second).init(extractorTarget);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 12:
                // Kind 12 prints all three slots, and any of them may be null depending on which
                // constructor built the instance.
                return "UpgradeFail{upgradeStatus=" + ((UpgradeError) this.first) + ", error=" + ((ProgressCalc) this.second) + ", gaiaStatus=" + ((GaiaStatus) this.third) + '}';
            default:
                return super.toString();
        }
    }

    @Override
    public final void releasePermission() {
    }

    @Override
    public final Uri getLinkUri() {
        return (Uri) this.third;
    }
}
