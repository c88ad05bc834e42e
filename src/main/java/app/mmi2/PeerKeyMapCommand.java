/*
 * Sends the key map to the other device side with header bytes 239 and 242 and the complementary
 * gesture parity. The reply handler only sets the packet status: it does not notify listeners and
 * does not change finished or step. This buildPayload neither resets nor reads needsWrap, so it
 * never adds the trailing group entries.
 */
package app.mmi2;

import util.ByteUtils;
import app.flow.FlowController;
import app.gesture.GestureStore;
import app.gesture.GestureEntry;
import packet.CommandPacket;
import packet.CommandStatus;
import app.util.LogUtils;

import java.util.List;

public class PeerKeyMapCommand extends KeyMapCommand {

   public PeerKeyMapCommand(FlowController flowController) {
      super(flowController);
      name = "MmiStageSetPeerKeyMap";
      packetId = 2561;
      replyId = 91;
   }

   @Override
   public void queueRequest() {
      byte[] payload = this.buildPayload(GestureStore.entries);
      int length = payload.length;
      byte[] data = new byte[length + 2];
      data[0] = (byte)239;
      data[1] = (byte)242;
      System.arraycopy(payload, 0, data, 2, length);
      CommandPacket packet = new CommandPacket((byte)90, packetId, data);
      pending.offer(packet);
      sent.put(name, packet);
   }

   @Override
   public final void handleResponse(int responseId, byte[] payload, byte result, int extra) {
      String tag = name;
      String relaySuffix;
      if(!isLead) {
         relaySuffix = "";
      } else {
         relaySuffix = "Relay";
      }

      String message = (new StringBuilder("MmiStageSetPeerKeyMap ")).append(relaySuffix).append(" resp packet: ").append(ByteUtils.toHexString(payload)).toString();
      flow.log(tag, message);
      // The id compared here is packetId, so an instance whose packetId is 3329 acts on replies
      // with id 3329.
      if(responseId == packetId) {
         CommandPacket packet = (CommandPacket)sent.get(name);
         if(result == 0) {
            packet.status = CommandStatus.Success;
         } else {
            packet.status = CommandStatus.NotSend;
         }
      }
   }
   @Override
   public final byte[] buildPayload(List entries) {
      String payload = "";

      for(int index = 0; index < entries.size(); ++index) {
         GestureEntry entry = (GestureEntry)entries.get(index);
         // the peer gets the entries of the other side
         if(!isLead) {
            // For the same isLead and isAgent, the parities are swapped from the parent command's.
            // A non-lead agent sends odd ids here, such as 3, while the parent sends even ones.
            if(!isAgent && entry.gestureId % 2 == 0 || isAgent && entry.gestureId % 2 == 1) {
               payload = android.support.v4.media.c_2.m(payload).append(encodeKeyAction(entry.gestureId, entry.actionId)).toString();
            }
         }
         else{
            if(isAgent && entry.gestureId % 2 == 0 || !isAgent && entry.gestureId % 2 == 1) {
               payload = android.support.v4.media.c_2.m(payload).append(encodeKeyAction(entry.gestureId, entry.actionId)).toString();
            }
         }
      }

      String encoded;
      // An empty result becomes one entry with type 0 and code 0.
      if(payload.isEmpty()) {
         StringBuilder builder = android.support.v4.media.c_2.m(payload);
         encoded = LogUtils.appendEntry(new GestureStore((byte)0, (short)0), builder);
      } else {
         encoded = payload;
      }

      return ByteUtils.hexToBytes(encoded);
   }

}
