/*
 * Drives white-noise playback through a shared PlaybackManager. getPlayingState lazily creates a
 * holder, registers a WhiteNoiseListener on the manager under a tag built from this instance's
 * string form, and seeds the holder with whether the current stage is PLAYING. onCleared removes
 * that same tag, so both places must build it the same way. play stores a looping repeat setting
 * and passes the current song's id to the controller's r. It then plays the MusicData held in
 * musicData if that has a file path, adding the song to the manager's song map first when it is
 * missing.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.core.MultiTaskHolder;
import collection.CollectionUtils;
import com.lzx.starrysky.SongInfo;
import com.selviro.sanshui.data.response.MusicData;
import core.AppContext;
import control.ImageCache;
import control.PlaybackStage;
import app.ai.callback.Logger;
import playback.PlaybackManager;
import settings.PlayerSettings;
import task.CancelableTask;
import task.ImageTarget;
import util.AppUtils;
import worker.tasks.ItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class WhiteNoiseViewModel extends ViewModel {
    /**
     * Null until getPlayingState first runs; WhiteNoiseListener checks it for null.
     */
    public AnyThreadLiveData playingState;
    /**
     * play reads this value and stops after the repeat setting and controller steps when it is
     * null.
     */
    public final AnyThreadLiveData musicData = new AnyThreadLiveData();
    public final AnyThreadLiveData statusLiveData = new AnyThreadLiveData();

    @Override
    public final void onCleared() {
        PlaybackManager manager = com.bumptech.glide.d_2.Y();
        String tag = "WhiteNoiseViewModel" + this;
        AppContext.checkNotNull(tag, "tag");
        manager.listeners.remove(tag);
    }

    public final AnyThreadLiveData getPlayingState() {
        if (this.playingState == null) {
            this.playingState = new AnyThreadLiveData();
            PlaybackManager manager = com.bumptech.glide.d_2.Y();
            WhiteNoiseListener listener = new WhiteNoiseListener(this);
            String str = "WhiteNoiseViewModel" + this;
            AppContext.checkNotNull(str, "tag");
            HashMap hashMap = manager.listeners;
            // The tag check keeps a second registration for this instance from replacing the first
            // listener.
            if (!hashMap.containsKey(str)) {
                hashMap.put(str, listener);
            }
            AnyThreadLiveData state = this.playingState;
            PlaybackStage stage = (PlaybackStage) com.bumptech.glide.d_2.Y().playbackState.getValue();
            // A null stage gives false, as does any stage other than PLAYING.
            state.i(AppContext.areEqual(stage != null ? stage.stage : null, "PLAYING"));
        }
        return this.playingState;
    }

    public final void play() {
        PlaybackManager manager = com.bumptech.glide.d_2.Y();
        try {
            JSONObject json = new JSONObject();
            // The setting is stored as JSON text holding repeatMode 200 and isLoop true; a failure
            // while building it is printed and play continues.
            json.put("repeatMode", 200);
            json.put("isLoop", true);
            PlayerSettings settings = PlayerSettings.INSTANCE;
            String jsonText = json.toString();
            settings.getClass();
            PlayerSettings.repeatModeDelegate.setValue(settings, PlayerSettings.PROPERTIES[1], jsonText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageCache imageCache = manager.playbackControl;
        androidx.appcompat.app.g_2 controller = imageCache.controller;
        ImageTarget current = imageCache.current();
        SongInfo songInfo = current != null ? ((CancelableTask) current).songInfo : null;
        controller.getClass();
        // With no current item the controller call is skipped.
        if (songInfo != null) {
            controller.r(songInfo.getSongId());
        }
        MusicData musicData = (MusicData) this.musicData.getValue();
        if (musicData == null) {
            return;
        }
        Logger.info("WhiteNoiseViewModel", "play " + musicData);
        // Without a file path the song is neither added nor played.
        if (!AppUtils.isEmpty(musicData.getFilePath())) {
            SongInfo songInfo2 = new SongInfo();
            songInfo2.setSongId(musicData.getId());
            songInfo2.setSongUrl(musicData.getFilePath());
            MultiTaskHolder multiTaskHolder = manager.songs;
            multiTaskHolder.getClass();
            String songId = songInfo2.getSongId();
            AppContext.checkNotNull(songId, "songId");
            // Songs are keyed by id, so a repeat play of the same id adds nothing and skips
            // refreshShuffled, while a new id is added and followed by refreshShuffled.
            if (!((LinkedHashMap) multiTaskHolder.data).containsKey(songId)) {
                ((LinkedHashMap) multiTaskHolder.data).put(songInfo2.getSongId(), songInfo2);
                multiTaskHolder.refreshShuffled();
            }
            String str = musicData.getId();
            // A null id stops here; otherwise the song is looked up again by id before playing.
            if (str != null && ((LinkedHashMap) multiTaskHolder.data).containsKey(str)) {
                SongInfo findSongInfo = multiTaskHolder.findSongInfo(str);
                if (findSongInfo != null) {
                    ArrayList arrayList = manager.interceptors;
                    AppContext.checkNotNull(arrayList, "interceptors");
                    // The manager's interceptors come first, then the playback control's own, and
                    // the combined list replaces itemList's items before play.
                    ArrayList arrayList2 = new ArrayList();
                    CollectionUtils.copyInto(arrayList, arrayList2);
                    CollectionUtils.copyInto(imageCache.interceptors, arrayList2);
                    ItemList itemList = imageCache.itemList;
                    itemList.getClass();
                    ArrayList arrayList3 = itemList.items;
                    arrayList3.clear();
                    arrayList3.addAll(arrayList2);
                    imageCache.play(findSongInfo);
                    // The manager's interceptor list is emptied after the play call, so these
                    // interceptors are copied into itemList for this play and not again by a later
                    // call.
                    arrayList.clear();
                    return;
                }
                return;
            }
            return;
        }
    }
}
