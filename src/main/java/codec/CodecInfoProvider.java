package codec;

import android.media.MediaCodecInfo;

/**
 * The device's media codecs and whether a codec has a given feature.
 */
public interface CodecInfoProvider {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isCodecSupported(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isSecurePlaybackAvc(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean secureDecodersListed();
}
