/*
 * Returns the payload length left after padding is removed, and rejects padding larger than what
 * remains.
 */
package net.lorralin;


import java.io.IOException;

public abstract class FrameLengthUtil {
    public static int dataLength(int i, int i6, int i7) throws IOException {
        // When bit 8 of the flags is set, one extra byte is excluded; for example, length 10,
        // flags 8 and padding 3 give 9 - 3 = 6.
        int i8 = (i6 & 8) != 0 ? i - 1 : i;
        if (i7 <= i8) {
            return i8 - i7;
        }
        throw new IOException("PROTOCOL_ERROR padding " + i7 + " > remaining length " + i8);
    }
}
