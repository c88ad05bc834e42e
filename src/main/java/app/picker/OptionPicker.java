/*
 * Compresses picked images before upload on one background thread that every picker shares, and
 * reports to the listener through the main thread. load and setSources turn each item into a path
 * string kept in sources. launch, or its alias start, copies that list and works through it in
 * order. Each path is first copied out if it is a content URI. It is then either returned
 * unchanged when small, or decoded, downscaled so its long side is at most MAX_SIDE, and written
 * out as a new JPEG. When a listener is set, each source ends in one onSuccess or one onError, all
 * after onStart.
 */
package app.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.compress.CompressListener;

/**
 * 描述: 上传前压缩所选的图片：小于 threshold KB 的图片原样交回，其余按长边不超过 1280 像素缩小，
 * 以 JPEG（质量 80）写到缓存目录 compress/ 下。在后台线程逐张处理，结果在主线程交给 listener：
 * 开始时 onStart，每张 onSuccess(压缩后的文件, 原路径)，失败的 onError(原路径, 原因)。
 * 来源可以是文件路径、File、图片选择器的 LocalMedia 或 Uri（content Uri 先复制到缓存目录）。
 */
public final class OptionPicker {
    public static final int MAX_SIDE = 1280;
    /**
     * The executor is static and single-threaded, so batches from different pickers run one after
     * another and never at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> sources = new ArrayList<>();
    /** 不压缩的大小上限（KB） */
    public int threshold = 100;
    public CompressListener listener;

    public OptionPicker(Context context) {
        // Only the application context is held; it is enough for the cache directory and the
        // content resolver.
        this.context = context.getApplicationContext();
    }

    /**
     * Appends to sources; a null list adds nothing, and items that pathOf cannot map are skipped.
     * Returns this for chaining.
     */
    public OptionPicker load(List<?> items) {
        if (items != null) {
            for (Object item : items) {
                String path = pathOf(item);
                if (path != null) {
                    sources.add(path);
                }
            }
        }
        return this;
    }

    public OptionPicker setSources(List<?> items) {
        sources.clear();
        return load(items);
    }

    public void launch() {
        // The listener is read once here, so a listener set after launch does not hear about this
        // batch.
        final CompressListener l = listener;
        if (l != null) {
            main.post(l::onStart);
        }
        // A copy is taken so that sources can change while the worker thread iterates.
        final List<String> work = new ArrayList<>(sources);
        EXECUTOR.execute(() -> {
            for (String src : work) {
                try {
                    File out = compress(src);
                    if (l != null) {
                        main.post(() -> l.onSuccess(out, src));
                    }
                } catch (IOException | RuntimeException e) {
                    if (l != null) {
                        main.post(() -> l.onError(src, e));
                    }
                }
            }
        });
    }

    public void start() {
        launch();
    }

    private static String pathOf(Object item) {
        if (item instanceof String) {
            return (String) item;
        }
        if (item instanceof File) {
            return ((File) item).getAbsolutePath();
        }
        if (item instanceof Uri) {
            // The picture selector hands its picks over as URIs: a file's path, or a content URI as it is.
            Uri uri = (Uri) item;
            return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        }
        if (item instanceof LocalMedia) {
            LocalMedia m = (LocalMedia) item;
            String real = m.getRealPath();
            return real != null && !real.isEmpty() ? real : m.getPath();
        }
        return null;
    }

    private File compress(String path) throws IOException {
        if (path.startsWith("content:")) {
            path = copy(Uri.parse(path)).getAbsolutePath();
        }
        File src = new File(path);
        if (!src.isFile()) {
            throw new IOException("no such file: " + path);
        }
        // The size test is on the file actually read, which is the cache copy for a content URI.
        // The long multiply avoids int overflow: with threshold 100, files up to 102400 bytes come
        // back as they are.
        if (src.length() <= threshold * 1024L) {
            return src;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the dimensions without loading pixels; a zero or negative
        // size means the file is not a decodable image.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        // Doubles sample while halving again would still leave the long side at least MAX_SIDE. A
        // 4000 px image gives sample 2 (about 2000 px decoded); a 2000 px image keeps sample 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Applies the exact final scale, so 2000x1500 becomes 1280x960; max(1, ...) stops a
            // very thin image from rounding one side to zero.
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, and that one must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name is the current millis, an underscore, and the source name without its last
        // extension: photo.png becomes <millis>_photo.jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /** A picture behind a content URI, copied to the cache directory compress/. */
    private File copy(Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "src_" + System.nanoTime());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null; turning that into an IOException sends it to
            // onError like any other failure.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            Files.copy(in, out.toPath());
        }
        return out;
    }
}
