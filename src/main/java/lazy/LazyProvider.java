/*
 * Lazily computes one value from a wrapped object and caches it. A volatile field with
 * double-checked locking makes threads share a single result. getComponent treats the wrapped
 * object as a ComponentFactory and get treats it as a ValueProvider, and both fill the same field,
 * so whichever call stores a value first decides what both return.
 */
package lazy;

import component.Component;
import component.ComponentFactory;

import defaults.DefaultComponent;

import java.util.concurrent.CopyOnWriteArraySet;

import app.ai.callback.Logger;

import provider.ValueProvider;

public final class LazyProvider implements ValueProvider {

    /**
     * Volatile, so a thread that skips the lock still sees a fully published value.
     */
    public volatile Object value;
    public final Object provider;

    public LazyProvider(Object provider) {
        this.provider = provider;
    }

    public LazyProvider() {
        this.provider = new CopyOnWriteArraySet<>();
    }

    // Creates the component once from the factory, falling back to a default one.
    public final Component getComponent() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = ((ComponentFactory) provider).create();
                }
                // A null from the factory is replaced with DefaultComponent(13), so getComponent
                // never returns null.
                if (value == null) {
                    value = new DefaultComponent(13);
                }
            }
        }
        return (Component) value;
    }

    // Double-checked lazy initialization from the wrapped provider.
    @Override
    public final Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // If this returns null, value stays null and the next call asks the provider
                    // again.
                    Object result = ((ValueProvider) provider).get();
                    Logger.d(result);
                    value = result;
                }
            }
        }
        return value;
    }
}
