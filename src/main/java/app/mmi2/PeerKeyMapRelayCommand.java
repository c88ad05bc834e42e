/*
 * Relay form of the peer key-map command. isLead selects the lead-side parities, and queueRequest
 * addresses the 239/242-prefixed packet to relayId 2561 and wraps it with wrapForRelay before
 * queueing it under name.
 */
package app.mmi2;

import app.flow.FlowController;
import app.gesture.GestureStore;
import packet.CommandPacket;
import anc.AncPacket;

public final class PeerKeyMapRelayCommand extends PeerKeyMapCommand {

   public PeerKeyMapRelayCommand(FlowController flowController) {
      super(flowController);
      name = "MmiStageSetPeerKeyMapRelay";
      // The inherited handleResponse compares against packetId, so only replies carrying id 3329
      // set a status.
      packetId = 3329;
      replyId = 93;
      relayId = 2561;
      relayReplyId = 91;
      isLead = true;
   }

   @Override
   public final void queueRequest() {
      byte[] payload = this.buildPayload(GestureStore.entries);
      int length = payload.length;
      byte[] data = new byte[length + 2];
      data[0] = (byte)239;
      data[1] = (byte)242;
      System.arraycopy(payload, 0, data, 2, length);
      CommandPacket packet = new CommandPacket((byte)90, relayId, data);
      AncPacket relayPacket = super.wrapForRelay(packet);
      pending.offer(relayPacket);
      sent.put(name, relayPacket);
   }
}
