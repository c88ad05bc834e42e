// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLM (Spark chat and image generation; SDK
// not served). The answer is made from the text given, on a worker thread, after a round trip (ROUND_TRIP_MS). Chat: the reply restates the question
// and the previous question kept in the window memory, streamed in three pieces (status 0, 1, 2). Image: a PNG of
// the configured size whose colours come from the prompt and which shows the prompt, in one piece (status 2).
// Empty text gives onLLMError; a second arun while one runs returns ERR_BUSY; stop() ends the run silently.
package com.iflytek.sparkchain.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class LLM {
    public static final int ERR_BUSY = 18501;
    public static final int ERR_EMPTY_TEXT = 18502;
    static final long ROUND_TRIP_MS = 200;
    private static int runs;

    private final LLMConfig config;
    private final Memory memory;
    private final int width;
    private final int height;
    private LLMCallbacks callbacks;
    private volatile int run;
    private volatile boolean running;

    LLM(LLMConfig config, Memory memory, int width, int height) {
        this.config = config;
        this.memory = memory;
        this.width = width;
        this.height = height;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) { this.callbacks = callbacks; }

    public synchronized int arun(final String text, final Object usrContext) {
        if (running) return ERR_BUSY;
        final LLMCallbacks cb = callbacks;
        final int my = ++run;
        final String sid;
        synchronized (LLM.class) { sid = (width > 0 ? "img" : "chat") + "-" + (++runs); }
        running = true;
        new Thread(() -> {
            try {
                if (cb == null) return;
                Thread.sleep(ROUND_TRIP_MS); // as over the network, the answer never comes before arun has returned
                if (text == null || text.trim().isEmpty()) {
                    cb.onLLMError(new LLMError(sid, ERR_EMPTY_TEXT, "input text is empty"), usrContext);
                    return;
                }
                if (width > 0) {
                    byte[] png = draw(text);
                    if (run == my) cb.onLLMResult(new LLMResult(sid, 2, null, png, text.length(), png.length / 1024), usrContext);
                    return;
                }
                String prev = null;
                int promptTokens = text.length();
                synchronized (memory) {
                    for (String[] t : memory.turns) promptTokens += t[0].length() + t[1].length();
                    if (!memory.turns.isEmpty()) prev = memory.turns.get(memory.turns.size() - 1)[0];
                }
                String answer = "You said: " + text.trim() + (prev == null ? "" : "\nBefore that you said: " + prev)
                        + "\n(" + config.domain + ")";
                int n = answer.length();
                int[] cuts = {0, n / 3, 2 * n / 3, n};
                for (int i = 0; i < 3 && run == my; i++) {
                    String piece = answer.substring(cuts[i], cuts[i + 1]);
                    cb.onLLMResult(new LLMResult(sid, i, piece, null, i == 2 ? promptTokens : 0, i == 2 ? n : 0), usrContext);
                }
                if (run == my) memory.add(text.trim(), answer);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                if (run == my) running = false;
            }
        }, "llm-" + sid).start();
        return 0;
    }

    public synchronized void stop() {
        run++;
        running = false;
    }

    public void clearHistory() {
        if (memory != null) synchronized (memory) { memory.turns.clear(); }
    }

    private byte[] draw(String prompt) {
        int h = prompt.hashCode();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb((h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255 - ((h >> 16) & 0xff), 255 - ((h >> 8) & 0xff), 255 - (h & 0xff)));
        for (int i = 0; i < prompt.length(); i++) {
            float x = (prompt.charAt(i) * 37 % width), y = (prompt.charAt(i) * 53 % height);
            canvas.drawCircle(x, y, width / 20f + i % 7 * 4, paint);
        }
        paint.setTextSize(width / 16f);
        canvas.drawText(prompt, width / 20f, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        bmp.recycle();
        return out.toByteArray();
    }
}
