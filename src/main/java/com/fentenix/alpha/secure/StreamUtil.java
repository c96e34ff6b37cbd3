/*
 * Reads and writes big-endian 4-byte ints and length-prefixed byte arrays, the framing SecureBody
 * uses. A length of -1 stands for a null array.
 */
package com.fentenix.alpha.secure;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
    public static void writeInt(int i, OutputStream out) throws IOException {
        // Example: 258 is written as the bytes 00 00 01 02.
        out.write((i >>> 24) & 0xFF);
        out.write((i >>> 16) & 0xFF);
        out.write((i >>> 8) & 0xFF);
        out.write((i >>> 0) & 0xFF);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        int len = readInt(in);
        // -1 is the marker writeBytes uses for null.
        if (len == -1) {
            return null;
        }
        byte[] buf = new byte[len];
        if (len == 0) {
            return buf;
        }
        // A single read call must return all len bytes; a shorter read throws EOFException.
        if (len != in.read(buf, 0, len)) {
            throw new EOFException();
        }
        return buf;
    }

    public static void writeBytes(byte[] buf, OutputStream out) throws IOException {
        if (buf == null) {
            // 0xFFFFFFFF reads back as -1, so a null array comes back as null.
            writeInt(0xFFFFFFFF, out);
            return;
        }

        writeInt(buf.length, out);
        if (buf.length == 0) {
            return;
        }
        out.write(buf);
    }

    public static int readInt(InputStream in) throws IOException {
        int i1 = in.read();
        int i2 = in.read();
        int i3 = in.read();
        int i4 = in.read();
        // read returns -1 at end of stream, so any missing byte makes the OR negative.
        if ((i1 | i2 | i3 | i4) < 0) {
            throw new EOFException();
        }
        // Example: the bytes 00 00 01 02 give 258, and FF FF FF FF wraps around to -1.
        return (i1 << 24) + (i2 << 16) + (i3 << 8) + (i4 << 0);
    }
}
