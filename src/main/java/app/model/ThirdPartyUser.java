package app.model;

/**
 * A user signed in through a third party: key is the open id, body the nickname and extra the
 * avatar URL. kind says which platform's form it came in (13 for WeChat user info).
 */
public final class ThirdPartyUser {
    public final Object key;
    public final Object body;
    public final Object extra;
    public final int kind;

    public ThirdPartyUser(Object key, Object body, Object extra, int kind) {
        this.key = key;
        this.body = body;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ThirdPartyUser{openId=" + key + ", nickname=" + body + ", avatar=" + extra + "}";
    }
}
