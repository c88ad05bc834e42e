/*
 * Builds and sends this side's key-mapping command and handles its reply. queueRequest asks
 * buildPayload for the bytes of the shared GestureStore.entries list, puts two fixed header bytes
 * in front, wraps the result in a CommandPacket, adds it to the pending queue and records it in
 * sent under name. buildPayload keeps the entries whose gesture-id parity fits the side set by
 * isLead and isAgent, and encodeKeyAction turns each one into one or more GestureStore entries.
 * When a reply with id 2561 arrives, handleResponse notifies the non-null listeners and marks the
 * recorded packet Success or NotSend from the result byte.
 */
package app.mmi2;

import util.ByteUtils;
import app.device.DeviceRole2;
import app.flow.FlowController;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import app.gesture.GestureStore;
import app.gesture.GestureEntry;
import packet.CommandPacket;
import packet.CommandStatus;
import app.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * The relay and peer variants in this package extend this class. They change name, the ids and the
 * header bytes and reuse encodeKeyAction, while the inherited isLead and isAgent fields choose
 * which gesture ids go into the payload.
 */
public class KeyMapCommand extends DeviceSettings {

   /**
    * encodeKeyAction sets this to true for actions 162, 163 and 164 and never clears it.
    * buildPayload resets it before its loop and, if it ends up true, adds two trailing entries
    * after all the encoded ones.
    */
   public boolean needsWrap = false;

   /**
    * The assignments after the super call replace the values for name, packetId and replyId, so
    * they must stay after it.
    */
   public KeyMapCommand(FlowController flowController) {
      super(flowController);

      // name is both the log tag and the key of this command's packet in sent, so queueRequest and
      // handleResponse depend on it being the same value.
      name = "MmiStageSetKeyMap";
      packetId = 2561;
      replyId = 91;

   }



   @Override
   public void queueRequest() {
      // The shared static list is read at queue time, so the payload reflects its contents at that
      // moment; the call also resets and may set needsWrap.
      byte[] payload = this.buildPayload(GestureStore.entries);
      int length = payload.length;
      // Two slots are reserved ahead of the payload for the header bytes. For example, a 6-byte
      // payload gives an 8-byte array with the payload copied to indices 2 through 7.
      byte[] data = new byte[length + 2];
      data[0] = (byte)214;
      data[1] = (byte)242;
      System.arraycopy(payload, 0, data, 2, length);
      // The packet carries packetId, which is 2561 here, the same id handleResponse compares
      // against.
      CommandPacket packet = new CommandPacket((byte)90, packetId, data);
      pending.offer(packet);
      // Storing the packet under name lets handleResponse fetch the same packet again to set its
      // status.
      sent.put(name, packet);
   }

   /**
    * Every reply is logged with a hex dump of payload, but only response id 2561 changes state:
    * the listeners are notified first, and then the packet status is set from result, where 0
    * means success.
    */
   @Override
   public void handleResponse(int responseId, byte[] payload, byte result, int extra) {
      String tag = name;
      String relaySuffix;
      // relaySuffix only changes the log text; it adds Relay when isLead is set, as the relay
      // subclasses do.
      if(!isLead) {
         relaySuffix = "";
      } else {
         relaySuffix = "Relay";
      }

      flow.log(tag, (new StringBuilder("MmiStageSetKeyMap ")).append(relaySuffix).append(" resp packet: ").append(ByteUtils.toHexString(payload)).toString());
      // Replies with any other id are only logged; packet status, finished and step stay as they
      // were.
      if(responseId == 2561) {
         CommandPacket packet = (CommandPacket)sent.get(name);
         MmiListenerManager manager = listenerManager;
         (isLead ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId();
         // The listeners come from the manager's map values and are walked once by the loop below.
         Iterator iterator = manager.listeners.values().iterator();

         // Each pass of the outer loop handles one non-null listener, and the inner do-while skips
         // null values. The exhausted-iterator branch is the only exit.
         while(true) {
            MmiListener listener;
            do {
               if(!iterator.hasNext()) {
                  // Only result 0 finishes the stage: the status becomes Success, finished is set
                  // and step goes back to 0. Any other value, such as 1, marks the packet NotSend
                  // and leaves finished and step unchanged.
                  if(result == 0) {
                     packet.status = CommandStatus.Success;
                     finished = true;
                     step = 0;
                     return;
                  }

                  packet.status = CommandStatus.NotSend;
                  return;
               }

               listener = (MmiListener)iterator.next();
            } while(listener == null);

            // Every non-null listener gets onFlowEnded whatever the result, and the packet status
            // is set only after all listeners have been called.
            if(result == 0) {
               listener.onFlowEnded();
            } else {
               listener.onFlowEnded();
            }
         }
      }
   }

   /**
    * Each list element is cast to GestureEntry, so the list must hold only that type. An empty
    * list, or one with no matching entries, falls through to the single default entry added below.
    */
   public byte[] buildPayload(List entries) {
      String empty = "";
      int index = 0;
      // The flag is reset first because encodeKeyAction only ever sets it; a value left over from
      // an earlier call would otherwise add the trailing entries again.
      needsWrap = false;

      String payload;
      for(payload = empty; index < entries.size(); ++index) {
         // In Java, gestureId % 2 is -1 for a negative odd id, so such ids match neither branch
         // and are dropped, while negative even ids still match the even tests.
         GestureEntry entry = (GestureEntry)entries.get(index);
         // pick the entries for this side by the parity of the gesture id
         if(!isLead && (isAgent && entry.gestureId % 2 == 0 || !isAgent && entry.gestureId % 2 == 1)) {
            // An action with no encoding returns an empty string, so that entry adds nothing to
            // the payload.
            payload = android.support.v4.media.c_2.m(payload).append(this.encodeKeyAction(entry.gestureId, entry.actionId)).toString();
         } else if(isLead && (!isAgent && entry.gestureId % 2 == 0 || isAgent && entry.gestureId % 2 == 1)) {
            payload = android.support.v4.media.c_2.m(payload).append(this.encodeKeyAction(entry.gestureId, entry.actionId)).toString();
         }
      }

      // At least one chosen entry used action 162, 163 or 164. Two more entries then follow all
      // the encoded ones: a HID_TYPE_GROUP entry with code 256, then a type-0 entry with code 257.
      if(needsWrap) {
         StringBuilder builder = android.support.v4.media.c_2.m(payload);
         GestureStore group = new GestureStore(GestureStore.HID_TYPE_GROUP, (short)256);
         builder = android.support.v4.media.c_2.m(LogUtils.appendEntry(group, builder));
         payload = LogUtils.appendEntry(new GestureStore((byte)0, (short)257), builder);
      }

      // nothing encoded: send a single default entry
      if(payload.isEmpty()) {
         StringBuilder builder = android.support.v4.media.c_2.m(payload);
         // The default entry comes from the no-argument GestureStore constructor, whereas the peer
         // variant passes type 0 and code 0 explicitly.
         GestureStore defaultEntry = new GestureStore();
         payload = LogUtils.appendEntry(defaultEntry, builder);
      }

      // The text built from the appendEntry calls is turned into the returned bytes by
      // ByteUtils.hexToBytes.
      return ByteUtils.hexToBytes(payload);
   }

    /**
     * Encodes one gesture/action pair as the text of up to three GestureStore entries. The gesture
     * id picks the HID type: 1 and 2 give button, 3 and 4 pinch, 5 and 6 QA, 7 and 8 swipe, 9 and
     * 10 rotation. The action id picks the code or codes. The method is not static because some
     * actions set needsWrap.
     */
    public final String encodeKeyAction(int gesture, int action) {
      byte type;
      switch(gesture) {
          case 1:
              type = GestureStore.HID_TYPE_BUTTON;
              break;
          case 2:
              type = GestureStore.HID_TYPE_BUTTON;
              break;
          case 3:
              type = GestureStore.HID_TYPE_PINCH;
              break;
          case 4:
              type = GestureStore.HID_TYPE_PINCH;
              break;
          case 5:
              type = GestureStore.HID_TYPE_QA;
              break;
          case 6:
              type = GestureStore.HID_TYPE_QA;
              break;
          case 7:
              type = GestureStore.HID_TYPE_SWIPE;
              break;
          case 8:
              type = GestureStore.HID_TYPE_SWIPE;
              break;
          case 9:
              type = GestureStore.HID_TYPE_ROTATION;
              break;
          case 10:
              type = GestureStore.HID_TYPE_ROTATION;
              break;
          default:
              // An unknown gesture still reaches the action switch with type -1. For example,
              // gesture 12 with action 1 yields one entry of type -1 and code 10.
              type = -1;
      }

      // result stays empty if the action matches no case, such as 4 or 9. It also stays empty if a
      // QA/rotation-only action such as 161 meets any other type.
      String result = "";
      StringBuilder builder = new StringBuilder(result);
      GestureStore entry = null;

       switch(action) {
           case 0:
               entry = new GestureStore(type, (short) 0);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 1:
               entry = new GestureStore(type, (short) 10);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 2:
               entry = new GestureStore(type, (short) 11);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 3:
               entry = new GestureStore(type, (short) 145);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 5:
               entry = new GestureStore(type, (short) 144);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 6:
               entry = new GestureStore(type, (short) 90);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 7:
               entry = new GestureStore(type, (short) 91);
               result = LogUtils.appendEntry(entry, builder);
               break;
           // Action 8 adds two entries of the same type, codes 83 and then 85, and feeds the first
           // returned string into the second call.
           case 8: {
               entry = new GestureStore(type, (short) 83);
               String first = LogUtils.appendEntry(entry, builder);
               StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
               entry = new GestureStore(type, (short) 85);
               result = LogUtils.appendEntry(entry, firstBuilder);
               break;
           }
           case 10:
               entry = new GestureStore(type, (short) 146);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 160:
               entry = new GestureStore(type, (short) 32);
               result = LogUtils.appendEntry(entry, builder);
               break;
           // For QA gestures (5 or 6), action 161 gives three entries: QA_DOWN 33, QA 34 and
           // TERMINATOR 24. Rotation gestures (9 or 10) give ROTATION_DOWN 33 and ROTATION 34, and
           // every other type adds nothing.
           case 161:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_DOWN, (short) 33);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_QA, (short) 34);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 24);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 33);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 34);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           // Actions 162 to 164 set needsWrap, so buildPayload adds its trailing group entries
           // once the loop ends.
           case 162:
               entry = new GestureStore(type, (short) 260);
               result = LogUtils.appendEntry(entry, builder);
               needsWrap = true;
               break;
           case 163:
               entry = new GestureStore(type, (short) 258);
               result = LogUtils.appendEntry(entry, builder);
               needsWrap = true;
               break;
           // For QA gestures, action 164 uses the QA_SEND type followed by a TERMINATOR with code
           // 0. Every other type, including -1, gets one entry of its own type with code 259.
           case 164:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_SEND, (short) 259);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 0);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               } else {
                   entry = new GestureStore(type, (short) 259);
                   result = LogUtils.appendEntry(entry, builder);
               }
               needsWrap = true;
               break;
           // Actions 165, 167 and 169 follow the 161 pattern with other codes. For example,
           // gesture 9 with action 167 yields ROTATION_DOWN 288 and then ROTATION 289.
           case 165:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_DOWN, (short) 261);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_QA, (short) 262);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 24);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 261);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 262);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           // For QA, actions 166 and 168 give QA_SEND, a type-0 middle entry and TERMINATOR 0. For
           // rotation, they put the plain ROTATION entry before the ROTATION_DOWN one.
           case 166:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_SEND, (short) 282);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore((byte) 0, (short) 283);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 0);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 282);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 283);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           case 167:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_DOWN, (short) 288);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_QA, (short) 289);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 24);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 288);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 289);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           case 168:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_SEND, (short) 291);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore((byte) 0, (short) 292);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 0);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 291);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 292);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           case 169:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_DOWN, (short) 271);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_QA, (short) 272);
                   String second = LogUtils.appendEntry(entry, firstBuilder);
                   StringBuilder secondBuilder = android.support.v4.media.c_2.m(second);
                   entry = new GestureStore(GestureStore.HID_TYPE_TERMINATOR, (short) 24);
                   result = LogUtils.appendEntry(entry, secondBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 271);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 272);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           // For QA, action 170 yields two entries: QA_SEND 277 followed by a type-0 entry with
           // code 278.
           case 170:
               if (type == GestureStore.HID_TYPE_QA) {
                   entry = new GestureStore(GestureStore.HID_TYPE_QA_SEND, (short) 277);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore((byte) 0, (short) 278);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               } else if (type == GestureStore.HID_TYPE_ROTATION) {
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION, (short) 277);
                   String first = LogUtils.appendEntry(entry, builder);
                   StringBuilder firstBuilder = android.support.v4.media.c_2.m(first);
                   entry = new GestureStore(GestureStore.HID_TYPE_ROTATION_DOWN, (short) 278);
                   result = LogUtils.appendEntry(entry, firstBuilder);
               }
               break;
           // Actions 208, 210 and 211 each give one entry of the gesture's type, with codes 275,
           // 304 and 305, and none of them sets needsWrap.
           case 208:
               entry = new GestureStore(type, (short) 275);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 210:
               entry = new GestureStore(type, (short) 304);
               result = LogUtils.appendEntry(entry, builder);
               break;
           case 211:
               entry = new GestureStore(type, (short) 305);
               result = LogUtils.appendEntry(entry, builder);
               break;
       }

      // Each appendEntry result is passed on to the next call, so the returned text holds all
      // entries of the chosen case in order.
      return result;
   }
}
