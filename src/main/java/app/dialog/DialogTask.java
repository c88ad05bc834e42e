/*
 * Runnable that carries out one voice assistant step on the shared dialog fragment, chosen by
 * mode. TEST speaks the welcome phrase and, unless a recognizer session has already started,
 * queues READER on the fragment's worker. READER creates, configures and starts the recognizer,
 * then begins recording. CATCH stops recognition and recording, and ANSWER closes the dialog. The
 * running and cancelled flags link these steps to AsrResultCallbacks, which clears them when a
 * session ends.
 */
package app.dialog;

import app.ai.callback.Logger;
import app.audio.LanguageUtils;
import logging.LogUtils;
import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.sanshui.R;

/**
 * 数字助理任务执行器。
 */
public final class DialogTask implements Runnable
{
    static final int ANSWER = 2;
    static final int CATCH = 1;
    /**
     * run() dispatches on the mode. Any value other than 0, 1 or 2, including TEST, takes the
     * welcome path.
     */
    static final int READER = 0;
    static final int TEST = 3;
    private final int mode;
    private final VoiceAssistantDialogFragment fragment;
    
    public DialogTask(VoiceAssistantDialogFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        switch (this.mode)
        {
        case READER:
        {
            final VoiceAssistantDialogFragment fragment = this.fragment;
            // running guards against a second recognizer. It stays true until AsrResultCallbacks
            // reports an error or status 3.
            if (!fragment.running)
            {
                fragment.running = true;
                String rtasrKey = Key.getIflyRtasrKey(SettingsHolder.settings.assistantType);
                fragment.recognizer = new RTASR(rtasrKey);
                fragment.recognizer.registerCallbacks(new AsrResultCallbacks(fragment));
                LanguageListItem lang = LanguageUtils.findLanguage("cn", LanguageUtils.getLanguageList());
                // If no "cn" entry exists, no recognizer is started and running stays set, yet
                // recording below still begins.
                if (null != lang)
                {
                    fragment.recognizer.lang(lang.getLanguage());
                    fragment.recognizer.OstAccent(lang.getAccent());
                    fragment.recognizer.OstDomain(lang.getDomain());
                    fragment.recognizer.OstDwa("wpgs");
                    Logger.info("VoiceAssistantDialogFragment", "lang = cn");
                    int ret = fragment.recognizer.start("VoiceAssistantDialogFragment");
                    LogUtils.logWithValue("mRTASR.start ret:", ret, "VoiceAssistantDialogFragment");
                    // cancelled records whether start returned 0. The TEST path reads it so that
                    // it does not queue another READER while a session is live.
                    if (ret == 0)
                    {
                        // 启动成功
                        // 等待回调
                        fragment.cancelled = true;
                    } else
                    {
                        fragment.cancelled = false;
                    }
                }
            }
            // Runs whether or not a new session was started above.
            fragment.helper.startRecording();
        }
        break;
        case CATCH:
        {
            final VoiceAssistantDialogFragment fragment = this.fragment;
            // Frees the chat guard, detaches the text-to-speech listener and stops recording
            // before the recognizer is shut down.
            fragment.isInputActive = false;
            TtsManagerHolder.ttsManager.setListener(null);
            fragment.helper.recording = false;
            if (fragment.recognizer != null)
            {
                // A failing stop is only logged. The reference is cleared either way, so a stopped
                // recognizer is not reused.
                try
                {
                    fragment.recognizer.stop();
                }
                catch (Exception ex)
                {
                    Logger.error("VoiceAssistantDialogFragment", "stopASR ERROR " + ex.getMessage());
                }
                fragment.recognizer = null;
            }
        }
        break;
        case ANSWER:
        {
            int state = VoiceAssistantDialogFragment.DEFAULT_ARG;
            VoiceAssistantDialogFragment fragment = this.fragment;
            if (fragment.isAdded()) fragment.dismiss();
        }
        break;
        default:
        {
            VoiceAssistantDialogFragment fragment = this.fragment;
            int state = VoiceAssistantDialogFragment.DEFAULT_ARG;
            fragment.getClass();
            String text = fragment.getString(R.string.ivw_welcome_word);
            String language = "cn";
            TtsManagerHolder.ttsManager.speak("VoiceAssistantDialogFragment", text, language);
            if (fragment.cancelled) return;
            Runnable task = new DialogTask(fragment, DialogTask.READER);
            fragment.worker.execute(task);
        }
        break;
        }
    }
}
