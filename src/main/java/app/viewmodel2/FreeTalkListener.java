/*
 * Routes events back into a FreeTalkViewModel according to mode. Mode 0 merges each RTASRData
 * event's source text and translation into itemsById under its sid and hands items a new list of
 * all entries. With autoPlay on, it also speaks each translation chunk as it arrives. Mode 1
 * passes a Boolean to playing. Any other mode, such as the 2 set by getLevel, passes a Double to
 * the lazily created level.
 */
package app.viewmodel2;

import android.text.TextUtils;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.RTASRData;

import java.util.ArrayList;
import java.util.List;

import model.ResultListener;
import app.speech.SettingsHolder;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import text.StringUtils;
import app.ui.listener.ChatPlaybackListener;

public final class FreeTalkListener implements ResultListener {

    public final FreeTalkViewModel owner;
    public final int mode;

    public FreeTalkListener(FreeTalkViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResult(Object obj) {
        switch (mode) {

            case 0: {
                final FreeTalkViewModel self = owner;
                final RTASRData asr = (RTASRData) obj;

                final String id = asr.getSid();
                final String data = asr.getData();
                final String srcLang = asr.getSrcLang();
                final String trans = asr.getTransData();
                final String transLang = asr.getTransLang();
                final Role role = Role.valueOf(asr.getTag());
                final int state = asr.getDataState();
                final int tranState = asr.getTranState();

                // Events lacking a sid or role change nothing.
                if (TextUtils.isEmpty(id) || role == null) {
                    break;
                }

                // state 3 lets a text-free event through this guard, but no branch below acts on
                // state 3 in this listener.
                if (!TextUtils.isEmpty(data)
                        || !TextUtils.isEmpty(trans)
                        || state == 3) {

                    // ASR
                    if (state == 2) {
                        ChatListItem item = (ChatListItem) self.itemsById.get(id);

                        if (item != null) {
                            // Source chunks append: "Good" then " morning" leaves src as "Good
                            // morning".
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

                        self.itemsById.put(id, item);

                        // Copying the values into a new ArrayList hands items a snapshot in
                        // first-seen sid order.
                        final List<ChatListItem> list =
                                new ArrayList<>(self.itemsById.values());

                        self.items.i(list);
                    }

                    // TRANSLATION
                    if (tranState == 2) {
                        ChatListItem item = (ChatListItem) self.itemsById.get(id);

                        if (item != null) {
                            // A null chunk appends nothing, and a new item starts with "" rather
                            // than null.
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

                        self.itemsById.put(id, item);

                        final List<ChatListItem> list =
                                new ArrayList<>(self.itemsById.values());

                        self.items.i(list);

                        // Play reply speech
                        if (SettingsHolder.settings.autoPlay) {
                            final TtsManager manager = TtsManagerHolder.ttsManager;
                            final ChatPlaybackListener listener = new ChatPlaybackListener(4, self);
                            // The listener is put while the manager's monitor is held, and it is
                            // registered before speak is called.
                            synchronized (manager) {
                                manager.tagListeners.put(id, listener);
                            }
                            manager.speak(id, trans, transLang);
                        }
                    }
                }

                break;
            }

            case 1: {
                final Boolean status = (Boolean) obj;
                owner.playing.i(status);
                break;
            }

            default: {
                final FreeTalkViewModel self = owner;
                final Double sample = (Double) obj;

                self.getLevel().i(sample);
                break;
            }
        }
    }
}
