/*
 * Pushes events into a VoiceTransViewModel2 according to mode. Mode 0 merges each RTASRData event
 * into itemsById by sid and hands transList a fresh list of all entries. With autoPlay on, it
 * speaks the accumulated translation of a finished item, or of later translation chunks for the
 * last finished sid. Any other mode takes a Double sample. The first sample creates pendingList
 * and registers a mode 1 listener as the store's translation listener.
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

public final class VoiceTransListener implements ResultConsumer {

    public final VoiceTransViewModel2 owner;
    public final int mode;

    public VoiceTransListener(VoiceTransViewModel2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Object obj) {
        switch (mode) {

            case 0: {
                final VoiceTransViewModel2 self = owner;
                final RTASRData asr = (RTASRData) obj;

                final String id = asr.getSid();
                final String data = asr.getData();
                final String srcLang = asr.getSrcLang();
                final String trans = asr.getTransData();
                final String transLang = asr.getTransLang();
                final Role role = Role.valueOf(asr.getTag());
                final int state = asr.getDataState();
                final int tranState = asr.getTranState();

                // Events without a sid or role are dropped.
                if (TextUtils.isEmpty(id) || role == null) {
                    break;
                }

                // state 3 alone is enough to pass, so a final event with no text can still set
                // lastPlayingId and start speech.
                if (!TextUtils.isEmpty(data)
                        || !TextUtils.isEmpty(trans)
                        || state == 3) {
                    final LinkedHashMap localItemsById = self.itemsById;

                    // ASR
                    if (state == 2) {
                        ChatListItem item = (ChatListItem) localItemsById.get(id);

                        if (item != null) {
                            // Chunks concatenate per sid: "Buenos" then " días" gives "Buenos
                            // días". A reused sid keeps its original position in the
                            // LinkedHashMap.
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

                        // A new ArrayList snapshot of the values goes to transList, in first-seen
                        // sid order.
                        final List<ChatListItem> list =
                                new ArrayList<>(localItemsById.values());

                        self.transList.i(list);
                    }

                    // TRANSLATION
                    if (tranState == 2) {
                        ChatListItem item = (ChatListItem) localItemsById.get(id);

                        if (item != null) {
                            // nullToEmpty stops a null chunk from being added as text, and a new
                            // item starts with "" for trans.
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

                        self.transList.i(list);
                    }

                    // TTS
                    if (state == 3) {
                        // remember the last finished utterance so its later translation is spoken too
                        self.lastPlayingId = id;
                    }

                    // && binds before ||, so this reads: state 3, or tranState 2 for
                    // lastPlayingId, and either case also needs autoPlay. Example: sid s1 arrives
                    // with state 3 and a blank translation, so nothing is spoken yet but
                    // lastPlayingId becomes s1. A later s1 event with tranState 2 and "Hola"
                    // appends it and speaks "Hola". A tranState 2 event for s2 before any state 3
                    // for s2 is not spoken.
                    if ((state == 3 || tranState == 2 && id.equals(self.lastPlayingId))
                            && SettingsHolder.settings.autoPlay) {
                        final ChatListItem item = TextUtils.isEmpty(id)
                                ? null
                                : (ChatListItem) localItemsById.get(id);
                        if (item != null) {
                            final String itemTrans = item.getTrans();
                            // The whole accumulated translation goes to speakIfIdle each time, and
                            // a mode 2 PlaybackListener is added before the call.
                            if (!StringUtils.isBlank(itemTrans)) {
                                final TtsManager manager = TtsManagerHolder.ttsManager;
                                manager.addListener(new PlaybackListener(self, item, 2));
                                manager.speakIfIdle("VoiceTransViewModel", itemTrans, item.getTransLang());
                            }
                        }
                    }

                }

                break;
            }

            default: {
                final VoiceTransViewModel2 self = owner;
                final Double sample = (Double) obj;

                // Only the first sample creates pendingList and wires the mode 1 listener. Every
                // sample, the first included, is then passed to pendingList.
                if (self.pendingList == null) {
                    self.pendingList = new AnyThreadLiveData();
                    final ResultConsumer listener = new VoiceTransListener(self, 1);
                    self.store.setTranslationListener(listener);
                }

                self.pendingList.i(sample);
                break;
            }
        }
    }
}
