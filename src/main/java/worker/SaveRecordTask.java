/*
 * Runs the AI, database, download and device step that kind selects. The three Object slots are
 * cast to the types of that kind, so a caller passing other types gets a ClassCastException. Both
 * database kinds write the new row id onto the entity before calling back. The upload kinds copy
 * the audio before handing it to the SDK. Any kind not named in a case falls to saveDownload.
 */
package worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.lifecycle.viewmodel.MediaHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import com.iflytek.sparkchain.core.raasr.RAASR;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.ai.model.FreeTalkAsrListener;
import app.ai.model.FreeTalkAsrListenerAlt;
import app.ai.model.FreeTalkModel;
import app.ai.model.RaasrAltCallback;
import app.ai.model.RaasrFileModel;
import app.ai.model.RaasrModelImpl;
import app.ai.model.RaasrResultCallback;
import app.ai.model.ResultConsumer;
import app.audio.RecordConfig;
import app.callback2.TaskCallback;
import app.download.DownloadListener;
import app.speech.EntityRepository;
import app.speech.ResultCallback2;
import okhttp3.ResponseBody;
import views.ViewFinder;

/**
 * One background step of the AI features, chosen by kind:
 * 21 stores a simultaneous-interpretation session (repository, ResultConsumer, entity) and reports
 * its new row id; 22 stores a recording (repository, ResultCallback2, entity) likewise;
 * 23 and 24 start free-talk recognition (FreeTalkModel, language, translation language) with the
 * primary or the alternate listener; 25 and 26 copy an audio Uri to a file of the record folder
 * and upload it for recorded-file transcription (RaasrModelImpl or RaasrFileModel, Uri, language of
 * the audio); 27 writes a downloaded firmware body (name, DownloadListener, answer) to a file;
 * 28 opens the control link of the earbud that just connected (DeviceManager, ProductModel, device).
 */
public final class SaveRecordTask implements Runnable {
    /**
     * These slots carry no type of their own; their meaning comes only from kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SaveRecordTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                SimulInterpInfoEntity entity = (SimulInterpInfoEntity) third;
                ContentValues values = new ContentValues();
                values.put("title", entity.title);
                values.put("src_language", entity.srcLanguage);
                values.put("tran_language", entity.tranLanguage);
                values.put("start_time", entity.startTime);
                values.put("end_time", entity.endTime);
                values.put("data", entity.data);
                // No id is put into the values, so the database assigns the row id returned here.
                long id = insert((EntityRepository) first, "simul_interp_info", values);
                // The id is set on the entity before the callback, so the receiver sees an entity
                // matching the stored row.
                entity.id = id;
                ((ResultConsumer) second).onSuccess2(id);
                break;
            }
            case 22: {
                RecordInfoEntity entity = (RecordInfoEntity) third;
                ContentValues values = new ContentValues();
                values.put("title", entity.title);
                values.put("record_type", entity.recordType);
                values.put("start_time", entity.startTime);
                values.put("end_time", entity.endTime);
                values.put("add_time", entity.addTime);
                values.put("duration", entity.duration);
                values.put("tag", entity.tag);
                values.put("file_path", entity.filePath);
                values.put("list_data", entity.listData);
                values.put("text_data", entity.textData);
                values.put("summary_data", entity.summaryData);
                values.put("mind_map_data", entity.mindMapData);
                long id = insert((EntityRepository) first, "record_info", values);
                entity.id = id;
                ((ResultCallback2) second).onSuccess2(id);
                break;
            }
            case 23:
            case 24:
                startFreeTalk((FreeTalkModel) first, (String) second, (String) third);
                break;
            case 25:
            case 26:
                upload();
                break;
            case 28:
                openControlLink((app.device4.DeviceManager) first, (model.ProductModel) second,
                        (android.bluetooth.BluetoothDevice) third);
                break;
            // Every kind other than 21 to 26 and 28 lands here, so 27 and any unknown kind are
            // both treated as a firmware download.
            default:
                saveDownload();
                break;
        }
    }

    /**
     * 28: once the current earbud's audio link is up, its control link is opened by chip: SPP for
     * the classic and 5656C3 chips, BLE (to the address kept in the device info) for BT_BLE; the
     * other chips connect through their own SDKs.
     */
    private static void openControlLink(app.device4.DeviceManager manager, model.ProductModel product,
                                        android.bluetooth.BluetoothDevice device) {
        switch (product.getDeviceChip()) {
            case BT:
            case GALVOZO_5656C3:
                manager.connectSpp(device);
                break;
            case BT_BLE: {
                com.selviro.sanshui.data.DeviceInfo info = app.device4.DeviceManager.getDeviceInfo(device.getAddress());
                // When no device info or no MAC is kept for this address, the BLE link goes to the
                // audio device itself.
                manager.connectBle(info != null && info.getMac() != null
                        ? android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(info.getMac()) : device);
                break;
            }
            default:
                break;
        }
    }

    /** The row is written in one transaction; values are bound, never put into the SQL text. */
    private static long insert(EntityRepository repository, String table, ContentValues values) {
        SupportSQLiteDatabase db = repository.database.getOpenHelper().getWritableDatabase();
        // The transaction is opened on the repository's database while the insert goes through its
        // open helper.
        repository.database.beginTransaction();
        try {
            long id = db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values);
            // Reached only after insert returns, so an exception skips it and endTransaction in
            // finally rolls the row back.
            repository.database.setTransactionSuccessful();
            return id;
        } finally {
            repository.database.endTransaction();
        }
    }

    private void startFreeTalk(FreeTalkModel model, String language, String tranLanguage) {
        // Each start builds a new ASR and stores it on the model before callbacks are registered,
        // so the listener belongs to this instance.
        model.asr = new ASR("mul_cn", "slm", "mandarin");
        if (kind == 23) {
            model.asr.registerCallbacks(new FreeTalkAsrListener(model, language, tranLanguage));
        } else {
            model.asr.registerCallbacks(new FreeTalkAsrListenerAlt(model, language, tranLanguage));
        }
        int ret = model.asr.start(new AudioAttributes(), "FreeTalkModelImplIf");
        Logger.info("FreeTalkModelImplIf", "asr.start ret:" + ret);
        // Audio is fed only after a successful start; otherwise started is cleared so the next
        // startListening is accepted.
        if (ret == 0) {
            // Kind 23 pairs with DispatchCallback kind 19 and kind 24 with TaskCallback kind 10.
            // The callback is set before recording starts, so the first audio already has a
            // receiver.
            model.counter.callback = kind == 23 ? new DispatchCallback(19, model) : new TaskCallback(10, model);
            model.restartScheduler();
            model.counter.startRecording();
        } else {
            model.started = false;
        }
    }

    private void upload() {
        Context context = ViewFinder.appContext;
        Uri uri = (Uri) second;
        String language = (String) third;
        // recordDirectory is joined to the files dir as plain text, so it must begin with a path
        // separator. The name carries the current time in milliseconds.
        File file = new File(context.getFilesDir() + RecordConfig.recordDirectory, "import_" + System.currentTimeMillis() + ".audio");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // openInputStream can return null. Turning that into an IOException sends it
                // through the same catch as other copy failures.
                if (in == null) throw new IOException("cannot open " + uri);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Logger.error("RAASRModelImplIf", "copy audio error " + e.getMessage());
            // A null file makes both branches below report FILE_ERROR and return without
            // uploading.
            file = null;
        }
        // The RAASR is built and its language set even when the copy failed; it is then simply
        // dropped.
        RAASR raasr = new RAASR();
        raasr.language(language);
        if (kind == 25) {
            RaasrModelImpl model = (RaasrModelImpl) first;
            if (file == null) {
                if (model.callback != null) model.callback.onPartial("FILE_ERROR");
                return;
            }
            // The model takes this client and restarts its count at 0 with running set, before the
            // callback is registered and onStart is sent.
            model.raasr = raasr;
            model.fetchCount = 0;
            model.running = true;
            raasr.registerCallbacks(new RaasrResultCallback(model, file.getAbsolutePath()));
            if (model.callback != null) model.callback.onStart();
        } else {
            RaasrFileModel model = (RaasrFileModel) first;
            if (file == null) {
                if (model.statusListener != null) model.statusListener.onPartial("FILE_ERROR");
                return;
            }
            // Same order as the other branch, on the alternate model's fields.
            model.raasrClient = raasr;
            model.pollCount = 0;
            model.running = true;
            raasr.registerCallbacks(new RaasrAltCallback(model, file.getAbsolutePath()));
            if (model.statusListener != null) model.statusListener.onStart();
        }
        // The upload starts only after callbacks are registered and onStart is sent, so no result
        // can arrive before the model is wired.
        raasr.uploadAsync(file.getAbsolutePath(), "UPLOAD");
    }

    private void saveDownload() {
        String name = (String) first;
        DownloadListener listener = (DownloadListener) second;
        // third is a MediaHelper whose body field holds the OkHttp response body, read once below.
        ResponseBody body = (ResponseBody) ((MediaHelper) third).body;
        // Saved under the files dir's firmware folder with the given name. An existing file of
        // that name is overwritten, since FileOutputStream truncates it.
        File file = new File(ViewFinder.appContext.getFilesDir() + File.separator + "firmware", name);
        listener.onStart();
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            // contentLength is -1 when the size is unknown. Then total > 0 fails and no percent is
            // reported.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Example: total 2000 and done 1000 give 1000 * 100 / 2000 = 50. The product
                    // is a long, so bodies past about 21 MB do not overflow before the division.
                    if (total > 0) listener.onPercent((int) (done * 100 / total));
                }
            }
        } catch (IOException e) {
            // onStart has already been sent. An IO error ends with onIoError and skips
            // applyOtaFile.
            listener.onIoError(e);
            return;
        }
        // Reached only when the whole body was written and both streams are closed.
        listener.applyOtaFile(file);
    }
}
