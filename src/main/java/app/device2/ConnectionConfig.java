package app.device2;

import java.util.UUID;

import account.mode.AccountType;

/**
 * How to open a Qualcomm (QTIL) link: the protocol spoken over it and the RFCOMM service UUID
 * to connect to. Requests compare configs by identity, so each is kept as one shared instance.
 */
public final class ConnectionConfig {
    public final AccountType type;
    public final UUID uuid;

    public ConnectionConfig(AccountType type, UUID uuid) {
        this.type = type;
        this.uuid = uuid;
    }
}
