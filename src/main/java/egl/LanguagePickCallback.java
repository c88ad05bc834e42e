/*
 * Keeps four constructor values whose meaning depends on kind. onSuccess2 acts only when kind is
 * 10: it treats the result as the audio file path and passes it, with the view model in target and
 * the title in window, to RecordingViewModel.saveRecord.
 */
package egl;

import adapter.CommandCallback;

import app.ai.callback.Logger;
import app.ai.model.ResultConsumer;
import app.callback2.CallbackDispatcher;
import app.viewmodel2.RecordingViewModel;

/**
 * 描述: 两种用途，按 kind 区分：
 * 5..9 语言选择弹窗的选中回调，带着页面 target、弹窗 window 和方向 direction（源语言或目标语言），
 * 列表点选时由适配器按 kind 更新对应页面（5 对话翻译、6 自由对话、7 机器翻译、8 同声传译、其它 语音翻译）；
 * 10 录音结束保存：录音机交回音频文件路径后，以 window 里的标题、direction 里的结果回调保存这条录音。
 */
public final class LanguagePickCallback implements CommandCallback, ResultConsumer {
    public final int kind;
    public final Object target;
    public final Object window;
    public final Object direction;

    public LanguagePickCallback(Object target, Object window, Object direction, int kind) {
        this.kind = kind;
        this.target = target;
        this.window = window;
        this.direction = direction;
    }

    @Override
    public void onSuccess2(Object result) {
        // Every other kind returns at once, so the language-pick instances ignore this result.
        if (kind != 10) {
            return;
        }
        // A kind-10 result that is not a String fails this cast, and a null path is logged as an
        // error with nothing saved.
        String path = (String) result;
        if (path == null) {
            Logger.error("RecordViewModel", "saveRecord: no audio file");
            return;
        }
        RecordingViewModel viewModel = (RecordingViewModel) target;
        // If direction is not a CallbackDispatcher, null included, nothing is saved and only a
        // warning naming the path is logged.
        if (direction instanceof CallbackDispatcher) {
            RecordingViewModel.saveRecord(viewModel, (String) window, (CallbackDispatcher) direction, path);
        } else {
            Logger.warn("RecordViewModel", "saveRecord: no result callback for " + path);
        }
    }
}
