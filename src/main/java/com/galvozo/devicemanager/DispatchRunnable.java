/*
 * Runnable whose kind picks one deferred action: deleting a block record by key, delivering a
 * notification or device-info value, reporting a request timeout, or, for any other kind, parsing
 * received bytes. The parser walks the array frame by frame, checks a 4-bit sequence number, and
 * feeds payloads to the FrameParser's PacketReassembler. When the last frame of a packet arrives,
 * it sends a Notification (what 1) or a Response (what 0) to the reassembler's handler; errors go
 * out as what 2 with a code in arg1. Sequence and reassembly state live in the parser and carry
 * over between runs, so one packet may span several received arrays.
 */
package com.galvozo.devicemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvozo.devicemanager.cmd.Notification;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.utils.ParserUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchRunnable(Object target, int kind, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> ((ABBlockDb) target).blockRecordDao().deleteBlockRecord((String) value);
            case 1 -> ((DeviceCommManager.NotificationCallback) target).onReceiveNotification(value);
            case 2 -> ((DeviceCommManager.DeviceInfoCallback) target).onReceiveInfo(value);
            case 3 -> ((DeviceCommManager.RequestCallback) target).onTimeout((Request) value);
            default -> {
                FrameParser parser = (FrameParser) target;
                ByteBuffer buffer = ByteBuffer.wrap((byte[]) value);
                // Each frame: seq header, command, command type, frame info, payload length, payload
                do {
                    Handler handler = parser.handler;
                    // Five bytes is the fixed frame header. With fewer left, the run ends with
                    // code 1 and the tail is discarded.
                    if (buffer.remaining() < 5) {
                        Log.w("m", "The length of received data is too short, " + buffer.remaining());
                        Message message = handler.obtainMessage(2);
                        message.arg1 = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    byte header = buffer.get();
                    int seq = (byte) (header & 0xf);
                    ParserUtils.getBitValue(header, 7);
                    // A sequence mismatch is reported with code 0, but the frame is still
                    // processed.
                    if (seq != parser.seq) {
                        Log.w("m", "Frame seq mismatch: Expected " + (int) parser.seq + " but got " + seq);
                        Message message = handler.obtainMessage(2);
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }
                    // The expected sequence resyncs to the received value plus one, wrapping at
                    // 16: receiving 15 makes the next expected value 0.
                    seq++;
                    parser.seq = (byte) (seq & 0xf);
                    byte command = buffer.get();
                    byte commandType = buffer.get();
                    byte frameInfo = buffer.get();
                    // The low nibble of frame info is the zero-based frame index and the high
                    // nibble is the frame count minus one; for example 0x21 means index 1 of 3
                    // frames.
                    byte frameIndex = (byte) (frameInfo & 0xf);
                    byte frameCount = (byte) ((frameInfo >> 4 & 0xf) + 1);
                    // The length byte is read unsigned, so a payload holds 0 to 255 bytes.
                    int payloadLength = buffer.get() & 0xff;
                    // A length larger than the bytes left ends the run with code 2, and the short
                    // tail is not kept.
                    if (buffer.remaining() < payloadLength) {
                        Log.w("m", "The length of payload mismatch: Expected " + payloadLength
                                + " but got " + buffer.remaining());
                        Message message = handler.obtainMessage(2);
                        message.arg1 = 2;
                        handler.sendMessage(message);
                        return;
                    }
                    byte[] payload = new byte[payloadLength];
                    buffer.get(payload);
                    PacketReassembler reassembler = parser.reassembler;
                    Integer totalFrames = reassembler.totalFrames;
                    Handler resultHandler = reassembler.handler;
                    // With no packet in progress, only index 0 may start one, fixing its command,
                    // type and total; any other index is reported with code 3 and its payload is
                    // skipped.
                    if (totalFrames == null) {
                        if (frameIndex != 0) {
                            Log.w("n", "Wrong seq number: Expected 0, but got " + (int) frameCount);
                            Message message = resultHandler.obtainMessage(2);
                            message.arg1 = 3;
                            resultHandler.sendMessage(message);
                            // continue in a do-while jumps to the loop condition, so parsing goes
                            // on with the next frame if bytes remain.
                            continue;
                        }
                        reassembler.totalFrames = (int) frameCount;
                        reassembler.cmd = command;
                        reassembler.cmdType = commandType;
                        reassembler.frameSeq = 0;
                    } else {
                        // Mid-packet, a frame with a different command, type or total aborts the
                        // packet with code 4, and an out-of-order index aborts it with code 5.
                        // Either way the reassembler is reset and this frame's payload is dropped
                        // rather than used to start a new packet.
                        if (reassembler.cmd != command || reassembler.cmdType != commandType
                                || totalFrames.intValue() != frameCount) {
                            Log.w("n", "Merge response packet error (cmd, cmdType, total): "
                                    + String.format(Locale.getDefault(), "Expected (%d, %d, %d), but got (%d, %d, %d)",
                                    reassembler.cmd, reassembler.cmdType, reassembler.totalFrames,
                                    command, commandType, (int) frameCount));
                            Message message = resultHandler.obtainMessage(2);
                            message.arg1 = 4;
                            resultHandler.sendMessage(message);
                            reassembler.reset();
                            continue;
                        }
                        if (reassembler.frameSeq != frameIndex) {
                            Log.w("n", "Frame seq mismatch: Expected " + reassembler.frameSeq
                                    + " but got parameter " + (int) frameIndex);
                            Message message = resultHandler.obtainMessage(2);
                            message.arg1 = 5;
                            resultHandler.sendMessage(message);
                            reassembler.reset();
                            continue;
                        }
                    }
                    ByteArrayOutputStream output = reassembler.buffer;
                    output.write(payload, 0, payloadLength);
                    // The last index completes the packet, so with a total of 1, index 0 completes
                    // it at once. Type 3 becomes a Notification and type 2 a Response; any other
                    // type is discarded, and the reassembler is reset in every case.
                    if (frameIndex == reassembler.totalFrames.intValue() - 1) {
                        if (commandType == 3) {
                            Notification notification = new Notification(command, output.toByteArray());
                            Message message = resultHandler.obtainMessage(1);
                            message.obj = notification;
                            resultHandler.sendMessage(message);
                        } else if (commandType == 2) {
                            Response response = new Response(command, output.toByteArray());
                            Message message = resultHandler.obtainMessage(0);
                            message.obj = response;
                            resultHandler.sendMessage(message);
                        }
                        reassembler.reset();
                    } else {
                        // frameSeq holds the next index the reassembler accepts.
                        reassembler.frameSeq++;
                    }
                } while (buffer.remaining() != 0);
            }
        }
    }
}
