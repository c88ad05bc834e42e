package app.fota2;

import app.linktype.ConnectionLinkType2;

// Switch map for ConnectionLinkType2 ordinals
public abstract class TransportTypeMap {
    /**
     * Indexed by ConnectionLinkType2 ordinal: SPP gives 1, GATT gives 2, and any other type gives
     * 0. The catches let class initialisation succeed if a constant is absent at run time.
     */
    public static final int[] $SwitchMap$app$linktype$ConnectionLinkType2 = new int[ConnectionLinkType2.values().length];

    static {
        try {
            $SwitchMap$app$linktype$ConnectionLinkType2[ConnectionLinkType2.SPP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$linktype$ConnectionLinkType2[ConnectionLinkType2.GATT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
