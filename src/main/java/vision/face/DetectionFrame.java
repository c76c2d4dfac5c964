/*
 * Pairs a bitmap with the faces found in it, storing both references as given.
 */
package vision.face;

import android.graphics.Bitmap;

import java.util.List;

public final class DetectionFrame {
    private final List<Face> faces;
    private final Bitmap bitmap;

    public DetectionFrame(List<Face> faces, Bitmap bitmap) {
        this.faces = faces;
        this.bitmap = bitmap;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
