/*
 * Pushes live recognition events and level samples back into a ConvTransViewModel. Mode 0 takes
 * each RTASRData event and merges its source text and translation into the owner's itemsById map
 * under its sid. It then hands items a fresh list of all entries and may start speech for a
 * finished item. Any other mode treats the value as a Double level sample. The first sample
 * creates the owner's level and registers a mode 1 listener as the engine's translation listener,
 * and that listener takes the same sample path.
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.AnyThreadLiveData;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.RTASRData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ai.model.ResultConsumer;
import app.speech.SettingsHolder;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import text.StringUtils;

public final class ConvTransListener implements ResultConsumer {

    public final ConvTransViewModel owner;
    /**
     * 0 selects the recognition path, and every other value, including the 1 used below, selects
     * the level path.
     */
    public final int mode;

    public ConvTransListener(ConvTransViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Object obj) {
        switch (mode) {

            case 0: {
                final ConvTransViewModel self = owner;
                final RTASRData asr = (RTASRData) obj;

                final String id = asr.getSid();
                final String data = asr.getData();
                final String srcLang = asr.getSrcLang();
                final String trans = asr.getTransData();
                final String transLang = asr.getTransLang();
                final Role role = Role.valueOf(asr.getTag());
                final int state = asr.getDataState();
                final int tranState = asr.getTranState();

                // Events without a sid or a role are dropped before any state changes.
                if (TextUtils.isEmpty(id) || role == null) {
                    break;
                }

                // An event with no source text and no translation still passes when its state is
                // 3, so a final event with empty text can reach the speech step below.
                if (!TextUtils.isEmpty(data)
                        || !TextUtils.isEmpty(trans)
                        || state == 3) {

                    // The map is a LinkedHashMap, so lists built from it keep each sid where it
                    // was first put. Putting an existing sid again keeps its place.
                    final LinkedHashMap localItemsById = self.itemsById;

                    // ASR
                    if (state == 2) {
                        ChatListItem item = (ChatListItem) localItemsById.get(id);

                        if (item != null) {
                            // Source chunks for one sid are concatenated: src "Hello" plus data "
                            // world" gives "Hello world".
                            final String combinedSrc = item.getSrc() + data;
                            item.setSrc(combinedSrc);
                        } else {
                            item = new ChatListItem(
                                    id,
                                    data,
                                    srcLang,
                                    "",
                                    transLang,
                                    role,
                                    System.currentTimeMillis()
                            );
                        }

                        localItemsById.put(id, item);

                        // The values are copied into a new ArrayList, so items receives a snapshot
                        // rather than the map's live values view.
                        final List<ChatListItem> list =
                                new ArrayList<>(localItemsById.values());

                        self.items.i(list);
                    }

                    // TRANSLATION
                    if (tranState == 2) {
                        ChatListItem item = (ChatListItem) localItemsById.get(id);

                        if (item != null) {
                            // nullToEmpty keeps a null translation chunk from turning into the
                            // word null in the concatenation. A new item also starts with ""
                            // instead of null.
                            final String combinedTrans = item.getTrans() + StringUtils.nullToEmpty(trans);
                            item.setTrans(combinedTrans);
                        } else {
                            final String safeTrans = StringUtils.nullToEmpty(trans);
                            item = new ChatListItem(
                                    id,
                                    "",
                                    srcLang,
                                    safeTrans,
                                    transLang,
                                    role,
                                    System.currentTimeMillis()
                            );
                        }

                        localItemsById.put(id, item);

                        final List<ChatListItem> list =
                                new ArrayList<>(localItemsById.values());

                        self.items.i(list);
                    }

                    // TTS
                    if (state == 3 && SettingsHolder.settings.autoPlay) {
                        final ChatListItem item = TextUtils.isEmpty(id)
                                ? null
                                : (ChatListItem) localItemsById.get(id);
                        if (item != null) {
                            final String itemTrans = item.getTrans();
                            if (!StringUtils.isBlank(itemTrans)) {
                                final TtsManager manager = TtsManagerHolder.ttsManager;
                                // A new mode 1 PlaybackListener is added each time an event
                                // reaches this point, before speakIfIdle is called.
                                manager.addListener(new PlaybackListener(self, item, 1));
                                manager.speakIfIdle("ConvTransViewModel", itemTrans, item.getTransLang());
                            }
                        }
                    }

                }

                break;
            }

            default: {
                final ConvTransViewModel self = owner;
                final Double sample = (Double) obj;

                // Only the first sample creates level and wires the mode 1 listener. Every sample,
                // the first included, is then passed to level.
                if (self.level == null) {
                    self.level = new AnyThreadLiveData();
                    final ResultConsumer listener = new ConvTransListener(self, 1);
                    self.engine.setTranslationListener(listener);
                }

                self.level.i(sample);
                break;
            }
        }
    }
}
