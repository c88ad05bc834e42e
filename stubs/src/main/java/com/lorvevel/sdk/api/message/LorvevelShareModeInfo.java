// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the audio share mode state, as the raw state
// byte the device reports.
package com.lorvevel.sdk.api.message;

public class LorvevelShareModeInfo {
    public enum ShareModeState {
        STATE_NONE((byte) 0), STATE_SHARING((byte) 1), STATE_FOLLOWER((byte) 2), STATE_SET_SUCCESS((byte) 3);

        private final byte value;

        ShareModeState(byte value) { this.value = value; }

        public byte getValue() { return value; }
    }

    private final byte state;

    public LorvevelShareModeInfo(byte state) {
        this.state = state;
    }

    public LorvevelShareModeInfo(ShareModeState state) {
        this(state.getValue());
    }

    public byte getState() { return state; }
}
