/*
 * Same varint-prefixed encoding as FML, but without FML's limit on the length prefix.
 */
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Stand-in of the host (FML): UTF-8 strings in a ByteBuf, behind a varint byte length. */
public class ByteBufUtils {

    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            to.writeByte((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        to.writeByte(n);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int n = 0;
        int shift = 0;
        byte b;
        do {
            b = from.readByte();
            n |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] bytes = new byte[n];
        from.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
