package ih;

import java.io.IOException;

/** Told how an HTTP call ended: i(response) with the answer, l(e) when the transport failed. */
public interface HttpCallListener {
    void i(HttpAnswer response);

    void l(IOException e);
}
