package config;

import java.util.ArrayList;

/** The selection configs in use, newest last; current() is the one the picker screens read. */
public final class SelectorConfigHolder {
    private static final SelectorConfigHolder INSTANCE = new SelectorConfigHolder();
    private final ArrayList<SelectorConfig> configs = new ArrayList<>();

    public static SelectorConfigHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void add(SelectorConfig config) {
        configs.add(config);
    }

    public synchronized SelectorConfig current() {
        return configs.isEmpty() ? null : configs.get(configs.size() - 1);
    }

    public synchronized void remove(SelectorConfig config) {
        configs.remove(config);
    }
}
