// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiHelper (not served): the wake-word
// engine. Keyword data is loaded from keyword files (one keyword per line, options after ';'),
// preprocessing writes the keywords to the given file, a data set chooses the loaded indexes,
// and a started session "hears" the audio written to it through the SparkChain SpeechCodec
// convention: a printable UTF-8 chunk is spoken text, and text containing a keyword of the
// chosen set gives the listener a "func_wake_up" result with that keyword.
package com.iflytek.aikit.core;

import com.iflytek.sparkchain.core.SpeechCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AiHelper {

    public static final int ERR_NO_DATA = 18501;
    public static final int ERR_READ_FILE = 18502;
    public static final int ERR_NO_DATA_SET = 18503;
    public static final int ERR_BAD_HANDLE = 18504;
    public static final int ERR_WRITE_FILE = 18505;

    private static final AiHelper INSTANCE = new AiHelper();

    private final Map<String, AiListener> listeners = new HashMap<>();
    /** ability -> data index -> keywords */
    private final Map<String, Map<Integer, List<String>>> data = new HashMap<>();
    private final Map<String, List<String>> activeSets = new HashMap<>();
    private final Map<Integer, AiHandle> handles = new HashMap<>();
    private final Map<Integer, List<AiResponse>> pending = new HashMap<>();
    private LogLvl logLevel;
    private String logPath;
    private int nextHandle = 1;

    private AiHelper() {
    }

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public synchronized void registerListener(String ability, AiListener listener) {
        listeners.put(ability, listener);
    }

    public synchronized void setLogInfo(LogLvl level, int mode, String path) {
        this.logLevel = level;
        this.logPath = mode == 0 ? null : path;
    }

    /** Loads the keywords of each keyword file named in the request under its index. */
    public synchronized int loadData(String ability, AiRequest request) {
        if (request.texts.isEmpty()) {
            return ERR_NO_DATA;
        }
        Map<Integer, List<String>> sets = data.computeIfAbsent(ability, k -> new HashMap<>());
        for (AiRequest.CustomText text : request.texts) {
            List<String> keywords = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(new File(text.value).toPath(), StandardCharsets.UTF_8)) {
                    String word = line.split(";", 2)[0].trim();
                    if (!word.isEmpty()) {
                        keywords.add(word);
                    }
                }
            } catch (IOException e) {
                return ERR_READ_FILE;
            }
            if (keywords.isEmpty()) {
                return ERR_NO_DATA;
            }
            sets.put(text.index, keywords);
        }
        return 0;
    }

    /** Writes the keywords loaded under each request index to the file the request names. */
    public synchronized int preProcess(String ability, AiRequest request) {
        Map<Integer, List<String>> sets = data.get(ability);
        for (AiRequest.CustomText text : request.texts) {
            List<String> keywords = sets == null ? null : sets.get(text.index);
            if (keywords == null) {
                return ERR_NO_DATA;
            }
            try (FileOutputStream out = new FileOutputStream(text.value)) {
                out.write(String.join("\n", keywords).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return ERR_WRITE_FILE;
            }
        }
        return 0;
    }

    /** Chooses which loaded indexes the next sessions listen for. */
    public synchronized int specifyDataSet(String ability, String key, int[] indexes) {
        Map<Integer, List<String>> sets = data.get(ability);
        List<String> chosen = new ArrayList<>();
        for (int index : indexes) {
            List<String> keywords = sets == null ? null : sets.get(index);
            if (keywords == null) {
                return ERR_NO_DATA_SET;
            }
            chosen.addAll(keywords);
        }
        activeSets.put(ability, chosen);
        return 0;
    }

    /** Starts a session; its handle's code is 0, or an error when no data set was chosen. */
    public synchronized AiHandle start(String ability, AiRequest params, Object usrContext) {
        List<String> keywords = activeSets.get(ability);
        AiHandle handle = new AiHandle(nextHandle++, keywords == null || keywords.isEmpty() ? ERR_NO_DATA_SET : 0, ability, usrContext);
        if (handle.isSuccess()) {
            handles.put(handle.getId(), handle);
        }
        return handle;
    }

    /** Feeds audio to a session; a heard keyword is kept for {@link #read}. */
    public synchronized int write(AiRequest request, AiHandle handle) {
        if (handle == null || handle.ended || handles.get(handle.getId()) != handle) {
            return ERR_BAD_HANDLE;
        }
        List<String> keywords = activeSets.getOrDefault(handle.ability, Collections.emptyList());
        for (AiAudio audio : request.payloads) {
            byte[] bytes = audio.getData();
            String said = SpeechCodec.textOf(bytes, 0, bytes == null ? 0 : bytes.length);
            if (said == null) {
                continue;
            }
            for (String keyword : keywords) {
                if (said.contains(keyword)) {
                    String value = "{\"rlt\":[{\"keyword\":\"" + keyword + "\",\"istart\":0,\"iresid\":0}]}";
                    pending.computeIfAbsent(handle.getId(), k -> new ArrayList<>())
                            .add(new AiResponse("func_wake_up", value.getBytes(StandardCharsets.UTF_8), AiStatus.ONCE));
                }
            }
        }
        return 0;
    }

    /** Gives the session's heard keywords to the ability's listener. */
    public int read(String ability, AiHandle handle) {
        List<AiResponse> results;
        AiListener listener;
        synchronized (this) {
            if (handle == null || handle.ended || handles.get(handle.getId()) != handle) {
                return ERR_BAD_HANDLE;
            }
            results = pending.remove(handle.getId());
            listener = listeners.get(ability);
        }
        if (results != null && listener != null) {
            listener.onResult(handle.getId(), results, handle.usrContext);
        }
        return 0;
    }

    public synchronized int end(AiHandle handle) {
        if (handle == null || handles.remove(handle.getId()) == null) {
            return ERR_BAD_HANDLE;
        }
        handle.ended = true;
        pending.remove(handle.getId());
        return 0;
    }
}
