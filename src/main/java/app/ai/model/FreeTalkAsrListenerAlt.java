/*
 * Handles speech recognizer results for a two-way conversation, using the same language vote and
 * speaker choice as FreeTalkAsrListener but with a different step order. All new transcriptions
 * are read first, which advances model.transcriptionIndex. On status 2, listening restarts before
 * anything is posted. Then the text is published for speaker A or B and sent for translation.
 * TranslateResultCallback later fills in the translation on the same RTASRData and publishes it
 * again.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.Segment;
import com.iflytek.sparkchain.core.asr.Transcription;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.RTASRData;

import app.ai.callback.Logger;
import app.audio.LanguageUtils;
import media2.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FreeTalkAsrListenerAlt implements AsrCallbacks {
    public final FreeTalkModel model;
    public final String language;
    public final String tranLanguage;

    public FreeTalkAsrListenerAlt(FreeTalkModel model, String language, String tranLanguage) {
        this.model = model;
        this.language = language;
        this.tranLanguage = tranLanguage;
    }

    @Override
    public void onResult(ASR.ASRResult result, Object usrTag) {
        int status = result.getStatus();
        String bestMatchText = result.getBestMatchText();
        Logger.log("FreeTalkModelImplIf", "onASRResult begin = " + result.getBegin());
        Logger.log("FreeTalkModelImplIf", "onASRResult end = " + result.getEnd());
        Logger.log("FreeTalkModelImplIf", "onASRResult status = " + status);
        Logger.log("FreeTalkModelImplIf", "onASRResult bestMatchText = " + bestMatchText);
        Logger.log("FreeTalkModelImplIf", "onASRResult tag = " + usrTag);
        // The item id is the tag text followed by the current millisecond time, built before any
        // early return.
        String sid = "FreeTalkModelImplIf" + System.currentTimeMillis();
        StringBuilder textSb = new StringBuilder();
        Map<String, Integer> lgCountMap = new HashMap<>();

        String resultLanguage = null;
        List<Transcription> transcriptionList = result.getTranscriptions();

        // Starts at the first transcription not yet handled and bumps the shared index once per
        // transcription, so later callbacks in the same run skip these.
        int index = model.transcriptionIndex;
        // The language seen most often among the new segments decides the speaker
        int max = 0;
        for (; index < transcriptionList.size(); index++) {
            model.transcriptionIndex++;
            Transcription transcription = transcriptionList.get(index);
            List<Segment> segmentList = transcription.getSegments();
            for (int i = 0; i < segmentList.size(); i++) {
                Segment segment = segmentList.get(i);
                String text = segment.getText();
                String lg = segment.getLg();
                textSb.append(text);
                int count = lgCountMap.containsKey(lg) ? lgCountMap.get(lg) + 1 : 1;
                lgCountMap.put(lg, count);
                // Only a strictly higher count replaces the winner. For example, segments en, zh,
                // zh, en give zh the lead at count 2, and the later en 2 does not replace it.
                if (count > max) {
                    max = count;
                    resultLanguage = lg;
                }
            }
        }
        // The restart comes after the loop has used the shared index, because startListening
        // resets it to 0 for the new run. The text gathered above is still posted below.
        if (status == 2) {
            model.started = false;
            model.startListening(model.firstLang, model.language, model.speakerFlag, model.tranLanguage);
        }
        // With no new transcriptions the loop never runs, so resultLanguage stays null and nothing
        // is posted; the restart above has still happened.
        if (resultLanguage == null) {
            return;
        }

        Logger.log("FreeTalkModelImplIf", "onASRResult language = " + language);
        Logger.log("FreeTalkModelImplIf", "onASRResult tranLanguage = " + tranLanguage);
        Logger.log("FreeTalkModelImplIf", "onASRResult resultTextLang = " + resultLanguage);
        Logger.log("FreeTalkModelImplIf", "onASRResult textSb = " + textSb);
        Logger.log("FreeTalkModelImplIf", "onASRResult lgCountMap = " + JsonUtil.gson.toJson(lgCountMap));

        // If either configured language is missing from the list, the text is dropped, because the
        // match needs each entry's recognizer code.
        LanguageListItem languageItem = LanguageUtils.findLanguage(language, LanguageUtils.getLanguageList());
        LanguageListItem tranLanguageItem = LanguageUtils.findLanguage(tranLanguage, LanguageUtils.getLanguageList());
        if (languageItem == null || tranLanguageItem == null)
            return;

        RTASRData data;
        // Speaker A translates language to tranLanguage, and speaker B translates the reverse.
        // Action 0 or 1 marks the side for the callback, and a language matching neither side is
        // dropped.
        if (resultLanguage.equals(languageItem.getAiAsrLang())) {
            data = new RTASRData(Role.A.name(), sid, 2, language, textSb.toString(), 0, tranLanguage, "");
            model.notifyRtAsrData(data);
            model.translator.translateByLanguageName("FreeTalkModelImplIf", language, tranLanguage, textSb.toString(), new TranslateResultCallback(this, data, 0));

        } else if (resultLanguage.equals(tranLanguageItem.getAiAsrLang())) {
            data = new RTASRData(Role.B.name(), sid, 2, tranLanguage, textSb.toString(), 0, language, "");
            model.notifyRtAsrData(data);
            model.translator.translateByLanguageName("FreeTalkModelImplIf", tranLanguage, language, textSb.toString(), new TranslateResultCallback(this, data, 1));
        }
    }

    @Override
    public void onError(ASR.ASRError error, Object usrTag) {
        // started is cleared before handleAsrError, so a later startListening is not blocked by
        // its guard.
        int code = error.getCode();
        Logger.log("FreeTalkModelImplIf", "ASR.ASRError error " + code);
        model.started = false;
        model.handleAsrError();
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }
}
