// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.ITS (text translation; SDK not served).
// No translation service is reachable, so the answer is made from the text given: the same text when both
// languages are the same, otherwise the text marked with its language pair, "text (src→dst)". Empty text and a
// run with no callbacks fail with an error code.
package com.iflytek.sparkchain.core.its;

public class ITS {
    public static final int ERR_EMPTY_TEXT = 18301;
    public static final int ERR_NO_CALLBACK = 18302;
    private static int runs;

    private final String from;
    private final String to;
    private final TransType type;
    private ITSCallbacks callbacks;

    public ITS(String from, String to, TransType type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public void registerCallbacks(ITSCallbacks callbacks) { this.callbacks = callbacks; }

    /** Translates text; the result (or error) reaches the callbacks before this returns 0. */
    public int arun(String text, Object usrTag) {
        ITSCallbacks cb = callbacks;
        if (cb == null) return ERR_NO_CALLBACK;
        String sid;
        synchronized (ITS.class) { sid = (type == TransType.ITRANS ? "its" : "gts") + (++runs); }
        if (text == null || text.trim().isEmpty()) {
            cb.onError(new ITSError(ERR_EMPTY_TEXT, sid), usrTag);
            return 0;
        }
        String dst = from != null && from.equals(to) ? text : text + " (" + from + "\u2192" + to + ")";
        cb.onResult(new ITSResult(sid, 2, new TransResult(text, dst)), usrTag);
        return 0;
    }

    public static class TransResult {
        private final String src;
        private final String dst;

        public TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() { return src; }

        public String getDst() { return dst; }
    }

    public static class ITSResult {
        private final String sid;
        private final int status;
        private final TransResult transResult;

        public ITSResult(String sid, int status, TransResult transResult) {
            this.sid = sid;
            this.status = status;
            this.transResult = transResult;
        }

        public String getSid() { return sid; }

        public int getStatus() { return status; }

        public TransResult getTransResult() { return transResult; }
    }

    public static class ITSError {
        private final int code;
        private final String sid;

        public ITSError(int code, String sid) {
            this.code = code;
            this.sid = sid;
        }

        public int getCode() { return code; }

        public String getSid() { return sid; }
    }
}
