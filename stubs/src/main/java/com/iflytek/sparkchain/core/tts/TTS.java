// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.TTS (SDK not served): the result and
// error types of speech synthesis; OnlineTTS does the work.
package com.iflytek.sparkchain.core.tts;

public class TTS {
    public static class TTSResult {
        private final byte[] data;
        private final int status;

        public TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        /** 16 kHz 16-bit mono PCM of this piece. */
        public byte[] getData() { return data; }

        /** 1 for a piece, 2 for the last piece. */
        public int getStatus() { return status; }
    }

    public static class TTSError {
        private final int code;

        public TTSError(int code) { this.code = code; }

        public int getCode() { return code; }
    }
}
