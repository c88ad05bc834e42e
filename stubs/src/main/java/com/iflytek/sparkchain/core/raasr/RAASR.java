// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.raasr.RAASR (recorded-file transcription;
// SDK not served). uploadAsync reads the file and opens an order whose transcript is made from the file itself: a
// UTF-8 text file is the spoken text, one part per sentence (250 ms a character); any other file is 16 kHz 16-bit
// PCM (a WAV header is skipped) cut into parts at silences, with no words. The order is ready taskEstimateTime ms
// after the upload; a fetch before then answers status 3 (processing), after it status 4 with the lattice JSON
// (and the language set for the order).
// Callbacks come on the engine's worker thread.
package com.iflytek.sparkchain.core.raasr;

import com.iflytek.sparkchain.core.SpeechCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RAASR {
    public static final int ERR_FILE = 18201;
    public static final int ERR_ORDER = 18202;
    public static final int FAIL_UPLOAD = 1;
    public static final int FAIL_ORDER = 4;
    private static int orders;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "raasr");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Order> orderMap = new HashMap<>();
    private RAASRCallbacks callbacks;
    private String language = "cn";

    private static final class Order {
        String result;
        long duration;
        long readyAt;
        int estimate;
    }

    public void registerCallbacks(RAASRCallbacks callbacks) { this.callbacks = callbacks; }

    /** The language of the audio, kept with each order (null keeps "cn"). */
    public void language(String language) {
        if (language != null) this.language = language;
    }

    public int uploadAsync(final String path, final Object usrTag) {
        worker.execute(() -> {
            RAASRCallbacks cb = callbacks;
            byte[] data;
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (IOException | RuntimeException e) {
                if (cb != null) cb.onError(new RaAsrError(ERR_FILE, null, FAIL_UPLOAD), usrTag);
                return;
            }
            Order o = new Order();
            JSONArray lattice = new JSONArray();
            try {
                o.duration = transcribe(data, lattice);
                o.result = new JSONObject().put("language", language).put("lattice", lattice).toString();
            } catch (JSONException e) {
                if (cb != null) cb.onError(new RaAsrError(ERR_FILE, null, FAIL_UPLOAD), usrTag);
                return;
            }
            // The wait is worked out locally in this stub: duration/20, capped at 3000 ms, so 10 s
            // of audio is ready after 500 ms. With the real service, the estimate comes back from
            // the server.
            o.estimate = (int) Math.min(3000, o.duration / 20);
            o.readyAt = System.currentTimeMillis() + o.estimate;
            String id;
            synchronized (RAASR.class) { id = "DKHJQ" + System.currentTimeMillis() + "-" + (++orders); }
            // Orders live only in this instance's map, so an order id is found only by the same
            // RAASR object that uploaded it. The real service keeps its orders on the server.
            orderMap.put(id, o);
            if (cb != null) cb.onResult(new RaAsrResult(id, 0, 0, o, null), usrTag);
        });
        return 0;
    }

    public int getResultOnceAsync(final String orderId, final Object usrTag) {
        worker.execute(() -> {
            RAASRCallbacks cb = callbacks;
            Order o = orderMap.get(orderId);
            if (cb == null) return;
            if (o == null) {
                cb.onError(new RaAsrError(ERR_ORDER, orderId, FAIL_ORDER), usrTag);
                return;
            }
            long left = o.readyAt - System.currentTimeMillis();
            if (left > 0) cb.onResult(new RaAsrResult(orderId, 3, 0, o, null).estimate((int) left), usrTag);
            else cb.onResult(new RaAsrResult(orderId, 4, 0, o, o.result).estimate(0), usrTag);
        });
        return 0;
    }

    /** Fills the lattice from the file and gives the length of the audio in ms. */
    private static long transcribe(byte[] data, JSONArray lattice) throws JSONException {
        String text = SpeechCodec.textOf(data, 0, data.length);
        if (text != null) {
            long t = 0;
            for (String part : text.split("(?<=[.!?\u3002\uff01\uff1f\n])")) {
                String p = part.trim();
                if (p.isEmpty()) continue;
                long end = t + 250L * p.length();
                lattice.put(part(t, end, p));
                t = end;
            }
            return t;
        }
        int off = data.length > 44 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F' ? 44 : 0;
        int frame = 100 * SpeechCodec.BYTES_PER_MS;
        long begin = -1, t = 0;
        for (int i = off; i < data.length; i += frame, t += 100) {
            boolean voiced = SpeechCodec.volumeDb(data, i, Math.min(frame, data.length - i)) >= SpeechCodec.SPEECH_DB;
            if (voiced && begin < 0) begin = t;
            if (!voiced && begin >= 0) {
                lattice.put(part(begin, t, ""));
                begin = -1;
            }
        }
        if (begin >= 0) lattice.put(part(begin, t, ""));
        return t;
    }

    private static JSONObject part(long bg, long ed, String text) throws JSONException {
        JSONArray ws = new JSONArray();
        String lg = SpeechCodec.languageOf(text);
        boolean latin = !lg.equals("cn") && !lg.equals("ja") && !lg.equals("th");
        for (String w : latin ? text.split("\\s+") : text.split("")) {
            if (!w.isEmpty()) ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", latin ? w + " " : w))));
        }
        JSONObject st = new JSONObject().put("bg", bg).put("ed", ed)
                .put("rt", new JSONArray().put(new JSONObject().put("ws", ws)));
        return new JSONObject().put("json_1best", new JSONObject().put("st", st).toString());
    }

    public static class RaAsrResult {
        private final String orderId;
        private final int status;
        private final int code;
        private final long duration;
        private final String orderResult;
        private int taskEstimateTime;

        RaAsrResult(String orderId, int status, int code, Order o, String orderResult) {
            this.orderId = orderId;
            this.status = status;
            this.code = code;
            this.duration = o.duration;
            this.orderResult = orderResult;
            this.taskEstimateTime = o.estimate;
        }

        RaAsrResult estimate(int ms) {
            taskEstimateTime = ms;
            return this;
        }

        public String getOrderId() { return orderId; }

        public int getStatus() { return status; }

        public int getCode() { return code; }

        public String getOrderResult() { return orderResult; }

        public long getOriginalDuration() { return duration; }

        public long getRealDuration() { return duration; }

        public int getTaskEstimateTime() { return taskEstimateTime; }

        public String getOstTaskId() { return orderId; }

        public String getOstTaskStatus() { return String.valueOf(status); }

        public String getOstSid() { return "ost" + orderId; }

        public String getOstTaskType() { return "transcribe"; }
    }

    public static class RaAsrError {
        private final int code;
        private final String orderId;
        private final int failType;

        public RaAsrError(int code, String orderId, int failType) {
            this.code = code;
            this.orderId = orderId;
            this.failType = failType;
        }

        public int getCode() { return code; }

        public String getOrderId() { return orderId; }

        public int getFailType() { return failType; }
    }
}
