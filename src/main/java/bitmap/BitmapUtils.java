/*
 * Reads the whole bitmap with getPixels, then writes each ARGB int byte by byte into a direct
 * ByteBuffer of width × height × 4 bytes.
 */
package bitmap;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Pixel buffers for the recognition engine.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns the pixels as a direct buffer of RGBA bytes, row by row, the layout that
     * copyPixelsToBuffer gives for an ARGB_8888 bitmap on a device.
     */
    public static ByteBuffer toByteBuffer(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4);
        for (int pixel : pixels) {
            // The shifts put each ARGB int out as R, G, B, A, and each byte cast keeps only the
            // low 8 bits. For example, pixel 0x80FF4020 gives the bytes FF, 40, 20, 80.
            buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        // Rewinding sets the position back to 0, so whoever reads the buffer sees every byte.
        buffer.rewind();
        return buffer;
    }
}
