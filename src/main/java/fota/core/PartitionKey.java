package fota.core;

import java.util.Objects;

/**
 * Identifies one flash partition of one earbud: its address (hex text) and the role ("0" agent,
 * "1" partner).
 */
public final class PartitionKey {
    public String address;
    public String role;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PartitionKey)) {
            return false;
        }
        PartitionKey k = (PartitionKey) o;
        return Objects.equals(address, k.address) && Objects.equals(role, k.role);
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, role);
    }

    @Override
    public String toString() {
        return "PartitionKey{" + address + ", role=" + role + '}';
    }
}
