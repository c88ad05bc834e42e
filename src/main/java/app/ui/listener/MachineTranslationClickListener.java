/*
 * Click handler for the text-translation screen whose action code selects close, clear, translate,
 * copy result, swap languages, or a language popup for source or output. Translate reads the input
 * text and the activity's language codes, looks both up in the language list and asks the view
 * model's TranslateModel to translate under the activity tag. Swap exchanges the languages, their
 * labels and the two texts, and stores the new pair as mt_lang_in and mt_lang_out.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import app.ai.model.TranslateModel;
import app.core.AppContext;
import databinding.MachineTranslationBinding;
import app.detector.TaggedTask;
import text.StringUtils;
import views.ViewFinder;
import app.viewmodel2.VoiceTransViewModel;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.sanshui.R;

import java.util.HashMap;

public final class MachineTranslationClickListener implements View.OnClickListener {
    public final MachineTranslationActivity activity;
    /**
     * Codes 0 to 5 each map to one action; any other value opens the output language popup.
     */
    public final int action;

    public MachineTranslationClickListener(MachineTranslationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MachineTranslationActivity activity = this.activity;
                activity.finish();
                return;
            case 1:
                MachineTranslationActivity activity2 = this.activity;
                // Clearing both texts leaves the chosen languages and stored preferences as they
                // are.
                activity2.binding.inputEdit.setText("");
                activity2.binding.outputText.setText("");
                return;
            case 2:
                MachineTranslationActivity activity3 = this.activity;
                activity3.binding.inputEdit.clearFocus();
                String text = activity3.binding.inputEdit.getText().toString();
                // Empty input stops with a toast: nothing is sent and no usage event is reported.
                if (StringUtils.isEmpty(text)) {
                    ViewFinder.showToast(activity3, activity3.getString(R.string.please_input_text_tip));
                    break;
                } else {
                    VoiceTransViewModel voiceTransViewModel = activity3.viewModel;
                    String str = activity3.tag;
                    String str2 = activity3.inputLanguage;
                    String str3 = activity3.outputLanguage;

                    TranslateModel translateModel = voiceTransViewModel.engine;
                    // Both mode branches do the same lookups and make the same translate call.
                    switch (translateModel.mode) {
                        case 0:
                            LanguageListItem language = LanguageUtils.findLanguage(str2, LanguageUtils.getLanguageList());
                            LanguageListItem language2 = LanguageUtils.findLanguage(str3, LanguageUtils.getLanguageList());
                            // If either code is missing from the language list, the translate call
                            // is skipped without notice, yet the usage event below is still
                            // reported.
                            if (!(language == null || language2 == null)) {
                                // Passes the activity tag, the items' getItsLang codes rather than
                                // the stored codes, and the input text.
                                translateModel.translate(str, language.getItsLang(), language2.getItsLang(), text, null);
                            }
                            break;
                        default:
                            LanguageListItem language3 = LanguageUtils.findLanguage(str2, LanguageUtils.getLanguageList());
                            LanguageListItem language4 = LanguageUtils.findLanguage(str3, LanguageUtils.getLanguageList());
                            if (!(language3 == null || language4 == null)) {
                                translateModel.translate(str, language3.getItsLang(), language4.getItsLang(), text, null);
                            }
                            break;
                    }
                    com.bumptech.glide.manager.s_2 analytics = AppContext.analytics;
                    if (analytics.b) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("count", 1);
                        MobclickAgent.onEventObject((Context) analytics.d, "text_translation_use", map);
                    }
                    return;
                }
            case 3:
                MachineTranslationActivity activity4 = this.activity;
                CharSequence text2 = activity4.binding.outputText.getText();
                // Copy checks the output text; when it is empty, a toast is shown and the
                // clipboard is left alone.
                if (StringUtils.isEmpty(text2.toString())) {
                    ViewFinder.showToast(activity4, activity4.getString(R.string.please_input_text));
                    return;
                }
                ((ClipboardManager) activity4.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", text2));
                ViewFinder.showToast(activity4, activity4.getString(R.string.text_copy_tip));
                return;
            case 4:
                MachineTranslationActivity activity5 = this.activity;
                String str4 = activity5.inputLanguage;
                String str5 = activity5.outputLanguage;
                // Example: input A and output B become input B and output A, and the two text
                // boxes trade contents, so a second swap restores the first state.
                activity5.inputLanguage = str5;
                activity5.outputLanguage = str4;
                // str5 is already the new input language, while the output label reads the field
                // just updated.
                activity5.binding.inputLangText.setText(LanguageUtils.getDisplayName(activity5, str5));
                activity5.binding.outputLangText.setText(LanguageUtils.getDisplayName(activity5, activity5.outputLanguage));
                String obj = activity5.binding.inputEdit.getText().toString();
                String obj2 = activity5.binding.outputText.getText().toString();
                activity5.binding.inputEdit.setText(obj2);
                activity5.binding.outputText.setText(obj);
                // Both preferences are written after both fields change, so they always store the
                // swapped pair.
                TaggedTask.getInstance().putStringPref("mt_lang_in", activity5.inputLanguage);
                TaggedTask.getInstance().putStringPref("mt_lang_out", activity5.outputLanguage);
                return;
            case 5:
                MachineTranslationActivity activity6 = this.activity;
                // The clicked view is the popup anchor, and StreamDirection tells which side is
                // being chosen.
                activity6.showLanguagePopup(view, StreamDirection.SRC);
                return;
            default:
                MachineTranslationActivity activity7 = this.activity;
                activity7.showLanguagePopup(view, StreamDirection.OUT);
                return;
        }
    }
}
