/*
 * Two shared connection settings, both with AccountType.GAIA, that differ only in which
 * ServiceUuids value they carry.
 */
package app.bluetooth;

import account.mode.AccountType;

import app.device2.ConnectionConfig;

public abstract class ConnectionTypes {

    public static final ConnectionConfig gaia = new ConnectionConfig(AccountType.GAIA, ServiceUuids.GAIA_UUID);
    public static final ConnectionConfig spp = new ConnectionConfig(AccountType.GAIA, ServiceUuids.SPP_UUID);
}
