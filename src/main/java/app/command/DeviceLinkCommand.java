package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;

/**
 * Operates on a device linked to the earbud (a phone in its link history): 0x2C86 with sub-command
 * 2/2, the action byte and the device's 6-byte address. The new link state arrives later as a
 * link-status notification.
 */
public final class DeviceLinkCommand extends BaseStage {

    public final byte action;
    public final byte[] address;

    public DeviceLinkCommand(MmiManager manager, byte action, byte[] address) {
        super(manager);
        this.action = action;
        this.address = address == null ? new byte[6] : address;
        this.messageId = 11398;
        this.packetType = 0x5B;
        this.name = "MmiStageSetDeviceLink";
    }

    @Override
    public void sendRequest() {
        byte[] payload = new byte[3 + address.length];
        payload[0] = 2;
        payload[1] = 2;
        payload[2] = action;
        System.arraycopy(address, 0, payload, 3, address.length);
        enqueue(new CommandPacket(CommandPacket.TYPE_CMD, messageId, payload));
    }
}
