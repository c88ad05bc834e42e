/*
 * Packs feature, type and command id into one int and reads them back out. The command id sits in
 * bits 0 to 6, the type in bits 7 and 8, and the feature from bit 9 up. Headers compare and hash
 * on command id and type only.
 */
package app.protocol;

import com.bumptech.glide.c_2;

import java.util.Objects;

public final class PacketHeader {

    public final int feature;
    public final PacketType type;
    public final int command;
    public final int rawValue;

    public PacketHeader(int cmd) {
        rawValue = cmd;
        feature = c_2.W(cmd, 9, 7);
        type = PacketType.valueOf(c_2.W(cmd, 7, 2));
        command = c_2.W(cmd, 0, 7);
    }

    public PacketHeader(int feature, PacketType type, int command) {
        this.feature = feature;
        this.type = type;
        this.command = command;
        // Example: feature 1, RESPONSE (2) and command 5 give 512 + 256 + 5 = 773. The command
        // must fit in 7 bits and the type in 2, or the fields overlap.
        this.rawValue = (feature << 9) + (type.getValue() << 7) + (command << 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        PacketHeader command = (PacketHeader) o;
        // Feature is left out here and in hashCode, so headers with different features but the
        // same command id and type are equal.
        return this.command == command.command && type == command.type;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(command, type);
    }

    @Override
    public final String toString() {
        return "Command{type=" + type + ", feature=" + c_2.J(feature) + ", command=" + c_2.J(command) + '}';
    }
}
