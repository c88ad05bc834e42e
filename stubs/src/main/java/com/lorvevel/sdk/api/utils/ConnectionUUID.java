// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the service
// UUIDs of an earbud link: one SPP UUID, or a BLE service with its write (Tx) and notify (Rx)
// characteristics.
package com.lorvevel.sdk.api.utils;

import java.util.UUID;

public class ConnectionUUID {

    private final UUID sppUUID;
    private final UUID bleServiceUUID;
    private final UUID bleTxUUID;
    private final UUID bleRxUUID;

    public ConnectionUUID(UUID sppUUID) {
        this.sppUUID = sppUUID;
        this.bleServiceUUID = null;
        this.bleTxUUID = null;
        this.bleRxUUID = null;
    }

    public ConnectionUUID(UUID bleServiceUUID, UUID bleTxUUID, UUID bleRxUUID) {
        this.sppUUID = null;
        this.bleServiceUUID = bleServiceUUID;
        this.bleTxUUID = bleTxUUID;
        this.bleRxUUID = bleRxUUID;
    }

    public UUID getSppUUID() {
        return sppUUID;
    }

    public UUID getBleServiceUUID() {
        return bleServiceUUID;
    }

    public UUID getBleTxUUID() {
        return bleTxUUID;
    }

    public UUID getBleRxUUID() {
        return bleRxUUID;
    }
}
