// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiAudio (not served): one chunk of audio
// input for an engine, built as AiAudio.get(key).data(bytes).status(status).valid().
package com.iflytek.aikit.core;

public final class AiAudio {
    public final String key;
    public final byte[] data;
    public final AiStatus status;

    private AiAudio(String key, byte[] data, AiStatus status) {
        this.key = key;
        this.data = data;
        this.status = status;
    }

    public static Holder get(String key) {
        return new Holder(key);
    }

    public byte[] getData() {
        return data;
    }

    public AiStatus getStatus() {
        return status;
    }

    public static class Holder {
        private final String key;
        private byte[] data = new byte[0];
        private AiStatus status = AiStatus.ONCE;

        Holder(String key) {
            this.key = key;
        }

        public Holder data(byte[] data) {
            this.data = data == null ? new byte[0] : data;
            return this;
        }

        public Holder status(AiStatus status) {
            this.status = status;
            return this;
        }

        public AiAudio valid() {
            return new AiAudio(key, data, status);
        }
    }
}
