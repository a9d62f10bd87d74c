// Stand-in for the app's backend server, which can't be had here: the pictures it serves are
// small solid-colour PNGs, written by hand so that nothing but the JDK is needed.
package io.belladex.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class PngImage {

    private static final byte[] SIGNATURE = {
            (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'
    };

    private PngImage() {
    }

    /**
     * A size × size picture in one colour derived from the name, so that the same name always
     * gives the same colour and different names usually give different ones.
     */
    static byte[] forName(String name, int size) {
        // Mix the bits so that names differing in one character get clearly different colours.
        int hash = name.hashCode() * 0x9E3779B1;
        hash ^= hash >>> 15;
        hash *= 0x85EBCA77;
        hash ^= hash >>> 13;
        // Keep each channel between 48 and 239 so the colour is neither black nor white.
        int red = 48 + ((hash >>> 16) & 0xFF) % 192;
        int green = 48 + ((hash >>> 8) & 0xFF) % 192;
        int blue = 48 + (hash & 0xFF) % 192;
        return solid(size, size, red, green, blue);
    }

    static byte[] solid(int width, int height, int red, int green, int blue) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(SIGNATURE);

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(width);
            headerData.writeInt(height);
            headerData.writeByte(8); // bits per channel
            headerData.writeByte(2); // colour type: RGB
            headerData.writeByte(0); // compression: deflate
            headerData.writeByte(0); // filter method
            headerData.writeByte(0); // no interlace
            writeChunk(png, "IHDR", header.toByteArray());

            // Each row starts with its filter type (0, none) followed by the RGB pixels.
            int rowLength = 1 + width * 3;
            byte[] pixels = new byte[rowLength * height];
            for (int y = 0; y < height; y++) {
                int rowStart = y * rowLength;
                pixels[rowStart] = 0;
                for (int x = 0; x < width; x++) {
                    int at = rowStart + 1 + x * 3;
                    pixels[at] = (byte) red;
                    pixels[at + 1] = (byte) green;
                    pixels[at + 2] = (byte) blue;
                }
            }
            writeChunk(png, "IDAT", deflate(pixels));
            writeChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            // Only in-memory streams are written, which do not fail.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    /** A chunk is: length, type, data, and the CRC-32 of type and data. */
    private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data)
            throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);

        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
        out.flush();
    }
}
