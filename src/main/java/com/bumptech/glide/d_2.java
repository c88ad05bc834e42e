package com.bumptech.glide;

import playback.PlaybackManager;

/**
 * Shared helpers under a short name: Y() the app's one music player, K(block) whether a flash
 * block is empty.
 */
public final class d_2 {

    private static PlaybackManager player;

    private d_2() {
    }

    /** The app's music player (made on first use). */
    public static synchronized PlaybackManager Y() {
        if (player == null) {
            player = new PlaybackManager();
        }
        return player;
    }

    /** A future already complete with value. */
    public static app.concurrent.TaskFuture J(Object value) {
        return app.concurrent.TaskFuture.of(value);
    }

    /** True when every byte is 0xFF, i.e. the flash block holds nothing. */
    public static boolean K(byte[] data) {
        if (data == null) {
            return true;
        }
        for (byte b : data) {
            if (b != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }
}
