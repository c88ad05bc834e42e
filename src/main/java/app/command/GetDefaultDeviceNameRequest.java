/*
 * Reads the default device name through the relay: feature 1 of MmiStageRequest sets value, and
 * because relay is true the inherited handler reports the name as the partner's.
 */
package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import anc.AncPacket;
import util.ByteUtils;

public final class GetDefaultDeviceNameRequest extends MmiStageRequest{

	public GetDefaultDeviceNameRequest(MmiManager mgr) {
		super(mgr, 1);
		
		this.commandId = 0x0D01;
		this.type = 0x5D;
		this.relayCommandId = 0x0A00;
		this.relayCategory = 0x5B;
		this.relay = true;
	}
	
	@Override
	public final void prepareCommand() {
		
		byte[] rgain = ByteUtils.toBytes(value);
        byte[] see = ByteUtils.toBytes((short)100);
        byte[] pData = {rgain[0], rgain[1], see[0], see[1]};
        CommandPacket cmd = new CommandPacket(
        		(byte) 90, 
        		0x0A00, 
        		pData);
        
        // The 0x0A00 request is wrapped by toAncPacket before it is queued and recorded under
        // name.
        AncPacket pkt = this.toAncPacket(cmd);
        queue.offer(pkt);
        responses.put(name, pkt);		
	}	
}
