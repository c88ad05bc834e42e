package app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import backend.BackendServer;

/**
 * Before each test the base URL setting points where nothing answers (port 1 of this machine), whichever test ran
 * before: a test that talks to the backend starts it with BackendServer.local(), which points the setting at it.
 * Surefire runs it as a listener (pom.xml).
 */
public final class BaseUrlReset extends RunListener {
    @Override
    public void testStarted(Description description) {
        System.setProperty(BackendServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }
}
