// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the audio channel a bud plays; its
// name is how the app tells the left bud ("LEFT_CHANNEL") from the right one.
package com.lorvevel.sdk.api.utils;

public enum AudioChannel {
    NONE("NONE"), STEREO_LEFT("LEFT_CHANNEL"), STEREO_RIGHT("RIGHT_CHANNEL");

    private final String name;

    AudioChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
