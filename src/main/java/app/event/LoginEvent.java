package app.event;

/**
 * Posted on the EventBus when a third-party sign-in step answers; the login screen reacts to it.
 * type 1000 carries WeChat's access-token reply (a JSON string) in data.
 */
public final class LoginEvent {
    public static final int TYPE_WX_AUTH = 1000;

    public final int type;
    public final Object data;

    public LoginEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /** WeChat's access-token reply body. */
    public LoginEvent(String body) {
        this(TYPE_WX_AUTH, body);
    }
}
