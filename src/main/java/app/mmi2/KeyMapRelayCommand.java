/*
 * Relay form of the key-map command. With isLead set, buildPayload picks the lead-side parities,
 * and queueRequest addresses the inner packet to relayId and queues the wrapForRelay result in its
 * place.
 */
package app.mmi2;

import app.flow.FlowController;
import app.gesture.GestureStore;
import packet.CommandPacket;
import anc.AncPacket;

public final class KeyMapRelayCommand extends KeyMapCommand {

   public KeyMapRelayCommand(FlowController flowController) {
      super(flowController);
      name = "MmiStageSetKeyMapRelay";
      packetId = 3329;
      replyId = 93;
      // The inner packet reuses the plain command's ids, 2561 and 91.
      relayId = 2561;
      relayReplyId = 91;
      isLead = true;
   }

   @Override
   public final void queueRequest() {
      byte[] payload = this.buildPayload(GestureStore.entries);
      int length = payload.length;
      byte[] data = new byte[length + 2];
      data[0] = (byte)214;
      data[1] = (byte)242;
      System.arraycopy(payload, 0, data, 2, length);
      CommandPacket packet = new CommandPacket((byte)90, relayId, data);
      AncPacket relayPacket = super.wrapForRelay(packet);
      pending.offer(relayPacket);
      sent.put(name, relayPacket);
   }
}
