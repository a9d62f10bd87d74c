// Stand-in for the app's backend server, which can't be had here: the pictures it serves are
// small solid-colour PNGs, written with the JDK's ImageIO.
package io.belladex.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class PngImage {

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
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, (red << 16) | (green << 8) | blue);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
