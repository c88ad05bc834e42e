// Stand-in for StarrySky's com.lzx.starrysky.SongInfo (music player library, not served): one
// track to play: its id, its URL and the cover shown in the notification.
package com.lzx.starrysky;

import android.graphics.Bitmap;

public class SongInfo {

    private String songId = "";
    private String songUrl = "";
    private Bitmap coverBitmap;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId == null ? "" : songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl == null ? "" : songUrl;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongInfo && songId.equals(((SongInfo) o).songId);
    }

    @Override
    public int hashCode() {
        return songId.hashCode();
    }

    @Override
    public String toString() {
        return "SongInfo{songId=" + songId + ", songUrl=" + songUrl + ", cover=" + (coverBitmap != null) + '}';
    }
}
