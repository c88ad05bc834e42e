package app.fota2;

import link.TransportType;

// Switch map for TransportType ordinals
public abstract class TransportTypeMap {
    /**
     * Indexed by TransportType ordinal: SPP gives 1, GATT gives 2, and any other type gives
     * 0. The catches let class initialisation succeed if a constant is absent at run time.
     */
    public static final int[] $SwitchMap$app$linktype$TransportType = new int[TransportType.values().length];

    static {
        try {
            $SwitchMap$app$linktype$TransportType[TransportType.SPP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linktype$TransportType[TransportType.GATT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
