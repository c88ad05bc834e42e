package app.message;

/**
 * One upgrade protocol message, named by its opcode (for example 1 start, 22 is-validation-done).
 */
public final class Message {
    public final int opcode;

    public Message(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public String toString() {
        return "Message{0x" + Integer.toHexString(opcode) + '}';
    }
}
