package content;

import com.selviro.sanshui.data.response.VideoData;

/**
 * Told which video in a video list was tapped.
 */
public interface VideoListener {
    void onVideoClick(VideoData data);
}
