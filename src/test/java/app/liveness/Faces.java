/*
 * Paints a test face into the given bitmap in place. It reads all pixels, colours every pixel
 * whose centre falls inside the ellipse with one skin tone, and blacks out two small discs placed
 * in the same normalised coordinates. It then writes the pixels back and returns the same bitmap.
 */
package app.liveness;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Paints faces as the interpreter stand-in reads them: a skin-toned oval with two dark eyes. */
final class Faces {

    /** The oval fills the box given in fractions of the frame; the eyes sit in its upper half. */
    static Bitmap paint(Bitmap frame, float centerX, float centerY, float width, float height) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // dx and dy are the pixel centre's offsets from the oval centre, divided by the
                // semi-axes, so the oval is dx²+dy² ≤ 1; with w 256, centerX 0.5 and width 0.4 the
                // semi-axis is 51.2 px, and x 178 gives (178.5 − 128) / 51.2 ≈ 0.99, just inside.
                float dx = (x + 0.5f - centerX * w) / (width * w / 2), dy = (y + 0.5f - centerY * h) / (height * h / 2);
                if (dx * dx + dy * dy <= 1) pixels[y * w + x] = Color.rgb(224, 172, 140);
                // Mirroring on |dx| gives both eyes from one test: discs of radius √0.02 ≈ 0.14
                // centred at dx ±0.4, dy −0.3, which is above centre because y grows downward.
                float eyeX = Math.abs(dx) - 0.4f, eyeY = dy + 0.3f;
                if (eyeX * eyeX + eyeY * eyeY <= 0.02f) pixels[y * w + x] = Color.BLACK;
            }
        }
        frame.setPixels(pixels, 0, w, 0, 0, w, h);
        return frame;
    }

    private Faces() {
    }
}
