package app.imagecodec;

import java.io.IOException;

public final class HttpException extends IOException {
  // Kind 1 creates an exception without a message; any other kind reports the failed request.
  public HttpException(int responseCode, int kind) {
      super(kind != 1 ? "Http request failed" + ", status code: " + responseCode : null);
      if (kind != 1) {
          initCause(null);
      }
  }

  /**
   * The status code is appended to the message, so "Timeout" with 404 gives "Timeout, status code:
   * 404".
   */
  public HttpException(int responseCode, IOException cause, String message) {
    super(message + ", status code: " + responseCode, cause);
  }
}
