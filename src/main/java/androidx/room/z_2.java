package androidx.room;

import android.app.Activity;

import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;

import java.util.Locale;

import app.audio.EntryType;

/**
 * The voice assistant's commands (the app's own, under a short name in this package): what the
 * user says is matched against each command's key phrases, in Chinese and English, in table
 * order, so longer phrases come before the ones they contain. A match gives a new task of that
 * command; screens are opened by class (JUMP_ACTIVITY), the rest by task code (COMMON: 1 chat,
 * 3 drawing, 5 close, 21 play, 22 pause, 23 next, 24 previous, 25 louder, 26 softer, 27 call).
 */
public final class z_2 {
    private static final Object[][] COMMANDS = {
            {10, RecordListActivity.class, new String[]{"录音列表", "录音记录", "recordings", "record list"}},
            {11, RecordActivity.class, new String[]{"开始录音", "录音", "record"}},
            {12, SimulInterpActivity.class, new String[]{"同声传译", "同传", "interpretation"}},
            {13, ConvTranslationActivity.class, new String[]{"对话翻译", "conversation"}},
            {14, VoiceTranslationActivity.class, new String[]{"语音翻译", "voice translation"}},
            {15, MachineTranslationActivity.class, new String[]{"机器翻译", "文本翻译", "翻译", "translat"}},
            {16, FreeTalkActivity.class, new String[]{"自由对话", "自由说", "free talk"}},
            {3, null, new String[]{"画", "绘画", "draw", "paint"}},
            {1, null, new String[]{"ai对话", "聊天", "chat"}},
            {5, null, new String[]{"退出", "再见", "关闭", "goodbye", "exit"}},
            {22, null, new String[]{"暂停", "pause"}},
            {23, null, new String[]{"下一首", "下一曲", "next"}},
            {24, null, new String[]{"上一首", "上一曲", "previous"}},
            {21, null, new String[]{"播放", "play"}},
            {25, null, new String[]{"大声", "音量加", "调高音量", "louder", "volume up"}},
            {26, null, new String[]{"小声", "音量减", "调低音量", "quieter", "volume down"}},
            {27, null, new String[]{"打电话", "拨打", "call"}},
    };

    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    /** The command the text asks for, or null when it asks for none. */
    @SuppressWarnings("unchecked")
    public VoiceAssistantTask matchTask(String text) {
        if (text == null) {
            return null;
        }
        String said = text.toLowerCase(Locale.ROOT).replaceAll("[\\p{Punct}\\s，。！？、]+", " ");
        for (Object[] command : COMMANDS) {
            for (String phrase : (String[]) command[2]) {
                if (said.contains(phrase)) {
                    Class<? extends Activity> screen = (Class<? extends Activity>) command[1];
                    return new VoiceAssistantTask((Integer) command[0],
                            screen == null ? EntryType.COMMON : EntryType.JUMP_ACTIVITY, screen);
                }
            }
        }
        return null;
    }
}
