package app.gaia;

/** The status code a GAIA response came back with (0 success; any other value a failure). */
public final class GaiaStatus {
    public final int code;

    public GaiaStatus(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "GaiaStatus{code=" + code + "}";
    }
}
