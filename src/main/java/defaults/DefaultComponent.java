package defaults;

import component.Component;

/**
 * The component used when a factory gives none; kind tells where it stands in.
 */
public final class DefaultComponent implements Component {
    public final int kind;

    public DefaultComponent(int kind) {
        this.kind = kind;
    }
}
