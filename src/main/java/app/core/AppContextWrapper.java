/*
 * Wraps a context so that requests for the audio service are answered through the application
 * context, while every other service name goes through the normal wrapper lookup.
 */
package app.core;

import android.content.ContextWrapper;

public final class AppContextWrapper extends ContextWrapper {
    @Override
    public final Object getSystemService(String name) {
        return "audio".equals(name) ? getApplicationContext().getSystemService(name) : super.getSystemService(name);
    }

    protected AppContextWrapper() {
        super(null);
    }
}
