// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.protobuf.CodedOutputStream;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The socket frame: 16-byte big-endian header (version u16 = 1, unused u16 = 0, length u32 = 16 + body,
 * command u32, key u32), then the protobuf body (absent when empty).
 */
public final class Frames {
    public static final int HEADER = 16;
    public static final int VERSION = 1;
    static final int MAX_LENGTH = 16 << 20;

    private Frames() {
    }

    /** A read frame: command, key, body. */
    public record Frame(int command, int key, byte[] body) {
    }

    /** Reads one frame; null at a clean end of stream. Throws on a bad header. */
    public static Frame read(DataInputStream in) throws IOException {
        int version;
        try {
            version = in.readUnsignedShort();
        } catch (java.io.EOFException e) {
            return null;
        }
        in.readUnsignedShort(); // unused
        int length = in.readInt();
        int command = in.readInt();
        int key = in.readInt();
        if (version != VERSION || length < HEADER || length > MAX_LENGTH) {
            throw new IOException("bad frame header: version " + version + ", length " + length);
        }
        byte[] body = new byte[length - HEADER];
        in.readFully(body);
        return new Frame(command, key, body);
    }

    /** Writes one frame in a single write call. */
    public static void write(OutputStream out, int command, int key, byte[] body) throws IOException {
        int n = body == null ? 0 : body.length;
        byte[] frame = new byte[HEADER + n];
        putShort(frame, 0, VERSION);
        putShort(frame, 2, 0);
        putInt(frame, 4, HEADER + n);
        putInt(frame, 8, command);
        putInt(frame, 12, key);
        if (n > 0) {
            System.arraycopy(body, 0, frame, HEADER, n);
        }
        out.write(frame);
        out.flush();
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 8);
        b[at + 1] = (byte) v;
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v >>> 16);
        putShort(b, at + 2, v);
    }

    /** A body holding only field 1 (errorcode, int32): valid for every *Response message of the protocol. */
    public static byte[] errorBody(int errorcode) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeInt32(1, errorcode);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The command's name in the protocol's command enums, or null if none names it. */
    public static String commandName(int command) {
        Enum<?> e = Protocol.TypeCommand.forNumber(command);
        if (e == null) {
            e = ProtocolBar.TypeCommandBar.forNumber(command);
        }
        if (e == null) {
            e = ProtocolPay.TypeCommandPay.forNumber(command);
        }
        return e == null ? null : e.name();
    }

    /** True when the command is a *_RESPONSE of the protocol: every such message has errorcode as field 1. */
    public static boolean hasErrorcode(int command) {
        String name = commandName(command);
        return name != null && name.endsWith("_RESPONSE");
    }
}
