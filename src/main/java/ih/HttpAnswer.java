package ih;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** An HTTP answer as the app reads it: g() whether it succeeded (2xx), g its body. */
public final class HttpAnswer {
    /** The body of an answer: E() its text, read once (empty when there is none or reading fails). */
    public static final class Body {
        private final ResponseBody body;
        private String text;

        Body(ResponseBody body) {
            this.body = body;
        }

        public synchronized String E() {
            if (text == null) {
                try {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    text = "";
                }
            }
            return text;
        }
    }

    public final Response response;
    public final Body g;

    public HttpAnswer(Response response) {
        this.response = response;
        this.g = new Body(response.body());
    }

    public boolean g() {
        return response.isSuccessful();
    }
}
